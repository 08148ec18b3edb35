package com.draravia.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Handles the search box's editor action. Only Enter key events are consumed; an IME action that
 * arrives with a null KeyEvent returns false and is left to the default handling.
 */
class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final SerchFollowsActivity activity;

    SearchEditorActionListener2(SerchFollowsActivity serchfollowsactivity) {
        activity = serchfollowsactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        // 66 is the Enter key
        if(keyevent != null && keyevent.getKeyCode() == 66)
        {
            activity.keyword = activity.searchInput.getText().toString();
            if(StringUtils.getInstance().isNetworkAvailable((Context)activity))
            {
                // keywordEmpty guards against overlapping searches. It is set before loadPage and
                // cleared by the response and error listeners, so Enter presses while a search is
                // running are ignored.
                if(!activity.keywordEmpty)
                {
                    if(StringUtils.isEmpty(activity.keyword))
                    {
                        ToastUtils.showToast(R.string.search_null);
                        activity.keywordEmpty = false;
                        return true;
                    }
                    activity.keywordEmpty = true;
                    ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                    // A new search restarts at page 1 with an empty list. The response listener
                    // appends to it and advances pageNumber.
                    activity.pageNumber = 1;
                    activity.followList.clear();
                    activity.listAdapter.setUsers(activity.followList);
                    activity.loadPage(activity.pageNumber);
                }
            } else
            {
                ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                activity.noNetworkLayout.setVisibility(0);
            }
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
