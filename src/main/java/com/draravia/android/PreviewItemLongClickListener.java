/*
 * Long-pressing an animated-sticker cell sets skipNextClick and shows that cell's preview popup.
 * The popup is anchored using the coordinates the touch listener recorded.
 */
package com.draravia.android;

import android.view.View;
import android.widget.AdapterView;

import com.draravia.android.util.Logger;

class PreviewItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MediaPreviewActivity activity;

    PreviewItemLongClickListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        Logger.e("", (new StringBuilder("devlog:::view.x:")).append(activity.popupX).append("   view.Y:").append(activity.popupY).toString());
        activity.skipNextClick = true;
        activity.showGifPopup(view, i);
        // Returning false leaves the long press unconsumed, so the click that follows still
        // arrives and must be skipped.
        return false;
    }
}
