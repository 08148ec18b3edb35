// Stand-in for the Qiniu cloud upload SDK's upload manager (UploadManager, obfuscated as
// com.d.a.c.n). It sends the file to the app's backend stand-in instead of the cloud: one
// multipart/form-data POST to <draravia.api>/upload (system property "draravia.api", by default
// http://127.0.0.1:8080) with the fields "token", "key" (left out when null), the options' params,
// and the file as "file". It runs on a thread of its own, checks the cancel signal before each
// chunk, and calls the progress and completion handlers on the main thread.
package com.d.a.c;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public final class n {

    private static final int CHUNK = 16 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** put */
    public void a(String filePath, String key, String token, l completionHandler, o options) {
        a(new File(filePath), key, token, completionHandler, options);
    }

    /** put */
    public void a(final File file, final String key, final String token,
                  final l completionHandler, o options) {
        final o opts = options != null ? options : new o(null, null, false, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, key, token, completionHandler, opts);
            }
        }, "upload " + file.getName()).start();
    }

    private static String uploadUrl() {
        return System.getProperty("draravia.api", "http://127.0.0.1:8080") + "/upload";
    }

    private void upload(File file, final String key, String token, final l completionHandler, final o opts) {
        com.d.a.b.k info;
        JSONObject response = null;
        HttpURLConnection conn = null;
        try {
            String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
            StringBuilder head = new StringBuilder();
            field(head, boundary, "token", token);
            if (key != null) {
                field(head, boundary, "key", key);
            }
            for (Map.Entry<String, String> param : opts.params.entrySet()) {
                field(head, boundary, param.getKey(), param.getValue());
            }
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(file.getName()).append("\"\r\nContent-Type: ").append(opts.mimeType).append("\r\n\r\n");
            byte[] headBytes = head.toString().getBytes("UTF-8");
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
            long total = file.length();

            InputStream in = new FileInputStream(file);
            try {
                conn = (HttpURLConnection) new URL(uploadUrl()).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(headBytes);
                byte[] buffer = new byte[CHUNK];
                long sent = 0;
                int read;
                while ((read = in.read(buffer)) > 0) {
                    if (opts.cancellationSignal != null && opts.cancellationSignal.a()) {
                        deliver(completionHandler, key,
                                new com.d.a.b.k(com.d.a.b.k.CANCELLED, null, "cancelled by user"), null);
                        return;
                    }
                    out.write(buffer, 0, read);
                    sent += read;
                    progress(opts.progressHandler, key, (double) sent / total);
                }
                out.write(tailBytes);
                out.close();
            } finally {
                in.close();
            }

            int status = conn.getResponseCode();
            String text = readAll(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
            try {
                response = new JSONObject(text);
            } catch (JSONException e) {
                response = null;
            }
            info = new com.d.a.b.k(status, conn.getHeaderField("X-Reqid"),
                    status == 200 ? null : text.length() > 0 ? text : "HTTP " + status);
        } catch (IOException e) {
            info = new com.d.a.b.k(com.d.a.b.k.NETWORK_ERROR, null, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        deliver(completionHandler, key, info, response);
    }

    private static void field(StringBuilder form, String boundary, String name, String value) {
        form.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                .append(name).append("\"\r\n\r\n").append(value == null ? "" : value).append("\r\n");
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            data.write(buffer, 0, read);
        }
        in.close();
        return data.toString("UTF-8");
    }

    private void progress(final m handler, final String key, final double percent) {
        if (handler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.a(key, percent);
                }
            });
        }
    }

    private void deliver(final l handler, final String key, final com.d.a.b.k info, final JSONObject response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.a(key, info, response);
            }
        });
    }
}
