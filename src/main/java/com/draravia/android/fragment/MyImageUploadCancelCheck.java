package com.draravia.android.fragment;

import com.qiniu.android.storage.UpCancellationSignal;

/** 图片上传取消检测 */
class MyImageUploadCancelCheck implements UpCancellationSignal {

    final MyFragment fragment;

    MyImageUploadCancelCheck(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isCancelled() {
        // Shares uploadCancelled with the video check, so both uploads answer the same.
        return fragment.uploadCancelled;
    }

}
