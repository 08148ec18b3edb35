// Stand-in for the Qiniu cloud upload SDK's completion handler (UpCompletionHandler, obfuscated as com.d.a.c.l).
package com.d.a.c;

import org.json.JSONObject;

public interface l {

    /** complete: response is the server's JSON reply, null when there is none. */
    void a(String key, com.d.a.b.k info, JSONObject response);
}
