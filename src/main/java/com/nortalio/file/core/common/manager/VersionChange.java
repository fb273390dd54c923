/*
 * Holds an immutable pair of version codes; fromVersion is 0 when UpgradeManager records a first
 * install.
 */
package com.nortalio.file.core.common.manager;

/**
 * 版本变更信息
 */
public class VersionChange {
    public final int fromVersion;
    public final int toVersion;

    public VersionChange(int fromVersion, int toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

}
