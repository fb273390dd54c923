// A small stand-in for the Pangle (CSJ) ad SDK's CSJSplashAd, written from this app's calls: the
// members and listeners the app uses on a loaded splash ad. The stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public interface CSJSplashAd {

    View getSplashView();

    int getInteractionType();

    int[] getSplashClickEyeSizeToDp();

    void showSplashView(ViewGroup container);

    void showSplashClickEyeView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    void setSplashClickEyeListener(SplashClickEyeListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    interface SplashClickEyeListener {
        void onSplashClickEyeClick();

        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClose();
    }
}
