/*
 * Keeps the stored app version code and skin index as integers in the default SharedPreferences,
 * reached through a lazily created shared instance.
 */
package com.nortalio.file.core.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 项目中的配置文件所在
 */
public class AppPreferences {
    public static AppPreferences instance;
    public static SharedPreferences prefs;

    public AppPreferences(Context context) {
        // The application context is used so the preferences do not hold the passed Activity or
        // other short-lived context.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static final AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    // 应用版本号
    public int getAppVersionCode() {
        // Returns 0 when nothing is stored yet, which UpgradeManager reads as a first install.
        return prefs.getInt("app_version_code", 0);
    }

    // 应用换肤
    public void setAppSkinIndex(int index) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("app_skin_index", index).apply();
    }
    public void setAppVersionCode(int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("app_version_code", versionCode).apply();
    }
}
