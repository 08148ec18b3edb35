/*
 * Handles taps in the text-bubble grid of the preview activity. Below five text items, it hides
 * the emotion panel, stores the tapped position, reports the tap and stops the video to show the
 * still preview. It then either opens the text editor or applies the chosen background image. At
 * the limit it only shows a long toast.
 */
package com.draravia.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.yixia.camera.demo.util.ToastUtils;

class FaceTextItemClickListener implements AdapterView.OnItemClickListener {

    final MediaPreviewActivity activity;

    FaceTextItemClickListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if(activity.textCount < 5) {
            activity.hideEmotionPanel();
            // The tapped cell is stored on the activity before either branch runs, so code that
            // later handles the editor result can read it.
            activity.currentTextIndex = i;
            activity.playButton.setVisibility(View.VISIBLE);
            HomeFregmentActivity.getTrackingHelper().clickTextQp(i, view.getId());
            activity.videoView.pause();
            activity.videoView.stopPlayback();
            activity.videoView.setVisibility(View.GONE);
            activity.backImage.setImageResource(R.drawable.preview_back);
            // With no pendingTextTag the editor opens with empty text and size 20. Its result
            // comes back under request code 1001.
            if(TextUtils.isEmpty(activity.pendingTextTag)) {
                Intent intent = new Intent(activity, FaceMakerTextEditActivity.class);
                intent.putExtra("text", "");
                intent.putExtra("textSize", 20F);
                activity.startActivityForResult(intent, 1001);
            } else
            {
                // Uses ten items per page plus position, so position 4 on page 1 is image 14. The
                // decoded bitmap is passed on without a null check.
                Bitmap bitmap = BitmapFactory.decodeFile(activity.textImages.get(10 * activity.textGrid.getCurrentPage() + i).getImage());
                activity.applyTextBackground(bitmap);
            }
        } else {
            ToastUtils.showLongToast("已达到文字上限");
        }
    }
}
