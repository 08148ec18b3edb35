/*
 * A dialog button handler that swaps the current sticker for the emoji at a stored grid position.
 * It removes the sticker named by currentSticker, decodes the material at the current page and
 * position, and adds it. It then stops a visible video so the still preview and play button show.
 */
package com.draravia.android;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

class ImagePageClickListener implements DialogInterface.OnClickListener {

    final MediaPreviewActivity activity;

    /**
     * The tapped cell on the grid page, captured when the dialog was built.
     */
    private final int position;

    ImagePageClickListener(MediaPreviewActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The old sticker is removed before decoding, so it is gone even when the new image fails
        // to decode.
        activity.removeSticker(activity.currentSticker);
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
