/*
 * Handles the server reply to a comment vote. An error of 0 means success and switches the vote
 * button to the pressed image for the vote kind: voteType 1 gets the ding image, any other value
 * the cai image. A nonzero error shows a toast only when detail equals one fixed already-voted
 * message.
 */
package com.draravia.android.adapter;

import com.android.volley.Response;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class DingResponseListener implements Response.Listener<JSONObject> {
        final VideoDetailAdapter.CommentVoteListener outer;

        DingResponseListener(final VideoDetailAdapter.CommentVoteListener listener) {
            outer = listener;
        }

        @Override
		public void onResponse(final JSONObject response) {
        	Logger.e("dingresponse-------------",response.toString()+"");
            try {
                // The reply is parsed again from its string form into a new JSONObject before any
                // field is read.
                final JSONObject obj = new JSONObject(response.toString());

                // A missing error or detail key throws JSONException, which the empty catch
                // swallows, leaving the button image unchanged.
                final int error=obj.getInt("error");
                if (outer.voteType==1){
                	if (error==0){
                		outer.voteButton.setImageResource(R.drawable.comment_ding_pressed);
                	}else{
                		// Any other nonzero error with a different detail text gives no feedback
                		// at all.
                		if (obj.getString("detail").equals("已经投过票了")){
                			ToastUtils.showToast("亲,你已经顶埋过了");
                		}
                	}
                }else{
                	if (error==0){
                		outer.voteButton.setImageResource(R.drawable.comm_cai_pressed);
                	}else{
                		if (obj.getString("detail").equals("已经投过票了")){
                			ToastUtils.showToast("亲,你已经顶埋过了");
                		}
                	}
                }
            } catch (final Exception e) {

            }
        }
    }
