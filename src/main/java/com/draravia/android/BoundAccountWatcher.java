/*
 * Text watcher on BoundAccountActivity's user-name field. It reads the activity's usernameEdit and
 * clearUsernameButton, which must be assigned before the first edit.
 */
package com.draravia.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draravia.android.util.StringUtils;

/**
 * Shows the user name's clear button only while the field holds text.
 */
class BoundAccountWatcher implements TextWatcher {

    final BoundAccountActivity activity;

    BoundAccountWatcher(BoundAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads usernameEdit instead of the Editable argument. StringUtils.isEmpty decides what
        // counts as empty.
        if (StringUtils.isEmpty(activity.usernameEdit.getText().toString())) {
            activity.clearUsernameButton.setVisibility(View.INVISIBLE);
        } else {
            activity.clearUsernameButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
