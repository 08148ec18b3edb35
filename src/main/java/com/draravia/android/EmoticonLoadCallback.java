/*
 * Receives the emoticon list from EmoticonLoader and stores it as itemList even when it is null or
 * empty; only a non-empty list fills faceGrid (called with 10 and 5) and rebuilds emojiMap.
 */
package com.draravia.android;

import com.draravia.android.model.ItemInfo;
import com.draravia.android.task.EmoticonLoader;

import java.util.HashMap;
import java.util.List;

class EmoticonLoadCallback implements EmoticonLoader.EmoticonLoadListener {
    final VideoDetailPageActivity activity;

    EmoticonLoadCallback(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String json, List<ItemInfo> list)
    {
        activity.itemList = list;
        if(activity.itemList != null && activity.itemList.size() > 0)
        {
            activity.faceGrid.populate(list, 10, 5);
            activity.emojiMap = new HashMap<>();
            for(ItemInfo iteminfo : activity.itemList)
            {
                // Keys use the same "[" + getImageView() + "]" form that EmoticonItemClickListener
                // inserts into the comment text; a repeated tag keeps the later item's isVisible()
                // value.
                activity.emojiMap.put((new StringBuilder("[")).append(iteminfo.getImageView()).append("]").toString(), iteminfo.isVisible());
            }

        }
    }
}
