/*
 * Compares the hardcoded current version with the one saved in AppPreferences and records a first
 * install or an upgrade as a VersionChange on the shared instance.
 */
package com.nortalio.file.core.common.manager;

import android.content.Context;

/**
 * 版本升级管理器
 * 负责管理应用版本变更
 */
public class UpgradeManager {
    public static UpgradeManager instance;
    /**
     * Stays null until checkUpgrade finds a newer version.
     */
    public VersionChange versionChange;
    public Context appContext;

    public UpgradeManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static final UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context);
        }
        return instance;
    }

    /**
     * 检查版本变更
     */
    public void checkUpgrade() {
        // 当前版本号
        int currentVersion = 201;
        // A stored 0 yields VersionChange(0, 201) and a stored 200 yields (200, 201); an equal or
        // higher stored value returns early, leaving both the field and the stored code unchanged.
        int storedVersion =  AppPreferences.getInstance(appContext).getAppVersionCode();
        // 如果版本相同，无需处理
        if (currentVersion == storedVersion) {
            return;
        }
        // 如果版本号小于存储版本，可能是降级，不处理
        if (currentVersion < storedVersion) {
            return;
        }

        // 首次安装
        if (storedVersion == 0) {
            setInitialVersion(currentVersion);
        } else {
            setVersionChange(storedVersion, currentVersion);
        }
        // 更新保存的版本号
        AppPreferences.getInstance(appContext).setAppVersionCode(currentVersion);
    }

    public final void setInitialVersion(int currentVersion) {
        // 仅记录首次安装的版本信息
        versionChange = new VersionChange(0, currentVersion);
    }
    public final void setVersionChange(int oldVersion, int newVersion) {
        versionChange = new VersionChange(oldVersion, newVersion);
    }
}
