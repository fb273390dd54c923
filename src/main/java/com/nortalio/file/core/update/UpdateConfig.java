/*
 * Holds the settings AppUpdater reads: url must be non-empty or start reports an error, and
 * versionCode is compared with a cached APK's version to decide whether that APK can be installed
 * without downloading again.
 */
package com.nortalio.file.core.update;

import androidx.annotation.DrawableRes;

/**
 * What the updater downloads: the APK address, the notification icon and the version it carries.
 */
public class UpdateConfig {

    private String url;
    private @DrawableRes int smallIcon;
    private long versionCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(@DrawableRes int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
