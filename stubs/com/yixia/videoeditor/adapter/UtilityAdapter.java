// Stand-in for the VCamera SDK's native ffmpeg bridge (UtilityAdapter): a device stand-in, no
// ffmpeg. It reads an ffmpeg command line ("-i" inputs, a "concat:a|b" input included, and the
// output as the last word; quotes group words), fails (1) when an input file is missing or is the
// output, and otherwise writes the output: an image output (.jpg, .jpeg, .png, .bmp) gets the
// first input's frame (or a solid frame when the input is no image), one file per frame for a
// "%d" pattern ("-vframes N", else "-r" x "-t" frames, else one); any other output is a copy of
// the first input.
package com.yixia.videoeditor.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

public class UtilityAdapter {

    private static final int FRAME_SIZE = 480;
    private static final int FRAME_COLOR = 0xFF3A5F7F;

    /** Runs one ffmpeg command; 0 = done. */
    public static int FFmpegRun(String tag, String cmd) {
        List<String> args = words(cmd == null ? "" : cmd);
        if (args.size() < 2) {
            return 1;
        }
        List<File> inputs = new ArrayList<File>();
        String frames = null, rate = null, seconds = null;
        // Only -i, -vframes or -frames:v, -r and -t are read, and every other option is ignored.
        // Real ffmpeg would apply options such as -ss, -vf or -s to the output.
        for (int i = 0; i < args.size() - 2; i++) {
            String option = args.get(i), value = args.get(i + 1);
            if (option.equals("-i")) {
                for (String path : value.replaceFirst("^concat:", "").split("\\|")) {
                    inputs.add(new File(path));
                }
            } else if (option.equals("-vframes") || option.equals("-frames:v")) {
                frames = value;
            } else if (option.equals("-r")) {
                rate = value;
            } else if (option.equals("-t")) {
                seconds = value;
            }
        }
        if (inputs.isEmpty()) {
            return 1;
        }
        for (File input : inputs) {
            if (!input.isFile()) {
                return 1;
            }
        }
        String output = args.get(args.size() - 1);
        if (inputs.contains(new File(output))) {
            return 1;
        }
        try {
            if (output.toLowerCase(Locale.US).matches(".*\\.(jpg|jpeg|png|bmp)")) {
                Bitmap frame = BitmapFactory.decodeFile(inputs.get(0).getPath());
                if (frame == null) {
                    frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
                    frame.eraseColor(FRAME_COLOR);
                }
                if (!output.contains("%")) {
                    writeImage(frame, new File(output));
                } else {
                    int count = frames != null ? Integer.parseInt(frames)
                            : rate != null && seconds != null
                            ? (int) Math.ceil(Double.parseDouble(rate) * Double.parseDouble(seconds)) : 1;
                    for (int n = 1; n <= count; n++) {
                        writeImage(frame, new File(String.format(Locale.US, output, n)));
                    }
                }
            } else {
                // With a "concat:a|b" input only the first part is copied. Real ffmpeg's concat
                // protocol would join all the listed parts in order.
                copy(inputs.get(0), new File(output));
            }
            return 0;
        } catch (IOException e) {
            return 1;
        } catch (IllegalFormatException e) {
            return 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static List<String> words(String cmd) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = null;
        char quote = 0;
        for (char c : cmd.toCharArray()) {
            if (quote != 0 ? c == quote : c == '"' || c == '\'') {
                quote = quote != 0 ? 0 : c;
                word = word == null ? new StringBuilder() : word;
            } else if (quote == 0 && Character.isWhitespace(c)) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                (word = word == null ? new StringBuilder() : word).append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    private static void writeImage(Bitmap frame, File file) throws IOException {
        mkParent(file);
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = new FileOutputStream(file);
        try {
            frame.compress(format, 90, out);
        } finally {
            out.close();
        }
    }

    private static void copy(File from, File to) throws IOException {
        mkParent(to);
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void mkParent(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }
}
