/*
 * Drives a whole pairing through ScanManager in one process. setUp starts the local TCP server,
 * whose send callback pushes one file once a scanner is verified. Each test opens ScanningActivity
 * from a FragmentActivity host and feeds it a QR picture, either through
 * ProcessCameraProvider.scene or through the album result. receiveAndCheck then receives the file
 * with TcpManager and compares md5 sums. The sending flag ties the server callback to the
 * assertions. tearDown closes both sockets and marks no network before stopping the server, then
 * waits for the server socket to disappear so the next test can start it again.
 */
package com.nortalio.file.core.common.utils.scan

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.FragmentActivity
import cn.weldalia.barcodescanning.ScanningActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.nortalio.file.core.base.utils.QRCodeGenerator
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.socket.TransferTestSupport
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.md5
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.randomFile
import com.nortalio.file.core.common.utils.socket.manager.TcpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Scanning a pairing QR code (code,ip,deviceId,webrtcId) with ScanManager: the scanner screen
 * decodes it from the camera (the camera stand-in sees the picture) or from an album picture, and
 * the scanning phone then receives the files the QR code's phone sends, over 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanningTest {

    /**
     * Holds the file to send and the picked picture. JUnit deletes it after each test.
     */
    @get:Rule
    val temp = TemporaryFolder()

    private lateinit var host: FragmentActivity
    private lateinit var sentFile: File
    /**
     * Set by the server's send callback. The failure test asserts that it stays false, which shows
     * that no transfer began.
     */
    private val sending = AtomicBoolean(false)

    @Before
    fun setUp() {
        // Initialises the key-value store before any server code reads its settings.
        TransferTestSupport.initStore()
        // the phone that shows the QR code: its local server sends once the scanner is verified
        TransferServerManager.startLocalTcpServer()
        // Polls until the server socket exists instead of assuming startLocalTcpServer has bound
        // it when it returns.
        await("the local server") { TcpServerManager.isServerSocketNotNull() }
        // The file holds 120,000 random bytes under a non-ASCII name, so the transfer must carry
        // both the content and the name intact.
        sentFile = randomFile(temp.root, "相片.png", 120_000)
        // The first argument tells whether the scanner verified. Only then does the server send
        // the one file, with its own length as the total and a count of 1.
        TcpServerManager.onStartSendFilesCallback = { ok, _ ->
            if (ok) {
                sending.set(true)
                TcpServerManager.sendData(0, listOf(sentFile), sentFile.length(), 1)
            }
        }
        // setup() takes the host through create, start and resume before it is passed to
        // startScan.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // scene is static, so clearing it keeps one test's camera picture out of the next test.
        ProcessCameraProvider.scene = null
        TcpServerManager.onStartSendFilesCallback = null
        // The client and the server's client side are closed before the server itself is stopped.
        TcpManager.close()
        TcpServerManager.closeClient()
        // no network: the server is not restarted after it closes
        MMKVUtil.getInstance().encode("key_record_current_net_state", -1)
        TransferServerManager.stopLocalTcpServer()
        await("the server to close") { !TcpServerManager.isServerSocketNotNull() }
    }

    // what DeviceSearchActivity.generateQRCode puts in its QR code
    private fun pairingQr(): Bitmap =
        QRCodeGenerator.newGenerateQRCode("12345678,127.0.0.1,${TcpHelper.mDeviceUUID},peer-1", 400, 1)!!

    /**
     * Under Robolectric, startScan only records the intent it starts. The test checks that the
     * intent targets ScanningActivity and builds the scanner from it, so the scanner gets exactly
     * the extras that ScanManager set.
     */
    private fun openScanner(): ScanningActivity {
        // The three callbacks are left empty, because only the started activity matters here.
        ScanManager.startScan(host, host.supportFragmentManager, host, {}, {}, { _, _ -> })
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ScanningActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ScanningActivity::class.java, intent).setup().get()
    }

    // the scanning phone's TransferActivity (client mode 1) receives what the other phone sends
    private fun receiveAndCheck() {
        // Sending starts only after the scanner has connected and verified, so this wait also
        // proves the pairing worked.
        await("the QR code's phone to start sending") { sending.get() }
        val received = AtomicBoolean(false)
        // Progress is a float percentage, and reaching exactly 100f marks the end of the transfer.
        TcpManager.startReceiveData({ _, progress, _, _ -> if (progress == 100f) received.set(true) })
        await("the transfer") { received.get() }
        // The received file lands in APP_TRANSFER_RECEIVE_TEMP_PATH under the sent name. Equal md5
        // sums prove that every byte arrived.
        assertEquals(md5(sentFile), md5(File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH, sentFile.name)))
    }

    private fun pickFromAlbum(scanner: ScanningActivity, picture: Bitmap) {
        // The picture is written as a lossless PNG at quality 100, so the QR modules survive in
        // the file the album returns.
        val file = File(temp.root, "picked.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The album button is found by its visible text in the window's view tree, because the
        // test has no other handle on it.
        val albumButton = findText(scanner.window.decorView, "相册")!!
        // a moment after the last tap (the album ignores taps in quick succession; its clock
        // starts again with each test)
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
        // Resetting lastClickTime and advancing the main looper clock by a second lets the tap
        // pass the album's quick-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        albumButton.performClick()
        // the user picks the picture in the album (PictureSelector's result)
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = file.path; sandboxPath = file.path }))
    }

    @Test
    fun pairingQrFromTheAlbumReachesTheTransfer() {
        val scanner = openScanner()
        pickFromAlbum(scanner, pairingQr())
        // The scanner finishes once it has decoded the code and handed over to the transfer.
        // Receiving can begin only after that.
        await("the scanner to finish") { scanner.isFinishing }
        receiveAndCheck()
    }

    @Test
    fun pairingQrSeenByTheCameraReachesTheTransfer() {
        // The picture is set before the scanner opens, so its camera has it from the start.
        ProcessCameraProvider.scene = pairingQr()
        val scanner = openScanner()
        await("the scanner to finish") { scanner.isFinishing }
        receiveAndCheck()
    }

    @Test
    fun aPictureWithoutQrCodeReportsNothingFound() {
        val scanner = openScanner()
        // A flat grey 300×300 bitmap contains no QR code.
        val plain = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.LTGRAY) }
        pickFromAlbum(scanner, plain)
        // The failure shows as a toast with this text. The scanner then stays open and the server
        // never sends.
        await("the failure report") { ShadowToast.getTextOfLatestToast() == "扫码失败" }
        assertFalse(scanner.isFinishing)
        assertFalse(sending.get())
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text matches
     * exactly, or null if none does.
     */
    private fun findText(view: android.view.View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }
}
