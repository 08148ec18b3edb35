package com.draravia.android.fragment;

import com.d.a.c.k;

/** 上传取消检测 */
class MyUploadCancelCheck implements k {

    final MyFragment fragment;

    MyUploadCancelCheck(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a() {
        // Answers with hasPendingUpload as is. The image check shares the same flag.
        return fragment.hasPendingUpload;
    }
}
