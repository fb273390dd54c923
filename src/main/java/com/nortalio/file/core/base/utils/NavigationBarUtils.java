/*
 * Reads the framework's navigation bar height and checks or toggles the bar for a window.
 * Visibility is judged by two things together: a visible decor child whose resource entry name is
 * navigationBarBackground, and the absence of the hide-navigation flag in the decor view's system
 * UI flags. Setting visibility changes both of them. Height and name lookups go through
 * BaseApplication.appContext, which must be set before use.
 */
package com.nortalio.file.core.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.nortalio.file.core.base.BaseApplication;

public final class NavigationBarUtils {

    /**
     * 获取底部导航栏高度，即虚拟按键区域高度。
     * @return px  Return the height of the bottom navigation bar
     */
    public static int getNavigationBarHeight() {
        Resources resources = BaseApplication.appContext.getResources();
        //获取NavigationBar的高度
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Gives the configured bar height in pixels whether or not the bar is shown, and 0 when
        // the framework has no such dimen.
        int i = 0;
        if (id != 0) {
            i = resources.getDimensionPixelSize(id);
        }
        return i;
    }

    public static String getResourceName(int id) {
        try {
            // Ids without a resource entry, such as generated ids, make this throw, and the empty
            // string then fails the name comparisons.
            return BaseApplication.appContext.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * @param activity The activity is the current activity, and this method cannot be used across activities
     * @return True if the navigation bar shows, false otherwise
     */
    public static boolean isNavigationBarShown(@NonNull Activity activity) {
        return isWindowNavigationBarShown(activity.getWindow());
    }

    /**
     *
     * @param window 要检查的窗口
     * @return True if the navigation bar shows, false otherwise
     */
    public static boolean isWindowNavigationBarShown(@NonNull Window window) {
        boolean show = false;

        ViewGroup decorView = (ViewGroup) window.getDecorView();
        for (int i = 0, count = decorView.getChildCount(); i < count; i++) {
            View child = decorView.getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID) {
                if ("navigationBarBackground".equals(getResourceName(id))
                        && child.getVisibility() == View.VISIBLE) {
                    show = true;
                    break;
                }
            }
        }

        // A visible background alone is not enough: if HIDE_NAVIGATION is set, the result turns
        // false.
        if (show) {
            int systemUiVisibility = decorView.getSystemUiVisibility();
            show = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
        }

        return show;
    }

    /**
     *
     * @param activity 当前Activity
     * @param isVisible True to show the navigation bar, false to hide it
     */
    public static void setNavigationBarVisible(@NonNull Activity activity, boolean isVisible) {
        setWindowNavigationBarVisible(activity.getWindow(), isVisible);
    }

    public static void setWindowNavigationBarVisible(@NonNull Window window, boolean isVisible) {
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        for (int i = 0, count = decorView.getChildCount(); i < count; i++) {
            View child = decorView.getChildAt(i);
            final int id = child.getId();
            if (id != View.NO_ID) {
                if ("navigationBarBackground".equals(getResourceName(id))) {
                    // INVISIBLE rather than GONE hides the background view but keeps its place in
                    // the layout.
                    child.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        // 0x00001000 is View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        if (isVisible) {
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions &= ~0x00001000;
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= 0x00001000;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
