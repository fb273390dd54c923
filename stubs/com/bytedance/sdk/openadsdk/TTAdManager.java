// A small stand-in for the Pangle (CSJ) ad SDK's TTAdManager, written from this app's calls: it
// makes TTAdNative request objects whose every request fails with "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdManager {

    static final int ERROR_NOT_INITIALIZED = 4000;
    static final int ERROR_NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad: this build has no ad service";

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        // The slot and timeout are ignored here, while the real SDK uses them for the request.
        Handler main = new Handler(Looper.getMainLooper());
        // Callbacks arrive on the main thread after the call returns, as for a real request.
        return (adSlot, listener, timeout) -> main.post(() ->
                listener.onSplashLoadFail(new CSJAdError(ERROR_NO_AD, NO_AD_MESSAGE)));
    }
}
