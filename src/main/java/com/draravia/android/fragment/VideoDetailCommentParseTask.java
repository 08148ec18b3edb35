/*
 * Parses a comment response off the UI thread and merges the result into VideoDetailFragment's
 * comment state in onPostExecute. doInBackground calls parseComments, which hands the JSON text to
 * VideoDetailFragment.parseComments. showComments then rebuilds commentNodes from rawComments and
 * numbers each node. It either closes paging with a null footer row or advances loadCounter for
 * the next page.
 */
package com.draravia.android.fragment;

import android.os.AsyncTask;

import com.draravia.android.model.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.json.JSONObject;

class VideoDetailCommentParseTask extends AsyncTask<Void,Void,ArrayList<MenuItem>>{

    /**
     * The response kept for the background parse; only its string form is used.
     */
    private final JSONObject jsonObject;
    final VideoDetailCommentResponseListener parent;

    VideoDetailCommentParseTask(VideoDetailCommentResponseListener parent, JSONObject response){
        this.parent = parent;
        jsonObject = response;
    }

    @Override
    protected ArrayList<MenuItem> doInBackground(Void... params) {
        return parseComments(params);
    }
    @Override
    protected void onPostExecute(ArrayList<MenuItem> commentsList){
        showComments(commentsList);
    }

    protected ArrayList<MenuItem> parseComments(Void... params){
        ArrayList<MenuItem> commentsList = VideoDetailFragment.parseComments(jsonObject
                .toString());
        return commentsList;
    }
    protected void showComments(ArrayList<MenuItem> commentsList){
        // A null list ends the refresh and leaves all comment state as it was.
        if (commentsList == null) {
            parent.fragment.listView.onRefreshComplete();
            return;
        }
        // An empty page means no more comments. The first time, a null footer row is added and
        // bottom pulls are switched off; showFooter keeps a repeated empty page from adding a
        // second footer.
        if (commentsList.size() == 0) {
            if (!parent.fragment.showFooter) {
                parent.fragment.commentNodes.add(null);
                parent.fragment.showFooter = true;
                parent.fragment.adapter.setData(parent.fragment.commentNodes);
                parent.fragment.listView
                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            parent.fragment.listView.onRefreshComplete();

        } else {
            // The first page replaces the cache and takes commentTotal from getTotalCount() and
            // commentsLoaded from getSubCount() of its first item. Later pages append and rebuild
            // every node from all raw comments.
            if (parent.fragment.loadCounter == 1) {
                parent.fragment.commentNodes.clear();
                parent.fragment.rawComments.clear();
                parent.fragment.rawComments.addAll(commentsList);
                parent.fragment.commentNodes.addAll(parent.fragment.toNodes(parent.fragment.rawComments));

                parent.fragment.commentTotal = commentsList.get(0).getTotalCount();
                parent.fragment.commentsLoaded = commentsList.get(0).getSubCount();
            } else {
                parent.fragment.rawComments.addAll(commentsList);
                parent.fragment.commentNodes.clear();
                parent.fragment.commentNodes.addAll(parent.fragment.toNodes(parent.fragment.rawComments));

                // commentsLoaded adds up each page's first-item getSubCount(). Example: with
                // commentTotal 30, pages giving 20 and 10 reach 30 and paging ends.
                parent.fragment.commentsLoaded += commentsList.get(0)
                        .getSubCount();
            }

            // Positions are rewritten after every merge so each node's position matches its index
            // in commentNodes.
            for (int i = 0; i < parent.fragment.commentNodes.size(); i++) {
                parent.fragment.commentNodes.get(i).setPosition(i);
            }

            // Once commentsLoaded reaches commentTotal, everything is loaded. A footer row is added,
            // bottom pulls stop, and loadCounter stays where it is.
            if (parent.fragment.commentTotal <= parent.fragment.commentsLoaded) {
                parent.fragment.showFooter = true;
                // The footer row is added only after the numbering loop, which would otherwise
                // call setPosition on null.
                parent.fragment.commentNodes.add(null);
                parent.fragment.showFooter = true;
                parent.fragment.adapter.setData(parent.fragment.commentNodes);
                parent.fragment.listView
                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                parent.fragment.listView.onRefreshComplete();
            } else {
                parent.fragment.showFooter = false;
                // loadCounter advances only when the adapter exists, so without an adapter the
                // counter stays put and the refresh is not completed.
                if (parent.fragment.adapter
                        != null) {
                    parent.fragment.adapter.setData(parent.fragment.commentNodes);
                    parent.fragment.loadCounter++;
                    parent.fragment.listView.onRefreshComplete();
                }
                return;
            }
        }

    }
}
