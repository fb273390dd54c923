// A small stand-in for the Pangle (CSJ) ad SDK's TTAdSdk, written from this app's calls. No ad
// service is built in: start() reports success (the stand-in is ready at once), and every ad
// request made through getAdManager() fails through the caller's own error callback.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig sConfig;
    private static boolean sReady;
    private static final TTAdManager sAdManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        // Only the config is kept and the context is ignored, while the real SDK initialises with
        // it.
        sConfig = config;
    }

    public static void start(Callback callback) {
        sReady = sConfig != null;
        if (sReady) {
            callback.success();
        } else {
            callback.fail(TTAdManager.ERROR_NOT_INITIALIZED, "TTAdSdk.init was not called");
        }
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
