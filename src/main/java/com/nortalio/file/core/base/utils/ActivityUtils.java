/*
 * Checks whether a context is backed by an activity that is neither finishing nor destroyed.
 */
package com.nortalio.file.core.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Activity页面类工具
 */
public class ActivityUtils {

    public static boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                return !isActivityDestroyed((Activity) ((ContextWrapper) context).getBaseContext());
            }
        }
        return true;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || (activity.isFinishing() || activity.isDestroyed());
    }

}
