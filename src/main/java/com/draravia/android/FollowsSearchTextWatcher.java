/*
 * Text watcher on SerchFollowsActivity's search box. It works on the activity's followList and
 * listAdapter, the same list the Enter handler clears and the search replies fill.
 */
package com.draravia.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.draravia.android.util.StringUtils;

/**
 * Resets the search state when the box is cleared, so the next search starts from page 1.
 */
class FollowsSearchTextWatcher implements TextWatcher {
    final SerchFollowsActivity activity;

    FollowsSearchTextWatcher(SerchFollowsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Only fully empty text triggers the reset; partial edits keep the shown results.
        if(StringUtils.isEmpty(s.toString()))
        {
            // Handing the cleared list back to the adapter leaves the view with no rows. loading
            // is untouched, so a search still running can refill the list.
            activity.pageNumber = 1;
            activity.followList.clear();
            activity.listAdapter.setUsers(activity.followList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
