/*
 * Reads this package's version code through PackageInfoCompat, which returns it as a Long on every
 * API level.
 */
package com.nortalio.file.core.base.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

object AppVersionHelper {

    /** The app's version code. */
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
