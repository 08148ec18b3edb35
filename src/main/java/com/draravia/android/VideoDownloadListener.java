package com.draravia.android;

import android.os.Message;

import com.draravia.android.fragment.VideoDetailFragment;
import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

class VideoDownloadListener implements FileDownloader.DownloadListener {
    final VideoDetailPageActivity activity;

    VideoDownloadListener(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String url)
    {
        Logger.error("", (new StringBuilder("devuser::downloadError:  ")).append(url).append("    ").toString());
        ToastUtils.showLongToast("\u89C6\u9891\u52A0\u8F7D\u51FA\u9519");
        // The next page's video may be fetched again.
        activity.isDownloading = false;
    }

    /**
     * Progress reaches the UI as message 322 on the activity's handler: percent goes in arg1 and url
     * in obj.
     */
    @Override
    public void onProgress(int length, String url, int percent)
    {
        Message message = new Message();
        message.what = 322;
        message.arg1 = percent;
        message.obj = url;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(String url)
    {
        Logger.error("devuser::downloadComplete:", url);
        Logger.error("getMedia_path-----", activity.videos.get(activity.currentIndex).getCover());
        // isDownloading is cleared on every completion, before the checks below.
        activity.isDownloading = false;
        Logger.error((new StringBuilder(String.valueOf(activity.currentIndex))).append("isdowload2---------------").toString(), (new StringBuilder(String.valueOf(activity.isDownloading))).toString());
        // If the current video's source file is missing, the cover is downloaded and fileReady is
        // set false. Once the source exists, only a completion for the current cover sets it true;
        // any other completion changes nothing.
        if(!FileUtil.exists(activity.videos.get(activity.currentIndex).getSource()))
        {
            activity.startDownload(activity.videos.get(activity.currentIndex).getCover());
            ((VideoDetailFragment)activity.fragments.get(activity.currentIndex)).setFileReady(false);
        } else
        if(url.equals(activity.videos.get(activity.currentIndex).getCover()))
            ((VideoDetailFragment)activity.fragments.get(activity.currentIndex)).setFileReady(true);
    }
}
