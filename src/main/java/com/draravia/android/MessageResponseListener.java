/*
 * Handles a message-list reply. It ends the refresh, hides the loading and no-network views,
 * parses items for currentPage and merges them into the activity's list. It shows the empty view
 * when the list is still empty.
 */
package com.draravia.android;

import android.view.View;

import com.draravia.android.model.TaskInfo;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;

import java.util.List;

import org.json.JSONObject;

class MessageResponseListener implements com.android.volley.Response.Listener<JSONObject>{
  final MesageActivity activity;
  MessageResponseListener(MesageActivity activity){
    this.activity = activity;
  }
  @Override
  public void onResponse(JSONObject response) {

    try{
      Logger.e("Messageresponse----------", response.toString());
      activity.listView.onRefreshComplete();
      activity.loadingView.setVisibility(View.GONE);
      activity. noNetworkView.setVisibility(View.GONE);
      List<TaskInfo> list = JsonParser.parseActivities(response.toString(),  activity.currentPage);
      // A null or empty page leaves the list and currentPage alone, so the next pull from the end
      // asks for the same page. Page 1 replaces the list instead of appending to it, then
      // currentPage moves to 2.
      if(list!=null&&list.size()>0){
        if( activity.currentPage ==1){
          activity.messages.clear();
        }
        activity.messages.addAll(list);
        activity.adapter.setData(activity.messages);
        activity.adapter.notifyDataSetChanged();
        activity.currentPage = activity.currentPage +1;
      }
      if( activity.messages.size()==0){
        activity. emptyView.setVisibility(View.VISIBLE);
        activity. emptyView.setText("没有消息");
      }
    }catch (Exception e){
      // On any exception, the no-network view replaces the loading and empty views only when
      // nothing is listed yet.
      activity.listView.onRefreshComplete();
      if( activity.messages.size()==0){
        activity.noNetworkView.setVisibility(View.VISIBLE);
        activity. loadingView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
      }

    }


  }
}
