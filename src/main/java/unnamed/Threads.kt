/*
 * Moves work between the main thread and a background pool. The main-thread Handler and the pool
 * are each created lazily on first use and then shared by every caller.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.Executors

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
/**
 * A cached pool reuses idle threads and makes a new one when none is free, so a task never waits
 * behind a busy one.
 */
private val ioExecutor by lazy { Executors.newCachedThreadPool() }

/** Runs [block] on the main thread: at once when already there, else posted to it. */
fun runOnUI(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/** Runs [block] on a background thread. */
fun runOnIO(block: () -> Unit) {
    ioExecutor.execute(block)
}

object IOUtils {
    /** Closes each stream, ignoring a failure to close. */
    fun close(vararg closeables: Closeable?) {
        closeables.forEach {
            try {
                // Null entries are skipped. An exception other than IOException propagates and
                // ends the loop, so the remaining entries are not closed.
                it?.close()
            } catch (_: IOException) {
            }
        }
    }
}
