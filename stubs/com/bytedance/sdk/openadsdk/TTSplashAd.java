// A small stand-in for the Pangle (CSJ) ad SDK's TTSplashAd, written from this app's calls: the
// app only passes it on as a type. The stand-in never loads one.
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
