/*
 * Runs WebRTC transfers between two WebSocketManager instances in one JVM, both registered with a
 * local SignallingServer whose URL is stored in MMKV before anyone connects. setUp connects only
 * phoneB. phoneA, the app singleton, joins when the send screen opens or, in the text test, by an
 * explicit connect. The send tests drive the real screens through TransferTestSupport, wait until
 * B's listener and A's transfer screen both report success, then compare MD5s. tearDown clears and
 * closes both managers, then the server, so each test starts with no peers.
 */
package com.nortalio.file.core.common.utils.socket.websocket

import android.app.Activity
import android.provider.Settings
import android.widget.TextView
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.encodeStringToBase64
import com.nortalio.file.core.common.utils.remote.webrtc.WebRtcConstant
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.md5
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.nextScreen
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.randomFile
import com.nortalio.file.core.common.v.adapter.DeviceSearchAdapter
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapItem
import com.nortalio.file.feature.document.v.activity.TransferActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import signalling.SignallingServer
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Two phones meet through the signalling stand-in on 127.0.0.1 and talk over data channels of the
 * org.webrtc stand-in. This phone runs the app's screens (WebSocketManager.instance); the other
 * phone is a second manager of the same class.
 */
@RunWith(RobolectricTestRunner::class)
class WebRtcTransferTest {

    @get:Rule
    val temp = TemporaryFolder()

    private lateinit var signal: SignallingServer
    /**
     * phoneA is the singleton the app's screens use, so it is always the sending side. phoneB is
     * built through its private constructor and stays outside the screens.
     */
    private val phoneA = WebSocketManager.instance
    // the other device: a second manager of the same class
    private val phoneB: WebSocketManager = WebSocketManager::class.java.getDeclaredConstructor()
        .apply { isAccessible = true }.newInstance()

    @Before
    fun setUp() {
        // The UDP port is held here as well, so phoneB can be found only through signalling.
        TransferTestSupport.initStore()
        // no fixed device id: each device names itself with its own id
        Settings.Secure.putString(
            RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, null
        )
        signal = SignallingServer(pingIntervalMillis = 2_000)
        // The address is written before phoneB.connect(), so it is already in the store when B
        // connects.
        MMKVUtil.getInstance().encode(WebRtcConstant.KEY_SIGNAL_URL, signal.url)
        phoneB.connect()
        // localPeerId is empty until B has registered. Waiting here makes sure B can appear in the
        // send screen's list.
        await("B on the signalling server") { phoneB.localPeerId.isNotEmpty() }
    }

    @After
    fun tearDown() {
        // Both managers are cleared and closed before the server, so the server is still running
        // while they disconnect.
        phoneA.clearData()
        phoneB.clearData()
        phoneA.closeWebsocketServer()
        phoneB.closeWebsocketServer()
        signal.close()
    }

    @Test
    fun filesSentOverWebRtcFromTheSendScreenAreReceived() {
        val dir = DocumentScreens.folder("webrtc-send")
        // Two files of different sizes make the batch hold more than one file.
        val files = listOf(randomFile(dir, "photo.jpg", 300_000), randomFile(dir, "note.txt", 1_000))
        val inbox = sendFromTheSendScreen(files)
        // Received files keep their names, and equal MD5s mean the bytes match.
        files.forEach { assertEquals(md5(it), md5(File(inbox, it.name))) }
    }

    @Test
    fun anEmptyFileBeforeOthersDoesNotEndTheBatch() {
        val dir = DocumentScreens.folder("webrtc-send-empty")
        val files = listOf(
            File(dir, "a-empty.txt").apply { writeBytes(ByteArray(0)) },
            randomFile(dir, "b-note.txt", 1_000)
        )
        // the empty file is not the last one: the file after it is sent too
        val inbox = sendFromTheSendScreen(files)
        // isFile shows the empty file was created even though no bytes were sent for it.
        assertTrue(File(inbox, "a-empty.txt").isFile)
        assertEquals(md5(files[1]), md5(File(inbox, "b-note.txt")))
    }

    /** Sends [files] to phone B from the send screen and returns the folder they arrive in. */
    private fun sendFromTheSendScreen(files: List<File>): File {
        // The flag is atomic because the listener can be called off the test thread while await
        // polls it.
        val received = AtomicBoolean(false)
        // Only a true onComplete counts, so a false report does not end the wait.
        phoneB.setDataListener(listener { if (it) received.set(true) })

        // documents tab → 传输 → 发送文件 → tick → 发送(n): the send screen (re)joins signalling
        val screen = TransferTestSupport.openSendScreen(files)
        val devices = screen.mBinding.rvDeviceList
        val adapter = devices.adapter as DeviceSearchAdapter
        // Rows are matched by rid against B's id. Signalling discovery gets a longer 30 s limit.
        await("the other phone in the list", 30_000) { adapter.items.any { it.rid == phoneB.localPeerId } }
        val other = adapter.items.first { it.rid == phoneB.localPeerId }
        assertEquals(2, other.type) // reachable over WebRTC only
        // Tapping the row starts TransferActivity, which is then built from the recorded intent.
        devices.tapItem(adapter.items.indexOf(other))
        val transfer = Robolectric.buildActivity(TransferActivity::class.java, nextScreen(TransferActivity::class.java)).setup().get()

        // Both sides must agree before the files are compared: B's listener reports completion and
        // A's screen shows 发送成功.
        await("the transfer", 60_000) { received.get() && transfer.mBinding.tvTransferSucceed.text.toString() == "发送成功" }
        // Files always land in the app's fixed receive temp folder, not in a folder made by the
        // test.
        return File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
    }

    @Test
    fun textSentOverWebRtcIsShown() {
        // Here A connects without the send screen. The ?. with == true treats a missing peer
        // connection as not yet connected.
        phoneA.connect()
        await("the data channel") { phoneA.peerConnections[phoneB.localPeerId]?.isDataChannelConnect() == true }
        // the receiving phone is on some screen
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The activity is pushed onto ActivityManager2 so there is a current screen for the
        // message dialog.
        ActivityManager2.getInstance().push(screen)

        // SendMessageDialogHelper sends the message Base64-encoded to the peer
        phoneA.sendMessage(encodeStringToBase64("你好，WebRTC"), phoneB.localPeerId)

        // The dialog's texts are gathered recursively, and one must equal the decoded message
        // exactly. The list is put in the failure message to show what was found.
        await("the message dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = mutableListOf<CharSequence>()
        collectTexts(ShadowDialog.getLatestDialog().window!!.decorView, texts)
        assertTrue(texts.toString(), texts.any { it.toString() == "你好，WebRTC" })
    }

    /**
     * Forwards only onComplete; progress, speed and reset are ignored.
     */
    private fun listener(onComplete: (Boolean) -> Unit) = object : WebSocketManager.WebSocketDataListener {
        override fun onProgress(type: Int, progress: Float, receivedDataLength: Long, fileSize: Long) {}
        override fun onSpeed(speed: String) {}
        override fun onComplete(isComplete: Boolean) = onComplete(isComplete)
        override fun onReset(isRest: Boolean) {}
    }

    /**
     * Depth-first walk that adds each TextView's text in view order.
     */
    private fun collectTexts(view: android.view.View, out: MutableList<CharSequence>) {
        if (view is TextView) out += view.text
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
