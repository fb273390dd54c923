// A small stand-in for the Pangle (CSJ) ad SDK's CSJAdError, written from this app's calls: the
// code and message of a failed ad request.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
