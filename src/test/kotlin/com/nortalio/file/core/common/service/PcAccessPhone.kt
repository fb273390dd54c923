/*
 * Runs as the phone process that PcAccessTest starts inside a namespace. It prepares the store,
 * the device id and a folder, opens ConnectDeviceActivity and starts discovery. It then polls
 * Robolectric's dialogs for access requests and clicks their buttons by label. After accepting, it
 * starts the WebService the app asked for and stays alive until the file named by the pc.out
 * property exists.
 */
package com.nortalio.file.core.common.service

import android.app.Dialog
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.remote.udp.UdpHelper
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.feature.document.v.activity.ConnectDeviceActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The phone of PcAccessTest (inside a network namespace): a screen of the app is open and the
 * user answers the computer's access requests, refusing the first and accepting the second.
 */
@RunWith(RobolectricTestRunner::class)
class PcAccessPhone {

    @Test
    fun answerTheComputer() {
        TransferTestSupport.initStore(quietUdp = false)
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "phone")
        MMKVUtil.getInstance().encode("key_phone_state", true)
        // A folder under the app's external files directory gives the computer something to list.
        File(app.getExternalFilesDir(null), "相册").mkdirs()
        TransferTestSupport.onWifi()
        // an open screen of the app receives the requests
        Robolectric.buildActivity(ConnectDeviceActivity::class.java).setup()
        // the screen has settled on the network before discovery starts
        val settled = System.currentTimeMillis() + 3_000
        // A three-second wall-clock wait, polled through await.
        await("the screen") { System.currentTimeMillis() > settled }
        TransferServerManager.startDiscoverServer()
        // The screen's own start opens the socket again (a clash on the port retries 1.5 s later),
        // and an answer sent meanwhile is lost: wait until one bound socket has stayed for 3 s.
        var socket = UdpHelper.socket
        var since = System.currentTimeMillis()
        // For up to a minute, the clock restarts whenever the socket is replaced, is closed or
        // unbound, or stops receiving. The wait ends only after three unbroken seconds, so a
        // rebind 1.5 s after a clash starts the count again.
        await("a steady UDP socket", 60_000) {
            if (UdpHelper.socket !== socket || socket?.let { it.isBound && !it.isClosed } != true || !UdpHelper.isReceiveState()) {
                socket = UdpHelper.socket
                since = System.currentTimeMillis()
            }
            System.currentTimeMillis() - since > 3_000
        }

        // The first request is refused. Passing that dialog to the next wait makes sure the second
        // request is a new dialog.
        val refused = awaitRequest(null)
        click(refused, "拒绝")
        val allowed = awaitRequest(refused)
        click(allowed, "同意")
        // the system starts the web service the screen asked for
        await("the web service start") { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(WebService::class.java, intent).create().startCommand(0, 1)
        // stay up until the computer has looked
        val done = File(System.getProperty("pc.out")!!)
        // pc.out is set by the parent process. The phone stays up for at most two minutes waiting
        // for that file.
        await("the computer", 120_000) { done.exists() }
    }

    private fun awaitRequest(previous: Dialog?): Dialog {
        await("an access request", 120_000) {
            val dialog = ShadowDialog.getLatestDialog()
            // A dialog counts only if it is new, showing, and has the request text somewhere in
            // its view tree.
            dialog != null && dialog !== previous && dialog.isShowing &&
                texts(dialog.window!!.decorView).any { it.contains("请求访问本机文件列表") }
        }
        return ShadowDialog.getLatestDialog()
    }

    private fun click(dialog: Dialog, label: String) {
        views(dialog.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == label }.performClick()
        TransferTestSupport.await("the answer") { true }
    }

    /**
     * Flattens the tree depth first, each parent before its children.
     */
    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    private fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }
}
