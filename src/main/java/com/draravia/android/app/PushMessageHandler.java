/*
 * Handles taps on push notifications through the application's shared messageLaunched flag. The
 * first tap routes through the home activity and passes what to show as extras. Once the flag is
 * set, later taps open the video detail or message screen directly. Intents are started from the
 * application context.
 */
package com.draravia.android.app;

import android.content.Context;
import android.content.Intent;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.MesageActivity;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.util.Logger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

class PushMessageHandler extends UmengNotificationClickHandler {

    final PlayshotApplication app;

    PushMessageHandler(PlayshotApplication app) {
        this.app = app;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage message) {
        super.dealWithCustomAction(context, message);
    }

    @Override
    public void handleMessage(Context context, UMessage message) {
        Logger.e("handleMessage----------", "handleMessage");

        Logger.e("arg1.custom----------", message.custom + "");

        // The library's default handling runs first, then the custom launch below.
        super.handleMessage(context, message);
        try {
            Intent it = new Intent();
            it.setClass(context, HomeFregmentActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The payload must be JSON with a string "type", and type "1" also needs "id". A parse
            // failure or missing key is logged, and then no activity starts.
            JSONObject json = new JSONObject(message.custom);
            String type = json.getString("type");

            if (type.equals("1")) {
                if (!app.messageLaunched) {
                    // The flag is set before the id is read, so a payload missing id still marks
                    // the launch as done while no activity starts.
                    app.messageLaunched = true;

                    it.putExtra("messagetype", "1");
                    it.putExtra("videoid", json.getString("id"));
                } else {
                    it.setClass(context, VideoDetailPageActivity.class);
                    it.putExtra("videoid", json.getString("id"));
                }
                app.startActivity(it);

            } else if (type.equals("2") || type.equals("3") || type.equals("4")) {
                // Types 2, 3 and 4 share one path: the first tap passes messagetype 2 to the home
                // activity, and later taps open the message screen.
                if (!app.messageLaunched) {
                    app.messageLaunched = true;

                    it.putExtra("messagetype", "2");
                } else
                    it.setClass(context, MesageActivity.class);
                app.startActivity(it);
            } else
                app.startActivity(it);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void launchApp(Context context, UMessage message) {
        Logger.e("launchApp----------", "launchApp");
        super.launchApp(context, message);
    }

    @Override
    public void openActivity(Context context, UMessage message) {
        Logger.e("openActivity----------", "openActivity");
        // Once any tap has launched, the library's default opening runs. Otherwise the flag is set
        // and the home activity starts with an ismessage extra.
        if (app.messageLaunched)
            super.openActivity(context, message);
        else {
            app.messageLaunched = true;

            Intent it = new Intent();
            it.setClass(context, HomeFregmentActivity.class);
            it.putExtra("ismessage", true);

            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            app.startActivity(it);

        }
    }

    @Override
    public void openUrl(Context context, UMessage message) {
        Logger.e("openUrl----------", "openUrl");
        super.openUrl(context, message);
    }

}
