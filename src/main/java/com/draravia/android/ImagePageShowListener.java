/*
 * A dialog button handler that adds the emoji at a stored grid position as a new sticker, keeping
 * the current one. It then stops a visible video so the still preview and play button show.
 */
package com.draravia.android;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

class ImagePageShowListener implements DialogInterface.OnClickListener {

    final MediaPreviewActivity activity;

    private final int position;

    ImagePageShowListener(MediaPreviewActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The page is read at click time, not when the dialog was built, so position 2 on page 1
        // gives material 12. A null decode adds nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(activity.imageMaterials.get(10 * activity.imageGrid.getCurrentPage() + position).getImage());
        if(bitmap != null)
            activity.addFaceSticker(bitmap, position, activity.imageGrid.getCurrentPage());
        if(activity.videoView.getVisibility() == View.VISIBLE)
        {
            activity.playButton.setVisibility(View.VISIBLE);
            activity.videoView.pause();
            activity.videoView.stopPlayback();
            activity.videoView.setVisibility(View.GONE);
            activity.backImage.setImageResource(R.drawable.preview_back);
        }
    }
}
