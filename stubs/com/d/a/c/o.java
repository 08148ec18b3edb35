// Stand-in for the Qiniu cloud upload SDK's upload options (UploadOptions, obfuscated as com.d.a.c.o).
package com.d.a.c;

import java.util.HashMap;
import java.util.Map;

public final class o {

    final Map<String, String> params;
    final String mimeType;
    final m progressHandler;
    final k cancellationSignal;

    /**
     * params are extra form fields (names start with "x:"); checkCrc is accepted and not needed,
     * the server checks nothing of the kind.
     */
    public o(Map<String, String> params, String mimeType, boolean checkCrc,
             m progressHandler, k cancellationSignal) {
        this.params = params == null ? new HashMap<String, String>() : params;
        this.mimeType = mimeType == null || mimeType.length() == 0 ? "application/octet-stream" : mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
