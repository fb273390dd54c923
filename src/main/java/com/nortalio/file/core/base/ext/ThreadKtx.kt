/*
 * Thread and process checks. Main-thread detection decides whether ensureBackgroundThread starts a
 * new thread or runs the callback in place. isMainProcess finds this pid in the running-process
 * list and compares that entry's name with the package name.
 */
package com.nortalio.file.core.base.ext

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process

val isOnMainThread: Boolean
    get() = Looper.myLooper() == Looper.getMainLooper()

/** Runs [callback] off the main thread: on a new thread when called from it, else in place. */
fun ensureBackgroundThread(callback: () -> Unit) {
    if (isOnMainThread) Thread { callback() }.start() else callback()
}

/** True in the app's own process (its name is the package name). */
val Context.isMainProcess: Boolean
    get() {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        // A null process list, or no entry for this pid, gives false.
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName == packageName
    }
