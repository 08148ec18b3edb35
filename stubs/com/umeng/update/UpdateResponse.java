// Stand-in for the Umeng update SDK's update info (UpdateResponse):
// the newest version that the update server offers, and where its package is.
package com.umeng.update;

public class UpdateResponse {

    final String versionName;
    final int versionCode;
    final String url;

    UpdateResponse(String versionName, int versionCode, String url) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.url = url;
    }
}
