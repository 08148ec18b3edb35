/*
 * Editor-action handler for SerchFollowsActivity's search box. On Enter it copies the box text
 * into keyword. With a network it starts a fresh search through loadPage unless one is running;
 * without one it hides the keyboard and shows the no-network view. It shares loading, pageNumber,
 * followList and listAdapter with the activity and its response listeners.
 */
package com.draravia.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.draravia.android.util.StringUtils;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Handles the search box's editor action. Only Enter key events are consumed; an IME action that
 * arrives with a null KeyEvent returns false and is left to the default handling.
 */
class FollowsSearchEditorActionListener implements TextView.OnEditorActionListener {
    final SerchFollowsActivity activity;

    FollowsSearchEditorActionListener(SerchFollowsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            // keyword is set before the network and empty checks, so it holds the typed text even
            // when no search starts.
            activity.keyword = activity.searchInput.getText().toString();
            if(StringUtils.getInstance().isNetworkAvailable(activity))
            {
                // loading guards against overlapping searches. It is set before loadPage and
                // cleared by the response and error listeners, so Enter presses while a search is
                // running are ignored.
                if(!activity.loading)
                {
                    if(StringUtils.isEmpty(activity.keyword))
                    {
                        // An empty keyword only shows the toast; the event is still consumed and
                        // nothing is sent.
                        ToastUtils.showToast(R.string.search_null);
                        activity.loading = false;
                        return true;
                    }
                    activity.loading = true;
                    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                    // A new search restarts at page 1 with an empty list. The response listener
                    // appends to it and advances pageNumber.
                    activity.pageNumber = 1;
                    activity.followList.clear();
                    // Hands the adapter the now-empty list so old results disappear before the new
                    // page arrives.
                    activity.listAdapter.setUsers(activity.followList);
                    activity.loadPage(activity.pageNumber);
                }
            } else
            {
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                // loading is not touched, so a later Enter with a network can still search.
                activity.noNetworkLayout.setVisibility(View.VISIBLE);
            }
            // True consumes the Enter event on every path above, including when a search is
            // already running.
            return true;
        } else
        {
            return false;
        }
    }
}
