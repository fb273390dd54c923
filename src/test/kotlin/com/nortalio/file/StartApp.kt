/*
 * start drives the loop over activities. settle runs the main looper between screens, nextStarted
 * finds the Intent that leads to the next screen, and screenshot with save writes the pictures.
 * The loop keeps every activity it has built, so nextStarted can search all of them. The shot
 * counter is shared across all screens and dialogs, so the file numbers follow the order in which
 * things were shown.
 */
package com.nortalio.file

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.net.retrofit.RetrofitUtil
import com.nortalio.file.testserver.UpdateServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * The app's start command (README: `mvn -Pstart test`): runs the app under Robolectric as a device
 * would — the manifest's Application and content providers, the launcher activity, then each
 * activity the app itself starts — until it waits for the user. Each screen it shows is saved as a
 * PNG under target/start/ (Robolectric's native graphics) and named on the console. It clicks
 * nothing.
 * The update check goes to the local update server (no newer version), the base URL being a
 * setting.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * The start.screenshots system property can redirect the output folder.
     */
    private val outDir = File(System.getProperty("start.screenshots") ?: "target/start")
    private var shot = 0

    @Test
    fun start() {
        outDir.mkdirs()
        // Old pictures are deleted first, so the folder holds only this run's screens.
        outDir.listFiles()?.forEach { it.delete() }
        val app = RuntimeEnvironment.getApplication()
        println("[start] application: ${app.javaClass.name}")
        // the manifest's content providers, created at process start before any activity
        com.nortalio.file.v.activity.StartTestSupport.createProviders(app)

        // If the key resource is missing, no server starts and the base URL keeps its existing
        // setting.
        val pem = javaClass.getResource("/update-server/private_key.pem")?.readText()
        val server = pem?.let { UpdateServer(it).start() }
        server?.let { RetrofitUtil.baseUrl = it.baseUrl }
        try {
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            val seen = mutableListOf<Activity>()
            // The limit of ten ends a chain of activities that keep starting one another.
            while (intent != null && seen.size < 10) {
                // The component is read with !!, so an Intent without an explicit component throws
                // here.
                val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                seen += activity
                settle()
                // Looked up before the screenshot, so the console line can say whether the app is
                // now waiting for the user.
                intent = nextStarted(seen)
                val waiting = if (intent == null) " — waiting for the user" else ""
                screenshot(activity, waiting)
                if (intent != null) println("[start] ${activity.javaClass.simpleName} starts ${intent.component?.className}")
            }
        } finally {
            server?.stop()
        }
        println("[start] screenshots in ${outDir.absolutePath}")
    }

    private fun nextStarted(activities: List<Activity>): Intent? {
        // The newest activity is checked first and the application last. Robolectric's
        // nextStartedActivity removes the Intent it returns, so the same start is never followed
        // twice.
        for (a in activities.asReversed()) shadowOf(a).nextStartedActivity?.let { return it }
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    private fun settle() {
        // Advances the main looper in 100 ms steps of fake time for 3 s of real time. The short
        // sleeps let background threads post their results, and the final idle runs whatever they
        // posted last.
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun screenshot(activity: Activity, note: String) {
        val name = activity.javaClass.simpleName
        save(activity.window.decorView, name)
        val dialogs = mutableListOf<Pair<String, View>>()
        // DialogFragments are collected first, under the fragment's class name. Plain shown
        // dialogs of this activity are added only if their window is not already in the list, so
        // each dialog is saved once.
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .filter { it.dialog?.isShowing == true }
                .forEach { dialogs += it.javaClass.simpleName to it.dialog!!.window!!.decorView }
        }
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity == activity }
            .forEach { d -> if (dialogs.none { it.second === d.window?.decorView }) dialogs += d.javaClass.simpleName to d.window!!.decorView }
        dialogs.forEach { (dialogName, view) -> save(view, "$name-$dialogName") }
        val shown = if (dialogs.isEmpty()) "" else " with ${dialogs.joinToString { it.first }}"
        println("[start] showing $name$shown$note")
    }

    private fun save(view: View, name: String) {
        // A view that was never laid out, as a dialog's window may be, is measured at exactly the
        // screen width and at most the screen height.
        if (view.width == 0 || view.height == 0) {
            val w = View.MeasureSpec.makeMeasureSpec(view.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
            val h = View.MeasureSpec.makeMeasureSpec(view.resources.displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
            view.measure(w, h)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // A view that is still empty is skipped and takes no number.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The two-digit counter comes first, as in 03-Name.png, so the files sort in the order
        // they were shown.
        val file = File(outDir, String.format("%02d-%s.png", ++shot, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] saved ${file.name}")
    }
}
