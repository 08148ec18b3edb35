/*
 * Reports a push message as clicked through Umeng's UTrack, using the owning handler's application
 * context; PushNotificationHandler posts one of these to the main looper for each custom message.
 */
package com.draravia.android.app;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageDispatchTask implements Runnable {

    final PushNotificationHandler owner;
    private final UMessage message;

    MessageDispatchTask(PushNotificationHandler owner, UMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
	public void run() {
        UTrack.getInstance(owner.app.getApplicationContext()).trackMsgClick(message);
    }
}
