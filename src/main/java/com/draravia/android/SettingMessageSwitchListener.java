/*
 * Attached in SettingActivity.onCreate after the message box gets its stored value, so it fires on
 * later toggles and not on the initial restore.
 */
package com.draravia.android;

import android.content.Intent;
import android.widget.CompoundButton;

import com.draravia.android.util.UserPrefs;

/**
 * Saves the message-notify preference, then broadcasts "cn.draravia.isplay". The checked value is
 * not put in the intent.
 */
class SettingMessageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingMessageSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        UserPrefs.setMessageNotify(activity, flag);
        // Sent after the save, so a receiver that reads UserPrefs sees the new value.
        activity.sendBroadcast(new Intent("cn.draravia.isplay"));
    }
}
