/*
 * Checks that the manifest's Application drives a module registered for ServiceLoader.
 * RecordingModule appends each callback it receives to a list that is safe to use from several
 * threads. The test takes the last instance created and checks three things: attach came before
 * create, the front-desk task ran during onCreate, and the background task ran, which is polled
 * for because it finishes later.
 */
package com.nortalio.file.core.base

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.nortalio.file.core.base.impl.ApplicationLifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Collections

/** A module that LoadModuleProxy finds through ServiceLoader (registered in the test resources). */
class RecordingModule : ApplicationLifecycle {
    /**
     * Synchronized because initByBackstage adds to it on another thread while the test reads it.
     */
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
    var application: Application? = null

    init {
        // Every instance registers itself here, so the test can reach the one the application
        // created without holding a reference to it.
        instances += this
    }

    override fun onCreate(application: Application) {
        this.application = application
        calls += "create"
    }

    override fun onAttachBaseContext(context: Context) {
        calls += "attach"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onTerminate(application: Application) {}
    override fun onLowMemory(application: Application) {}
    override fun onTrimMemory(application: Application, level: Int) {}

    override fun initByBackstage() {
        calls += "backstage"
    }

    /**
     * The returned lambda is what records "frontDesk", so the entry appears only after the
     * application invokes it.
     */
    override fun initByFrontDesk(): List<() -> String> = listOf({ calls += "frontDesk"; "frontDesk" })

    companion object {
        val instances: MutableList<RecordingModule> = Collections.synchronizedList(mutableListOf())
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {

    @Test
    fun theManifestApplicationRunsEveryModuleThroughTheProxy() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        assertSame(app, BaseApplication.application)

        val module = RecordingModule.instances.last()
        assertSame(app, module.application)
        // Filtering down to these two entries checks their order while ignoring the init entries
        // mixed in among them.
        assertEquals(listOf("attach", "create"), module.calls.filter { it == "attach" || it == "create" })
        assertTrue("front-desk init runs on the main thread in onCreate", "frontDesk" in module.calls)
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds, idling the main looper each round so anything the background
        // work posts back can run.
        while ("backstage" !in module.calls && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue("background init runs off the main thread", "backstage" in module.calls)
    }
}
