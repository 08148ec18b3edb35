/*
 * Reads the find-password response and either opens FindResultActivity with the returned info or
 * reveals the activity's error text. The dialog and isRequesting are reset on every path.
 */
package com.draravia.android;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.Logger;

import org.json.JSONObject;

class FindPasswordSuccessListener implements Response.Listener<JSONObject>{

	final FindPasswordActivity activity;
	FindPasswordSuccessListener(FindPasswordActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		try {
            Logger.e("response----------", response.toString());
            LoadingDialog.dismiss();
            activity.isRequesting = false;
            JSONObject result = new JSONObject(response.toString());
            // optInt gives 0 when error is absent, but getString throws when info is absent, which
            // sends control to the catch. For example, error 0 with info "x" opens the result
            // screen with the extra value "x", while error 1 shows the error text.
            int error = result.optInt("error");
            String value = result.getString("info");
            if(error == 0){
            	Intent intent = new Intent();
            	intent.putExtra("value", value);
        		intent.setClass(activity, FindResultActivity.class);
        		activity.startActivity(intent);
            }else{
            	activity.errorText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        	LoadingDialog.dismiss();
            activity.isRequesting = false;
            activity.errorText.setVisibility(View.VISIBLE);
        }

	}

}
