package com.draravia.android;

import android.widget.CompoundButton;

import com.draravia.android.util.UserPrefs;

/**
 * Saves the message-notify preference.
 */
class SettingBroadcastSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingBroadcastSwitchListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        UserPrefs.setMessageNotify(activity, flag);
    }
}
