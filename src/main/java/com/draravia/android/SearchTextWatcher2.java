package com.draravia.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.draravia.android.util.StringUtils;

/**
 * Resets the search state when the box is cleared, so the next search starts from page 1.
 */
class SearchTextWatcher2 implements TextWatcher {
    final SerchFollowsActivity activity;

    SearchTextWatcher2(SerchFollowsActivity serchfollowsactivity) {
        activity = serchfollowsactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Only fully empty text triggers the reset; partial edits keep the shown results.
        if(StringUtils.isEmpty(editable.toString()))
        {
            activity.pageNumber = 1;
            activity.followList.clear();
            activity.listAdapter.setUsers(activity.followList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
