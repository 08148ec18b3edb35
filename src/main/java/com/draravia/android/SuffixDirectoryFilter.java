/*
 * Filters directory listings by name suffix, holding the preview activity and the suffix to match.
 */
package com.draravia.android;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

class SuffixDirectoryFilter implements FilenameFilter {

    final MediaPreviewActivity activity;
    private final String suffix;

    SuffixDirectoryFilter(MediaPreviewActivity activity, String suffix)
    {
        this.activity = activity;
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File file, String s) {
        // A null or empty suffix accepts everything. Otherwise the listed directory must be a
        // directory and the name must end with the suffix.
        return TextUtils.isEmpty(suffix) || file.isDirectory() && s.endsWith(suffix);
    }
}
