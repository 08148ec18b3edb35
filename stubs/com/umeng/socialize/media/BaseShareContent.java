// Stand-in for the Umeng social share SDK: what a share carries (title, link, image, text).
package com.umeng.socialize.media;

public class BaseShareContent {

    private String title;
    private String targetUrl;
    private UMImage image;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    /** Whether there is anything to share. */
    public boolean isEmpty() {
        return isBlank(title) && isBlank(targetUrl) && image == null && isBlank(content);
    }

    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }
}
