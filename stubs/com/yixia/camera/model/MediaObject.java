// Stand-in for the VCamera recorder SDK's media object, under the readable names some callers use
// (its obfuscated name is com.yixia.camera.a.a_2, which extends this, so one object serves both).
// A recording: the parts (VideoClip) recorded into one folder, and the files made from them.
package com.yixia.camera.model;

import android.os.SystemClock;

import com.yixia.camera.a.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaObject {

    /** The recording's name; its files are named after it. */
    String key;
    /** The folder of all its files. */
    String outputDirectory;
    List<VideoClip> parts = new ArrayList<VideoClip>();

    protected MediaObject() {
    }

    protected MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public List<VideoClip> getParts() {
        return parts;
    }

    /** The recorded length in ms, the part being recorded included. */
    public int getDuration() {
        int duration = 0;
        for (VideoClip part : parts) {
            duration += part.getDuration();
        }
        return duration;
    }

    /** The last part, or null when nothing is recorded. */
    public VideoClip getCurrentPart() {
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    /** Adds a new part, to be recorded into its own file in the folder. */
    public VideoClip buildMediaPart() {
        VideoClip part = new VideoClip();
        part.index = parts.isEmpty() ? 0 : getCurrentPart().index + 1;
        part.mediaPath = new File(outputDirectory, part.index + ".mp4").getPath();
        parts.add(part);
        return part;
    }

    /** Drops a part and its file. */
    public void removePart(VideoClip part) {
        parts.remove(part);
        new File(part.mediaPath).delete();
    }

    /** Where the object itself is saved (as JSON). */
    public String getObjectFilePath() {
        return new File(outputDirectory, key + ".obj").getPath();
    }

    /** The video that encoding joins the parts into. */
    public String getOutputVideoPath() {
        return new File(outputDirectory, key + ".mp4").getPath();
    }

    /** The cover image that encoding takes from the video. */
    public String getOutputVideoThumbPath() {
        return new File(outputDirectory, key + ".jpg").getPath();
    }

    /** One recorded part (MediaPart, obfuscated as a_2.a_3, which holds its times). */
    public static class VideoClip extends a_2.a_3 {
        public int index;
        public String mediaPath;
        /** Chosen for deletion: shown apart until it is removed. */
        public boolean marked;
        /** While recording, the length runs from recordStartMillis (SystemClock.uptimeMillis). */
        public transient boolean recording;
        public transient long recordStartMillis;

        public int getDuration() {
            return recording ? (int) (SystemClock.uptimeMillis() - recordStartMillis) : k;
        }
    }
}
