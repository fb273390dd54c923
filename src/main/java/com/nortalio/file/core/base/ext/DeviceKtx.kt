/*
 * Reads device and app facts: whether the screen is tablet-sized, a display name, OS release,
 * brand, model, first ABI, an Android ID, vibration feedback and the app's version name. The
 * functions keep no state and read Build fields or system services directly. The no-argument
 * getDeviceUUID depends on BaseApplication.appContext being set before it runs.
 */
package com.nortalio.file.core.base.ext

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.WindowManager
import com.nortalio.file.core.base.BaseApplication
import java.util.UUID

/**
 * 获取屏幕是否是平板尺寸
 * @param context
 * @return
 */
fun isPad(context: Context): Boolean {
    // Either test alone makes the device a tablet: a configuration size class of large or above,
    // or a diagonal of at least 7 inches.
    val isLargeScreen = (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val dm = DisplayMetrics()
    display.getMetrics(dm)
    // Each side in inches is pixels divided by dpi. For example, 1080x1920 at 420 dpi gives 2.57
    // and 4.57 inches, about 5.25 inches diagonal, so it is not a tablet by size.
    val x = Math.pow(dm.widthPixels / dm.xdpi.toDouble(), 2.0)
    val y = Math.pow(dm.heightPixels / dm.ydpi.toDouble(), 2.0)
    val screenInches = Math.sqrt(x + y) // 屏幕尺寸
    return isLargeScreen || screenInches >= 7.0
}

/**
 * Return device name.
 * @return device name.
 */
fun getDeviceN(): String = getDeviceName()

fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The match is case-sensitive. For example, manufacturer "Acme" with model "X1" gives "Acme
    // X1", while model "Acme X1" is returned unchanged.
    return if (model.startsWith(manufacturer)) model else "$manufacturer $model"
}

/**
 * 返回系统版本号
 * @return current device system version
 */
fun getDeviceOSVersion(): String {
    return Build.VERSION.RELEASE;
}

fun Context.getDeviceUUID(): String {
    var androidId = android.provider.Settings.Secure.getString(
        contentResolver,
        android.provider.Settings.Secure.ANDROID_ID
    )
    // A null ID, or the single fixed value listed here, becomes a new random UUID that is not
    // stored, so each such call returns a different string.
    if (androidId == null || androidId == "9774d56d682e549c") {
        androidId = UUID.randomUUID().toString()
    }
    return androidId
}

fun getDeviceUUID(): String {
    val context = BaseApplication.appContext
    var androidId = android.provider.Settings.Secure.getString(
        context.contentResolver,
        android.provider.Settings.Secure.ANDROID_ID
    )
    // Same check as the Context form, but the resolver comes from BaseApplication.appContext.
    if (androidId == null || androidId == "9774d56d682e549c")
        androidId = UUID.randomUUID().toString()
    return androidId
}

fun getPhoneVersion() = Build.VERSION.RELEASE

fun getPhoneBrand() = Build.BRAND

fun getPhoneModel() = Build.MODEL
/**
 * The first SUPPORTED_ABIS entry is the device's most preferred ABI.
 */
fun getPhoneCpu() = Build.SUPPORTED_ABIS[0]

fun isHarmonyOSWithApiLevel() = false

/** A short vibration, as touch feedback. */
fun Context.vibrate(milliseconds: Long = 50) {
    // If the vibrator service is missing, the function returns without vibrating.
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
}

/** The app's version name. */
fun getAppVersion(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
