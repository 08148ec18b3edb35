/*
 * Renders a string into a TextView, styling plain runs and replacing bracketed codes found in the
 * emoticon map with images fetched through Volley. render styles the text and starts one image
 * request per known code; ImageLoadListener posts each bitmap to the handler, and ImageSpanHandler
 * adds the image span later. spannable and textView hold only the latest render call, so one
 * instance serves one view at a time.
 */
package com.draravia.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.Map;

/**
 * 解析TextView 中的文字与表情符，渲染图文混排
 */
@SuppressLint("HandlerLeak")
public class RichTextRenderer {

    private Activity activity;
    private Map<String, String> emoticonMap;
    SpannableString spannable;
    ImageLoader imageLoader;

    /**
     * Built with Handler's default constructor, so the creating thread must have a Looper, and
     * image results are applied on that thread.
     */
    final Handler handler = new ImageSpanHandler(this);

    public RichTextRenderer(Activity activity, Map<String, String> emoticonMap,
                            ImageLoader imageLoader) {
        this.activity = activity;
        this.emoticonMap = emoticonMap;
        this.imageLoader = imageLoader;
    }

    TextView textView;

    public void render(TextView textView, String str, String color) {
        if (StringUtils.isEmpty(str)) // 如果文字为空直接返回
            return;
        try {
            this.textView = textView;;
            str = str.trim();
            spannable = new SpannableString(str);

            if (str.contains("[") && str.contains("]")) {
                int indexF = -1;
                int indexS = -1;
                String nextStr = str;
                // Example with "[smile]" in the map: "hi[smile]yo" finds indexF 2 and indexS 8,
                // styles 0 to 2, requests the image for 2 to 9, then moves i to 9; "yo" holds no
                // bracket, so the loop ends and the tail step styles 9 to 11.
                for (int i = 0; i < str.length(); i = indexS + 1) {
                    if (nextStr.contains("[") && nextStr.indexOf("]", nextStr.indexOf("[")) != -1) {
                        indexF = str.indexOf("[", i);
                        indexS = str.indexOf("]", indexF);
                        String searchStr = str.substring(indexF, indexS + 1);
                        String searchURL = null;
                        // A bracketed code not in the map gets no image span; the scan moves past
                        // it.
                        if (emoticonMap.containsKey(searchStr)) {
                            searchURL = emoticonMap.get(searchStr);
                            applySpans(i, indexF);
                            loadImage(searchURL, indexF, indexS+1);
                        }

                        nextStr = str.substring(indexS + 1);
                    } else {
                        break;
                    }
                }

                // Styles whatever follows the last closing bracket; a string ending in "]" leaves
                // nothing here.
                if (indexS < str.length() - 1) {
                    applySpans(indexS + 1, str.length());
                }
            } else {
                applySpans(0, str.length());
            }
            // The text shows at once; ImageSpanHandler sets it again as each image arrives.
            this.textView.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void applySpans(int start, int end) {
        if (end < start)
            return;
        spannable.setSpan(new TypefaceSpan("default"), start,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // true makes 18 a size in density-independent pixels.
        spannable.setSpan(new AbsoluteSizeSpan(18, true), start,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private void loadImage(String url, int start, int end) {
        Logger.e("loadImgURL---------",""+url);
        if (end < start)
            return;

        imageLoader.get(url, new ImageLoadListener(this, start, end));
    }

}
