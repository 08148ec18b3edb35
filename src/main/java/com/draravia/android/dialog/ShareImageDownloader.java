package com.draravia.android.dialog;

import android.os.Environment;
import android.os.Message;

import com.draravia.android.R;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the video image to external storage, attaches it to the mail share and posts to the handler.
 */
class ShareImageDownloader extends Thread{

    final ShareItemClickListener listener;

    ShareImageDownloader(ShareItemClickListener itemListener) {
        listener = itemListener;
    }

    /**
     * Runs on its own thread because the download blocks. On any failure, a missing image URL or a
     * non-200 status included, the mail goes with the app's icon, as the other shares do.
     */
    @Override
    public void run() {
        try {
            String imageUrl = listener.shareVideo.videoInfo.getImageUrl();
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(6 * 1000);
            // Only status 200 goes on. Any other status throws into the catch below.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("请求url失败");
            }
            InputStream inStream = conn.getInputStream();
            // The same fixed file is overwritten on every mail share.
            File f = new File(Environment.getExternalStorageDirectory()
                    + "/share.jpg");
            ShareVideo.copyStream(inStream, f);

            listener.shareVideo.mailContent.setShareImage(new UMImage(listener.shareVideo, f));
        } catch (Exception e) {
            e.printStackTrace();
            listener.shareVideo.mailContent.setShareImage(new UMImage(listener.shareVideo, R.drawable.ic_launcher));
        }

        listener.shareVideo.socialService.setShareMedia(
                listener.shareVideo.mailContent);
        // The message is posted only after both calls above return. ShareHandler ignores what,
        // so any message starts the email post.
        Message message = new Message();
        message.what = 0;
        listener.shareVideo.handler.sendMessage(message);
    }
}
