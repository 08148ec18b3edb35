/*
 * Text watcher on BoundAccountActivity's password field. It reads and writes the activity's
 * passwordEdit and showPasswordView directly, so both must be assigned before the first edit
 * reaches afterTextChanged.
 */
package com.draravia.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draravia.android.util.StringUtils;

class BoundAccountPasswordWatcher implements TextWatcher {

    final BoundAccountActivity activity;

    BoundAccountPasswordWatcher(BoundAccountActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Removes characters that filterInvalidChars rejects from the password. The show-password
     * toggle is visible only while the field is non-empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(!StringUtils.isEmpty(activity.passwordEdit.getText().toString()))
        {
            // Example: the field holds five characters and the filter drops one. Then s has four,
            // the lengths differ and the field is reset to s.
            String s = StringUtils.filterInvalidChars(activity.passwordEdit.getText().toString());
            // setText runs this watcher again. On that pass the lengths match, which stops the
            // loop. The cursor goes back to the end.
            if(s.length() != activity.passwordEdit.getText().toString().length())
            {
                activity.passwordEdit.setText(s);
                activity.passwordEdit.setSelection(activity.passwordEdit.length());
            }
            activity.showPasswordView.setVisibility(View.VISIBLE);
        } else
        {
            // INVISIBLE rather than GONE keeps the toggle's space, so the layout does not shift
            // when the field empties.
            activity.showPasswordView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
