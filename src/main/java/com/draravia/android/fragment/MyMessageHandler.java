/*
 * Runs the publish queue and the progress display for the personal page. 1001 starts a draft's
 * upload, or queues the draft while another one is loading. 1002 deletes the published draft's
 * folder, list entry and database row, then shows 100 percent and refreshes the list. 1003 only
 * refreshes the list. 322 and 323 update download and upload progress, and 1004 opens the login
 * dialog.
 */
package com.draravia.android.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draravia.android.dialog.PublishDialog;
import com.draravia.android.model.DraftItem;
import com.draravia.android.util.Logger;

/**
 * Handler消息
 *
 */
class MyMessageHandler extends Handler {

    final MyFragment fragment;

    MyMessageHandler(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 322://下载进度更新
                // Download progress is dropped while no row is selected, that is, while
                // playPosition is below 0.
                if (fragment.playPosition >= 0)
                    fragment.adapter.updateDownloadProgress(msg.arg1, fragment.playPosition, (String) msg.obj);
                break;
            case 323://上传进度更新
                Logger.log("dbg:::::" + msg.arg1);
                fragment.processUpdateProgress(msg.arg1);
                break;
            case 1001://开始上传
                if (fragment.loading) {//队列发布
                    // While loading is true, the draft waits in pendingDrafts and the adapter
                    // shows the queue.
                    fragment.pendingDrafts.add((DraftItem) msg.obj);
                    fragment.adapter.setUploadingDrafts(fragment.pendingDrafts);
                } else {//直接发布
                    // 处理首个发布任务
                    fragment.loading = true;
                    fragment.currentDraft = (DraftItem) msg.obj;
                    if (fragment.adapter != null) {
                        fragment.adapter.setCurrentDraft(fragment.currentDraft);
                    }
                    fragment.fetchUploadToken();
                }
                break;
            case 1002://发布成功
                // Keeps the path up to and including the last slash, so "/a/b/v.mp4" gives "/a/b/"
                // and the whole draft folder is deleted in the background.
                String dirs = fragment.currentDraft.path.substring(0, fragment.currentDraft.path.lastIndexOf("/") + 1);
                fragment.deleteInBackground(dirs);
                if (fragment.drafts != null) {//删除已发布的草稿
                    // Only the first draft with a matching path is removed from the list.
                    for (int i = 0; i < fragment.drafts.size(); i++) {
                        if (fragment.drafts.get(i).path.equals(fragment.currentDraft.path)) {
                            fragment.drafts.remove(i);
                            break;
                        }
                    }
                }
                fragment.draftDb.delete(fragment.currentDraft.path);
                fragment.processUpdateProgress(100);
                fragment.refreshList();
                break;
            case 1003://发布失败
                fragment.refreshList();
                break;
            case 1004://点击登录
                Intent intent = new Intent();
                intent.setClass(fragment.context, PublishDialog.class);
                intent.putExtra("islogin", 3);
                // Request code 1100 marks this launch when the result comes back.
                fragment.startActivityForResult(intent, 1100);
                break;
        }
        super.handleMessage(msg);
    }
}
