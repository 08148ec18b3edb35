/*
 * Turns the publish result code into a toast and a messageHandler message. 1101 is success and
 * sends 1002; 1102 is failure and sends 1003; any other code is ignored.
 */
package com.draravia.android.fragment;

import com.draravia.android.net.DataHandler;
import com.draravia.android.net.ResultListener;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * 发布回调
 *
 */
class MyPublishCallback implements ResultListener {

    final MyFragment fragment;

    MyPublishCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(DataHandler dataHandler, int result, Object data) {
        switch (result) {
            case 1102:
                ToastUtils.showLongToast(fragment.context, "发布失败");
                // 1003 makes messageHandler refresh the list only.
                fragment.messageHandler.sendEmptyMessage(1003);
                break;
            case 1101:
                Logger.e("response----------", data.toString());
                ToastUtils.showLongToast(fragment.context, "发布成功");
                // 1002 makes messageHandler delete the draft's files and record, set progress to
                // 100 and refresh the list.
                fragment.messageHandler.sendEmptyMessage(1002);
                break;
        }
    }
}
