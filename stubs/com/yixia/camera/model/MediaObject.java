// Stand-in for the VCamera recorder SDK's media object (MediaObject).
// A recording: the parts (MediaPart) recorded into one folder, and the files made from them.
// Gson reads and writes it as the project file.
package com.yixia.camera.model;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaObject {

    /** The recording's name; its files are named after it. */
    String key;
    /** The folder of all its files. */
    String outputDirectory;
    List<MediaPart> parts = new ArrayList<MediaPart>();

    public MediaObject() {
    }

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public List<MediaPart> getMedaParts() {
        return parts;
    }

    /** The recorded length in ms, the part being recorded included. */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : parts) {
            duration += part.getDuration();
        }
        return duration;
    }

    /** The last part, or null when nothing is recorded. */
    public MediaPart getCurrentPart() {
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    /** Adds a new part, to be recorded into its own file in the folder. */
    public MediaPart buildMediaPart() {
        MediaPart part = new MediaPart();
        part.index = parts.isEmpty() ? 0 : getCurrentPart().index + 1;
        part.mediaPath = new File(outputDirectory, part.index + ".mp4").getPath();
        parts.add(part);
        return part;
    }

    /** Drops a part and its file. */
    public void removePart(MediaPart part) {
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

    /** One recorded part. */
    public static class MediaPart {
        public int index;
        public String mediaPath;
        /** Chosen for deletion: shown apart until it is removed. */
        public boolean marked;
        /** While recording, the length runs from recordStartMillis (SystemClock.uptimeMillis). */
        public transient boolean recording;
        public transient long recordStartMillis;

        /** Times in ms: the length, and the start and end within the recording (k, r and s in
         *  the project file). */
        @SerializedName("k")
        public int duration;
        @SerializedName("r")
        public int startTime;
        @SerializedName("s")
        public int endTime;

        public int getDuration() {
            return recording ? (int) (SystemClock.uptimeMillis() - recordStartMillis) : duration;
        }
    }
}
