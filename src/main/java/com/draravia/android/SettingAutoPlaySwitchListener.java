/*
 * Attached in SettingActivity.onCreate after the preload box gets its saved state, so it fires on
 * later toggles and not on the initial restore.
 */
package com.draravia.android;

import android.widget.CompoundButton;

import com.draravia.android.util.UserPrefs;

/**
 * Stores the switch state through UserPrefs.setPlaying and tracks the toggle, keyed by the preload
 * checkbox's view id.
 */
class SettingAutoPlaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingAutoPlaySwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        UserPrefs.setPlaying(activity, flag);
        // The tracking event goes out only after the preference is saved, so the setting is stored
        // even if tracking fails.
        if(flag)
            HomeFregmentActivity.getTrackingHelper().netAutoPlayOn(activity.preloadCheckBox.getId());
        else
            HomeFregmentActivity.getTrackingHelper().netAutoPlayOff(activity.preloadCheckBox.getId());
    }
}
