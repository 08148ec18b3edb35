/*
 * Click handler made per row of MyVideoAdapter; it passes its fixed position and the clicked view
 * to openVideoDetail, with the same leading 2 that VideoLikesClickListener uses.
 */
package com.draravia.android.adapter;

import android.view.View;

/**
 * Opens the detail page on the likers from a row's like count.
 */
class VideoOptionClickListener implements View.OnClickListener {
    final MyVideoAdapter adapter;

    private final int position;

    VideoOptionClickListener(MyVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.openVideoDetail(2, position, view);
    }
}
