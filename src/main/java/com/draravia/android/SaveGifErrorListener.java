package com.draravia.android;

import com.draravia.android.util.Logger;

class SaveGifErrorListener implements com.android.volley.s.a_2 {

    final MediaPreviewActivity activity;

    SaveGifErrorListener(MediaPreviewActivity mediapreviewactivity)
    {
        activity = mediapreviewactivity;
    }

    /**
     * The error is only logged. Neither the activity nor the cached saveImageGif preference
     * changes.
     */
    @Override
    public void a(com.android.volley.x error)
    {
        Logger.e("error----------", error.toString());
        if(!(error instanceof com.android.volley.j) && !(error instanceof com.android.volley.v) && !(error instanceof com.android.volley.a_2) && !(error instanceof com.android.volley.m) && !(error instanceof com.android.volley.l) && (error instanceof com.android.volley.w))
            ;
    }

}
