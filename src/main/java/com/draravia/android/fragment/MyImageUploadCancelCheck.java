package com.draravia.android.fragment;

import com.d.a.c.k;

/** 图片上传取消检测 */
class MyImageUploadCancelCheck implements k {

    final MyFragment fragment;

    MyImageUploadCancelCheck(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a() {
        // Shares hasPendingUpload with the video check, so both uploads answer the same.
        return fragment.hasPendingUpload;
    }

}
