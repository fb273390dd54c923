/*
 * Checks under Robolectric that accepting an authorization request on one ConnectDeviceActivity
 * stores trust only for that computer's address. A request from another address on a new screen
 * must then raise a new dialog. The store is initialised first. The first dialog is answered by
 * clicking its 同意 text. The test waits until the per-address trust key reads true, and only then
 * builds the second screen, so the second check cannot run before the first grant is stored.
 */
package com.nortalio.file.core.common.v.app

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.feature.document.v.activity.ConnectDeviceActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A computer's request to browse the phone's files (the screens answer it): trust given to one
 * computer is kept for that computer alone.
 */
@RunWith(RobolectricTestRunner::class)
class WebAccessTrustTest {

    @Test
    fun trustGivenToOneComputerDoesNotLetAnotherInUnasked() {
        TransferTestSupport.initStore()
        val first = Robolectric.buildActivity(ConnectDeviceActivity::class.java).setup().get()
        first.onAuthorizationRequestReceived("127.0.0.2", 9)
        val asked = ShadowDialog.getLatestDialog()
        // The button is found by exact text among every view of the dialog's decor tree, so any
        // change to that wording makes first throw instead of clicking.
        views(asked.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "同意" }.performClick()
        await("the trust") { MMKVUtil.getInstance().mmKv.decodeBool("key_add_trust_device_127.0.0.2", false) }

        // another screen, another computer: the user is asked again
        val next = Robolectric.buildActivity(ConnectDeviceActivity::class.java).setup().get()
        next.onAuthorizationRequestReceived("127.0.0.3", 9)
        val latest: Dialog? = ShadowDialog.getLatestDialog()
        // The identity check rules out passing on the stale first dialog still being the latest.
        // The text check ties the new dialog to 127.0.0.3.
        assertTrue(latest !== asked && latest!!.isShowing &&
            views(latest.window!!.decorView).any { it is TextView && it.text.contains("127.0.0.3") })
    }

    /**
     * Flattens the tree depth-first, listing each group before its children, so containers appear
     * in the result as well as leaves.
     */
    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)
}
