/*
 * Handles taps in the animated-sticker grid. A tap that ends a long press is ignored. Otherwise it
 * selects the video material for the cell, lists its png frames, and either adds the middle frame
 * as a gif sticker or starts frame extraction.
 */
package com.draravia.android;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class PreviewItemClickListener implements AdapterView.OnItemClickListener {

    final MediaPreviewActivity activity;

    PreviewItemClickListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

            // skipNextClick is set by the long-press listener. Clearing it here means only that
            // one tap is swallowed.
            if(activity.skipNextClick)
            {
                activity.skipNextClick = false;
                return;
            } else
            {
                activity.hideEmotionPanel();
                activity.selectedVideo = activity.videoMaterials.get(10 * activity.gifGrid.getCurrentPage() + i);
                // The material's hash value is used as the directory path that holds its frames.
                activity.pngFrames = activity.listImageFiles(new File(activity.selectedVideo.getHash()), "png");
                if(activity.pngFrames != null && activity.pngFrames.length > 0)
                {
                    // The middle frame stands in for the sticker; with 7 frames, pngFrames[3] is
                    // decoded.
                    activity.addGifSticker(BitmapFactory.decodeFile(activity.pngFrames[activity.pngFrames.length / 2].toString()));
                } else {
                    // When no frames exist yet, an ExtractFramesTask from the activity runs
                    // instead.
                    activity.new ExtractFramesTask().execute();
                }
        }
    }
}
