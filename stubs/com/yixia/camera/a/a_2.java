// Stand-in for the VCamera recorder SDK's media object under its obfuscated names (MediaObject as
// com.yixia.camera.a.a_2, MediaPart as a_2.a_3). The recorder hands out this type, which is also
// a com.yixia.camera.model.MediaObject, and Gson reads and writes it as the project file.
package com.yixia.camera.a;

import com.yixia.camera.model.MediaObject;

import java.util.List;

public class a_2 extends MediaObject {

    public a_2() {
    }

    public a_2(String key, String outputDirectory) {
        super(key, outputDirectory);
    }

    /** getCurrentPart */
    public MediaObject.VideoClip m() {
        return getCurrentPart();
    }

    /** getMedaParts */
    public List<MediaObject.VideoClip> p() {
        return getParts();
    }

    /** getObjectFilePath */
    public String f() {
        return getObjectFilePath();
    }

    /** A part's times in ms: k = duration, r = start and s = end within the recording. */
    public static class a_3 {
        public int k;
        public int r;
        public int s;
    }
}
