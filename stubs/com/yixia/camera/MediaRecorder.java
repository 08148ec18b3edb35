// Stand-in for the VCamera recorder SDK's recorder: a device with no camera or microphone.
// Parts are timed by the clock; stopping a part writes its segment file (one solid-colour frame)
// into the media object's folder. finishRecording() encodes on a thread of its own: it joins the
// parts into the media object's output video and takes its cover image, through
// UtilityAdapter.FFmpegRun, and reports to the encode listener on the main thread. A segment that
// can't be written is dropped and reported to the error listener.
package com.yixia.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yixia.camera.model.MediaObject;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecorder {

    /** Video error: a part's file could not be written. */
    public static final int MEDIA_ERROR_WRITE = 1;

    /** The size and colour of the frame that stands for what the camera sees. */
    static final int FRAME_SIZE = 480;
    static final int FRAME_COLOR = 0xFF3A5F7F;

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        /** Not reported by this stand-in: it records no sound. */
        void onAudioError(int what, String message);
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeComplete();

        void onEncodeError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaObject mediaObject;
    private OnErrorListener errorListener;
    private OnEncodeListener encodeListener;
    private boolean previewing;
    private MediaObject.MediaPart recordingPart;

    /** Makes the folder of a new recording and gives its media object. */
    public MediaObject setOutputDirectory(String key, String path) {
        new File(path).mkdirs();
        mediaObject = new MediaObject(key, path);
        return mediaObject;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnEncodeListener(OnEncodeListener listener) {
        encodeListener = listener;
    }

    public void startPreview() {
        previewing = true;
    }

    /** Focuses (there is no lens to move, so at once); only while previewing. */
    public boolean autoFocus(final Camera.AutoFocusCallback callback) {
        if (!previewing) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAutoFocus(true, null);
            }
        });
        return true;
    }

    /** Starts a new part; null when there is no preview, no media object or a part is running. */
    public MediaObject.MediaPart startRecord() {
        if (!previewing || mediaObject == null || recordingPart != null) {
            return null;
        }
        MediaObject.MediaPart part = mediaObject.buildMediaPart();
        part.recordStartMillis = SystemClock.uptimeMillis();
        part.recording = true;
        recordingPart = part;
        return part;
    }

    public void stopRecord() {
        MediaObject.MediaPart part = recordingPart;
        if (part == null) {
            return;
        }
        recordingPart = null;
        part.duration = part.getDuration();
        part.recording = false;
        try {
            writeFrame(new File(part.mediaPath));
        } catch (IOException e) {
            mediaObject.removePart(part);
            if (errorListener != null) {
                errorListener.onVideoError(MEDIA_ERROR_WRITE, 0);
            }
        }
    }

    /** Stops recording and encodes the parts into the output video and its cover image. */
    public void finishRecording() {
        stopRecord();
        final MediaObject media = mediaObject;
        if (media == null) {
            return;
        }
        final OnEncodeListener listener = encodeListener;
        post(listener, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder parts = new StringBuilder();
                for (MediaObject.MediaPart part : media.getMedaParts()) {
                    parts.append(parts.length() == 0 ? "" : "|").append(part.mediaPath);
                }
                boolean ok = parts.length() > 0
                        && UtilityAdapter.FFmpegRun("", "ffmpeg -y -i \"concat:" + parts + "\" -c copy \""
                        + media.getOutputVideoPath() + "\"") == 0
                        && UtilityAdapter.FFmpegRun("", "ffmpeg -y -i \"" + media.getOutputVideoPath()
                        + "\" -vframes 1 \"" + media.getOutputVideoThumbPath() + "\"") == 0;
                post(listener, ok ? 1 : 2);
            }
        }, "encode").start();
    }

    /** Stops recording and the preview. */
    public void release() {
        stopRecord();
        previewing = false;
    }

    private void post(final OnEncodeListener listener, final int event) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event == 0) {
                    listener.onEncodeStart();
                } else if (event == 1) {
                    listener.onEncodeComplete();
                } else {
                    listener.onEncodeError();
                }
            }
        });
    }

    private static void writeFrame(File file) throws IOException {
        Bitmap frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        FileOutputStream out = new FileOutputStream(file);
        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
