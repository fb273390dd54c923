/*
 * Shrinks a splash ad view into a small floating eye window pinned near a bottom corner of the
 * screen. attachSplashAd records the ad, the eye view and the root size and computes the eye size,
 * and showClickEye then animates the view to that size and corner and moves it into a new
 * FrameLayout wrapper. All state sits in one lazily created singleton.
 */
package com.nortalio.file.core.common.manager;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.nortalio.file.core.base.BaseApplication;
import com.nortalio.file.core.sdk.ttad.AdUtils;

import java.lang.ref.SoftReference;

public class ClickEyeManager {
    public int horizontalMargin; // 眼睛和屏幕左边或者右边的距离
    public int verticalMargin; // 眼睛和屏幕底部的距离
    public int eyeWidth;
    public int eyeHeight;
    public int targetWidth;
    public int targetHeight;
    /**
     * 0 pins the eye to the left margin; any other value, including the default 1, pins it to the
     * right.
     */
    public int alignRight;
    public int animDuration; // 动画的持续时间
    /**
     * Held softly so the ad can be reclaimed, in which case updateEyeSize uses the computed size.
     */
    public SoftReference<CSJSplashAd> splashAdRef;
    public View eyeView;
    public int[] screenLocation = new int[2];
    public boolean shown = false;

    public ClickEyeManager() {
        horizontalMargin = AdUtils.dp2px(BaseApplication.appContext, 16);
        verticalMargin = AdUtils.dp2px(BaseApplication.appContext, 100);
        alignRight = 1;
        animDuration = 300;
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile ClickEyeManager instance;

    public static ClickEyeManager getInstance() {
        if (instance == null) {
            synchronized (ClickEyeManager.class) {
                if (instance == null) {
                    instance = new ClickEyeManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        splashAdRef = null;
        eyeView = null;
    }

    public final void updateEyeSize(Context context) {
        int screenWidth = AdUtils.getScreenWidth(context);
        int screenHeight = AdUtils.getScreenHeight(context);
        int minScreenLength = Math.min(screenWidth, screenHeight);
        // 如果开屏广告带了提供的眼睛尺寸，则使用开屏广告提供的
        if (splashAdRef == null || splashAdRef.get() == null || splashAdRef.get().getSplashClickEyeSizeToDp() == null) {
            //开屏广告没有提供，则眼睛宽度设置为屏幕短边的30%
            eyeWidth = Math.round(minScreenLength * 0.3f);
            // With a 1080x2340 screen the fallback gives eyeWidth round(1080 * 0.3) = 324, and
            // eyeHeight 324 * 16 = 5184 divided by 9f = 576, a 9:16 portrait box.
            eyeHeight = Math.round(eyeWidth * 16 / 9f);
        } else {
            eyeWidth = AdUtils.dp2px(context, splashAdRef.get().getSplashClickEyeSizeToDp()[0]);
            eyeHeight = AdUtils.dp2px(context, splashAdRef.get().getSplashClickEyeSizeToDp()[1]);
        }
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * showClickEye reads the sizes filled here, the eye sizes through updateEyeSize; until this or
     * updateEyeSize runs they are 0 and the view would be scaled to nothing.
     */
    public void attachSplashAd(CSJSplashAd splashAd, View eyeView, View rootDecorView) {
        this.splashAdRef = new SoftReference<>(splashAd);
        this.eyeView = eyeView;
        this.eyeView.getLocationOnScreen(screenLocation);
        targetWidth = rootDecorView.getWidth();
        targetHeight = rootDecorView.getHeight();
        updateEyeSize(BaseApplication.appContext);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * Returns null when either view is missing; otherwise the returned wrapper stays empty and
     * unattached until the animation ends.
     */
    public ViewGroup showClickEye(View view, ViewGroup decorView, AnimationCallback callback) {
        if (view == null || decorView == null) {
            return null;
        }
        //获取眼睛当前坐标，作为小窗口的动画起点
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Context context = decorView.getContext();

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        // A decorView not yet laid out reports 0, so the root size recorded by attachSplashAd is
        // used instead.
        int screenWidth = decorView.getWidth() == 0 ? targetWidth : decorView.getWidth();
        int screenHeight = decorView.getHeight() == 0 ? targetHeight : decorView.getHeight();
        float scaleX = (float) eyeWidth / viewWidth;
        float scaleY = (float) eyeHeight / viewHeight;
        // Example: screenWidth 1080, horizontalMargin 48 px and eyeWidth 324 give x 708 for right
        // alignment; screenHeight 2340, verticalMargin 300 px and eyeHeight 576 give y 1464, and a
        // 1080 px view gets scaleX 0.3.
        final float x = alignRight == 0 ?
                horizontalMargin : (screenWidth - horizontalMargin - eyeWidth);
        final float y = screenHeight - verticalMargin - eyeHeight;
        // 先把眼睛移到decorView中做缩放位移动画，结束后放入小窗口容器
        AdUtils.removeFromParent(view);
        decorView.addView(view, new FrameLayout.LayoutParams(viewWidth, viewHeight));
        FrameLayout wrapper = new FrameLayout(context);
        // Pivot 0,0 shrinks the view toward its top-left corner, so the animated x and y are where
        // the scaled eye's corner lands.
        view.setPivotX(0);
        view.setPivotY(0);
        // OvershootInterpolator with tension 0 decelerates into the target without passing it.
        view.animate().scaleX(scaleX).scaleY(scaleY).x(x).y(y)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(animDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callback != null) {
                            callback.animationStart(animDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Scale and position are reset because from here the wrapper, sized
                        // eyeWidth by eyeHeight with the view filling it, carries size and
                        // placement.
                        AdUtils.removeFromParent(view);
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        view.setX(0);
                        view.setY(0);
                        int[] decorViewLoc = new int[2];
                        decorView.getLocationOnScreen(decorViewLoc);
                        // The translation is the animation target shifted by the eye's starting
                        // screen position less decorView's screen position; with both at 0,0 it
                        // equals x and y.
                        float trueX = (x - decorViewLoc[0]) + location[0];
                        float trueY = (y - decorViewLoc[1]) + location[1];
                        wrapper.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(eyeWidth, eyeHeight);
                        decorView.addView(wrapper, params);
                        wrapper.setTranslationX(trueX);
                        wrapper.setTranslationY(trueY);
                        if (callback != null) {
                            callback.animationEnd();
                        }
                    }

                    // Nothing happens on cancel: the view stays scaled inside decorView, the
                    // wrapper is never added and animationEnd is not called.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
        return wrapper;
    }

    /**
     * animationStart receives the duration in milliseconds; animationEnd fires once the view sits
     * in the attached wrapper.
     */
    public interface AnimationCallback {
        void animationStart(int animDuration);
        void animationEnd();
    }
}
