// Stand-in for the Qiniu cloud upload SDK's response info (ResponseInfo, obfuscated as com.d.a.b.k).
package com.d.a.b;

public final class k {

    /** Status of an upload that was cancelled. */
    public static final int CANCELLED = -2;
    /** Status of an upload that could not reach the server. */
    public static final int NETWORK_ERROR = -1;

    private final int statusCode;
    private final String reqId;
    private final String error;

    public k(int statusCode, String reqId, String error) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.error = error;
    }

    /** isOK: 200, answered by the upload server (it gives a request id), with no error. */
    public boolean c() {
        return statusCode == 200 && reqId != null && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", reqId:" + reqId + ", error:" + error + "}";
    }
}
