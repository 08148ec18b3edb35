/*
 * Receives download results for the preview activity. Failures and completions are logged and
 * progress is ignored. A completed download makes the activity apply its loaded materials.
 */
package com.draravia.android;

import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.Logger;

class DownloadCallbackListener implements FileDownloader.DownloadListener
{

    final MediaPreviewActivity activity;

    DownloadCallbackListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(String s)
    {
        Logger.e("", (new StringBuilder("devlog::downloadError:  ")).append(s).append("    ").toString());
    }

    @Override
    public void onProgress(int i, String s, int j)
    {
    }

    @Override
    public void onSuccess(String s)
    {
        Logger.e("", (new StringBuilder("devlog::downloadComplete:  ")).append(s).toString());
        // Runs on every success callback, so the activity reapplies its materials each time a
        // download finishes.
        activity.applyLoadedMaterials();
    }

}
