/*
 * Holds the timeline frames task that created it and a suffix, and filters directory listings by
 * name.
 */
package com.draravia.android;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

class CacheDirectoryFilter implements FilenameFilter {

    final MediaPreviewActivity.TimelineFramesTask task;
    private final String suffix;

    CacheDirectoryFilter(MediaPreviewActivity.TimelineFramesTask task, String suffix)
    {
        this.task = task;
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File file, String s) {
        // A null or empty suffix accepts every entry. Otherwise the listed directory must be a
        // directory and the name must end with the suffix, so "png" accepts "f01.png".
        return TextUtils.isEmpty(suffix) || file.isDirectory() && s.endsWith(suffix);
    }
}
