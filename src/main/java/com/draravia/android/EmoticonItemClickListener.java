package com.draravia.android;

import android.view.View;
import android.widget.AdapterView;

class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
    final VideoDetailPageActivity activity;

    EmoticonItemClickListener(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // each grid page holds 10 emoticons
        int index = 10 * activity.faceGrid.getCurrentPage() + position;
        // getCurrentPage() is the page shown, so page 2, cell 3 picks itemList index 23.
        // The "[...]" tag is inserted at the cursor.
        int cursor = activity.commentInput.getSelectionStart();
        StringBuilder stringbuilder = (new StringBuilder("[")).append(activity.itemList.get(index).getImageView()).append("]");
        activity.commentInput.getText().insert(cursor, stringbuilder.toString());
    }
}
