// Stand-in for the Umeng social share SDK: what a share carries (title, link, image, text).
package com.umeng.socialize.media;

public class BaseShareContent {

    private String title;
    private String targetUrl;
    private UMImage image;
    private String content;

    /** setTitle */
    public void a(String title) {
        this.title = title;
    }

    /** setTargetUrl */
    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** setShareImage */
    public void a(UMImage image) {
        this.image = image;
    }

    /** setShareContent */
    public void d(String content) {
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
