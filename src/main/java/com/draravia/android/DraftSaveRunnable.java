/*
 * Saves the current preview as a draft. After a half-second wait, and only if the activity is
 * still resumed, it copies the preview video and first-frame image into the input video's folder.
 * It then builds a draft item with those paths, the source path, a creation time and the owner
 * name from stored draft info, and passes it to the activity's resource manager. The wait and the
 * copies block the thread that calls run, so running it on the UI thread would freeze the screen.
 */
package com.draravia.android;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.DraftItem;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import java.io.File;

class DraftSaveRunnable implements Runnable {

    final MediaPreviewActivity activity;

    DraftSaveRunnable(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The resumed check happens after the wait, so pausing the activity within that half
        // second cancels the save.
        SystemClock.sleep(500L);
        if(activity.isResumed)
        {
            long time = System.currentTimeMillis();
            // The folder is the input video's directory with a trailing slash, e.g. /a/b/in.mp4
            // gives /a/b/. A path with no slash makes lastIndexOf return -1 and substring throw.
            String folderPath = (new StringBuilder(String.valueOf(activity.inputVideoPath.substring(0, activity.inputVideoPath.lastIndexOf("/"))))).append("/").toString();
            File folder = new File(folderPath);
            if(!folder.exists())
                folder.mkdirs();
            // The same fixed file names are used on every save, so drafts made from the same
            // folder point at the same copied files.
            String coverPath = (new StringBuilder(String.valueOf(folderPath))).append("publish_jpg.jpg").toString();
            String videoPath = (new StringBuilder(String.valueOf(folderPath))).append("publish_video.mp4").toString();
            FileUtil.copyFile(activity.previewVideoPath, videoPath);
            FileUtil.copyFile(activity.firstFramePath, coverPath);
            DraftItem draftitem = new DraftItem();
            DraftInfo draftinfo = UserPrefs.getDraftInfo(activity);
            draftitem.coverPath = coverPath;
            draftitem.sourcePath = activity.inputVideoPath;
            draftitem.videoPath = videoPath;
            // The time is taken before the copies and formatted with the pattern yyyy-MM-dd
            // HH:mm:ss.
            draftitem.createTime = (String)DateFormat.format("yyyy-MM-dd HH:mm:ss", time);
            draftitem.ownerId = draftinfo.getName();
            activity.resourceManager.saveDraft(draftitem);
            Logger.e("", "save draftbox success!");
        }
    }
}
