/*
 * Accepts names ending with suffix, or every name when StringUtils.isEmpty(suffix) holds. accept
 * receives the directory being listed, so isDirectory() tests that directory, not the entry.
 */
package com.draravia.android;

import com.draravia.android.util.StringUtils;

import java.io.File;
import java.io.FilenameFilter;

class SuffixFileFilter implements FilenameFilter {
    final SettingThumeActivity activity;
    private final String suffix;

    SuffixFileFilter(SettingThumeActivity activity, String suffix) {
        this.activity = activity;
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File file, String s)
    {
        return StringUtils.isEmpty(suffix) || file.isDirectory() && s.endsWith(suffix);
    }
}
