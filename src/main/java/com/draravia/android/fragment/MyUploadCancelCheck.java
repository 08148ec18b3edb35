package com.draravia.android.fragment;

import com.qiniu.android.storage.UpCancellationSignal;

/** 上传取消检测 */
class MyUploadCancelCheck implements UpCancellationSignal {

    final MyFragment fragment;

    MyUploadCancelCheck(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isCancelled() {
        // Answers with uploadCancelled as is. The image check shares the same flag.
        return fragment.uploadCancelled;
    }
}
