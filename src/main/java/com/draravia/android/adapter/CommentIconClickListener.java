/*
 * Built per row with the row's position; a click passes 1, that position and the clicked view to
 * MyVideoAdapter.openVideoDetail.
 */
package com.draravia.android.adapter;

import android.view.View;

/**
 * Opens the detail page on the comments from a row's comment icon.
 */
class CommentIconClickListener implements View.OnClickListener {
    final MyVideoAdapter adapter;

    private final int position;

    CommentIconClickListener(MyVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.openVideoDetail(1, position, view);
    }
}
