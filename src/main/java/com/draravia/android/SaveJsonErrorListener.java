/*
 * An error listener for another preview-activity request. It logs the error text and leaves the
 * activity's materials, flags and stored prefs unchanged.
 */
package com.draravia.android;

import com.draravia.android.util.Logger;

class SaveJsonErrorListener implements com.android.volley.Response.ErrorListener {

    final MediaPreviewActivity activity;

    SaveJsonErrorListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error)
    {
        // Throwable toString prints the error class and message, which is the only record of which
        // failure kind occurred.
        Logger.e("error----------", error.toString());
        if(!(error instanceof com.android.volley.NetworkError) && !(error instanceof com.android.volley.ServerError) && !(error instanceof com.android.volley.AuthFailureError) && !(error instanceof com.android.volley.ParseError) && !(error instanceof com.android.volley.NoConnectionError) && (error instanceof com.android.volley.TimeoutError))
            ;
    }

}
