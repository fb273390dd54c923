/*
 * Shared setup and helpers for the start tests. Each test's @Before passes its fresh Application
 * to setUp before building any activity, so the providers, ARouter and the Retrofit base URL are
 * ready first. idle runs the main looper on Robolectric's clock, while settle also lets real time
 * pass for background threads. click finds a view by its exact text, clears the click guard and
 * runs the looper once. updateServer is created once per JVM, and only its version list is reset
 * for each test.
 */
package com.nortalio.file.v.activity

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.ext.lastClickTime
import com.nortalio.file.core.net.retrofit.RetrofitUtil
import com.nortalio.file.testserver.UpdateServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * What the start tests share: the manifest's content providers, ARouter bound to this test's
 * Application, the update server on 127.0.0.1, the main looper and view lookups by text.
 */
object StartTestSupport {

    /** One update server for the whole test JVM (RetrofitUtil caches its client per base URL). */
    val updateServer: UpdateServer by lazy {
        // The server is built from the PEM text on the test classpath and started on first use.
        val pem = javaClass.getResource("/update-server/private_key.pem")!!.readText()
        UpdateServer(pem).start()
    }

    /**
     * Robolectric makes a new Application per test while ARouter keeps the first one: bind it to
     * this test's Application again. The update check goes to the local server.
     */
    fun setUp(app: Application) {
        createProviders(app)
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
        // Versions added by an earlier test are dropped, so a test that adds none is offered no
        // update.
        updateServer.versions.clear()
        // Set again for every test, because RetrofitUtil.baseUrl is one global that the app reads.
        RetrofitUtil.baseUrl = updateServer.baseUrl
    }

    /**
     * What Android does at process start, before the first activity: creates the content providers
     * that the manifest declares (App Startup's InitializationProvider sets splitties' appCtx).
     * Robolectric keeps one process for many tests, so App Startup's record of the last start is
     * dropped first.
     */
    fun createProviders(app: Application) {
        // Clearing the AppInitializer singleton by reflection makes InitializationProvider
        // initialise again for this Application.
        Class.forName("androidx.startup.AppInitializer").getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        // orEmpty covers a manifest that declares no providers, where the array is null.
        for (provider in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

    /** Runs the main looper, including delayed work, for [millis]. */
    fun idle(millis: Long = 0) {
        // The timed call moves the looper clock forward and runs messages that fall due within it;
        // the call with no argument then runs whatever is queued now.
        if (millis > 0) ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper()
    }

    /** Lets background work (coroutines on IO, executors) finish, running the main looper. */
    fun settle(millis: Long = 1500) {
        // A wall-clock deadline is used because background threads need real time. Each round
        // sleeps about 20 ms and advances the looper by 50 ms, so 1500 ms gives at most about 75
        // rounds, moving the looper clock up to about 3.75 s.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first in child order; returns the first TextView, Buttons included, whose whole text
     * equals text, whether or not it is visible.
     */
    fun findByText(root: View, text: String): View? {
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findByText(root.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    /** Clicks the view with [text]; the app's no-repeat click guard is reset first. */
    fun click(root: View, text: String) {
        val view = checkNotNull(findByText(root, text)) { "no view with text \"$text\"" }
        // Without the reset, a second click soon after an earlier one could be swallowed by the
        // guard.
        lastClickTime = 0L
        view.performClick()
        idle()
    }

    /** Clicks [view] itself; the app's no-repeat click guard is reset first. */
    fun tap(view: View) {
        lastClickTime = 0L
        view.performClick()
        idle()
    }

    fun <T : DialogFragment> dialogOf(activity: FragmentActivity, type: Class<T>): T? =
        activity.supportFragmentManager.fragments.filterIsInstance(type).lastOrNull()

    /**
     * Takes one Intent from the queue, or gives null once the activity has started nothing more.
     */
    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity
}
