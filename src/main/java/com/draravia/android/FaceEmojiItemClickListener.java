/*
 * Handles taps in the emoji grid of the preview activity. While fewer than five stickers exist, it
 * hides the emotion panel, reports the tap to tracking, decodes the chosen material image and adds
 * it as a sticker. If the video is visible, it then stops the video so the still preview and play
 * button show.
 */
package com.draravia.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.yixia.camera.demo.util.ToastUtils;

class FaceEmojiItemClickListener implements AdapterView.OnItemClickListener {

    final MediaPreviewActivity activity;

    FaceEmojiItemClickListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Stickers are capped at five. A tap at the cap shows a long toast and changes nothing
        // else.
        if(activity.stickerCount < 5) {
            activity.hideEmotionPanel();
            HomeFregmentActivity.getTrackingHelper().clickAddImage(i, view.getId());

            // The index assumes ten items per grid page, so position 3 on page 2 is material 23.
            // If decodeFile cannot read the file it returns null, and no sticker is added.
            Bitmap bitmap = BitmapFactory.decodeFile(activity.imageMaterials.get(10 * activity.imageGrid.getCurrentPage() + i).getImage());
            if(bitmap != null)
                activity.addFaceSticker(bitmap, i, activity.imageGrid.getCurrentPage());
            if(activity.videoView.getVisibility() == View.VISIBLE)
            {
                activity.playButton.setVisibility(View.VISIBLE);
                activity.videoView.pause();
                activity.videoView.stopPlayback();
                activity.videoView.setVisibility(View.GONE);
                activity.backImage.setImageResource(R.drawable.preview_back);
            }
        } else {
            ToastUtils.showLongToast("已达到表情上限");
        }

    }
}
