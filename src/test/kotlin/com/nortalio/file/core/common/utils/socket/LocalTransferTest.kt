package com.nortalio.file.core.common.utils.socket

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.feature.document.v.activity.TransferActivity
import com.nortalio.file.feature.home.v.dialog.SendMessageDialogHelper
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.md5
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.nextScreen
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.randomFile
import com.nortalio.file.core.common.utils.socket.manager.TcpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Two peers of the app's own transfer code in one process: the phone-side server
 * (TcpServerManager on 30973) and the client (TcpManager), as DeviceSearchActivity,
 * ScanManager and TransferActivity drive them, over 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class LocalTransferTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Before
    fun setUp() {
        TransferTestSupport.initStore()
        TransferServerManager.startLocalTcpServer()
        await("the local server") { TcpServerManager.isServerSocketNotNull() }
    }

    @After
    fun tearDown() {
        TcpServerManager.onStartSendFilesCallback = null
        TcpManager.close()
        TcpServerManager.closeClient()
        // no network: the server is not restarted after it closes
        MMKVUtil.getInstance().encode("key_record_current_net_state", -1)
        TransferServerManager.stopLocalTcpServer()
        await("the server to close") { !TcpServerManager.isServerSocketNotNull() }
    }

    private fun closeBoth() {
        TcpManager.close()
        TcpServerManager.closeClient()
        await("both ends to close") {
            TcpManager.mClientSocket?.isClosed != false && TcpServerManager.mClientSocket == null
        }
    }

    private fun selection(): List<File> {
        val dir = temp.newFolder("selection")
        randomFile(dir, "a.bin", 200_000)
        randomFile(dir, "文档/b.txt", 40_000)
        File(dir, "文档/空文件夹").mkdirs()
        return listOf(File(dir, "a.bin"), File(dir, "文档"))
    }

    // DeviceSearchActivity.onRequestData: empty folders and files count 1000 bytes each
    private fun totals(files: List<File>): Pair<Long, Int> {
        val folders = files.filter { it.isDirectory }
        val emptyFolders = folders.sumOf { FileHelper.countEmptyFolders(it) }
        val emptyFiles = FileHelper.countListEmptyFiles(files.filter { it.isFile }) +
            folders.sumOf { FileHelper.countEmptyFiles(it) }
        val total = FileHelper.getTotalSize(files.toMutableList()) + (emptyFolders + emptyFiles) * 1000L
        return total to FileHelper.getTotalFileCount(files.toMutableList())
    }

    private fun assertReceived(files: List<File>) {
        val received = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
        assertEquals(md5(files[0]), md5(File(received, "a.bin")))
        assertEquals(md5(File(files[1], "b.txt")), md5(File(received, "文档/b.txt")))
        assertTrue(File(received, "文档/空文件夹").isDirectory)
    }

    @Test
    fun phoneAsClientSendsFilesToTheFoundDevice() {
        for (encryption in listOf(0, 2)) {
            MMKVUtil.getInstance().encode("key_transfer_encrypted_type", encryption)
            val files = selection()
            val (total, count) = totals(files)
            val receivedAll = AtomicBoolean(false)

            // DeviceSearchActivity.connectLocal: connect, verify with code 0, open the transfer screen
            val connected = AtomicReference<Boolean>()
            TcpHelper.connectLocalServer(1, "127.0.0.1") { ok, _, _ -> connected.set(ok) }
            await("the connection") { connected.get() != null }
            assertTrue(connected.get())
            TcpManager.verifyConnectUniqueness(0, "")

            // the receiving phone (code 0) opens TransferActivity in server mode 1, which receives
            nextScreen(TransferActivity::class.java)
            TcpServerManager.startReceiveData({ _, progress, _, _ ->
                if (progress == 100f) receivedAll.set(true)
            })
            // the sender's TransferActivity (server mode 0, client mode 0) sends the selection
            TcpManager.sendData(0, files, total, count)

            await("the transfer (encryption $encryption)") { receivedAll.get() }
            assertReceived(files)
            closeBoth()
            temp.root.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    @Test
    fun receivedPicturesAreOfferedForImportOnce() {
        MMKVUtil.getInstance().encode("key_transfer_encrypted_type", 0)
        val dir = temp.newFolder("pictures")
        val files = listOf(randomFile(dir, "1.jpg", 3000), randomFile(dir, "2.jpg", 3000))
        val (total, count) = totals(files)
        val imports = AtomicInteger()
        val connected = AtomicReference<Boolean>()
        TcpHelper.connectLocalServer(1, "127.0.0.1") { ok, _, _ -> connected.set(ok) }
        await("the connection") { connected.get() != null }
        TcpManager.verifyConnectUniqueness(0, "")
        nextScreen(TransferActivity::class.java)
        // TransferActivity shows the picture import dialog for each type 2 callback
        TcpServerManager.startReceiveData { type, _ -> if (type == 2) imports.incrementAndGet() }
        TcpManager.sendData(0, files, total, count)

        await("the receive to end") { TcpServerManager.receivedJob?.isCompleted == true }
        assertEquals(1, imports.get())
    }

    @Test
    fun phoneAsServerSendsFilesToTheDeviceThatAskedForThem() {
        for (encryption in listOf(0, 2)) {
            MMKVUtil.getInstance().encode("key_transfer_encrypted_type", encryption)
            val files = selection()
            val (total, count) = totals(files)
            val receivedAll = AtomicBoolean(false)

            // the phone showing its code: a verified peer makes it send (DeviceSearchActivity.toActivity(1))
            TcpServerManager.onStartSendFilesCallback = { ok, _ ->
                if (ok) TcpServerManager.sendData(0, files, total, count)
            }
            // the scanning phone (ScanManager): connect, verify with code 1 and the peer's device id,
            // then TransferActivity in client mode 1 receives
            val connected = AtomicReference<Boolean>()
            TcpHelper.connectLocalServer(0, "127.0.0.1") { ok, _, _ -> connected.set(ok) }
            await("the connection") { connected.get() != null }
            assertTrue(connected.get())
            TcpManager.verifyConnectUniqueness(1, TcpHelper.mDeviceUUID)
            TcpManager.startReceiveData({ _, progress, _, _ ->
                if (progress == 100f) receivedAll.set(true)
            })

            await("the transfer (encryption $encryption)") { receivedAll.get() }
            assertReceived(files)
            closeBoth()
            temp.root.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    @Test
    fun textMessageIsShownOnTheReceivingPhone() {
        for (encryption in listOf(0, 2)) {
            MMKVUtil.getInstance().encode("key_transfer_encrypted_type", encryption)
            // the receiving phone is on some screen
            val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
            ActivityManager2.getInstance().push(screen)
            val message = "你好，局域网 $encryption"

            // the send-text dialog: connect, verify with code 6, send the text
            SendMessageDialogHelper.connectLocal("127.0.0.1", "", 0, message)

            await("the message dialog") {
                ShadowDialog.getLatestDialog()?.let { dialog ->
                    dialog.isShowing && texts(dialog.window!!.decorView).any { it == message }
                } == true
            }
            ShadowDialog.getLatestDialog().dismiss()
            closeBoth()
        }
    }

    @Test
    fun senderThatStopsInTheMiddleOfAFileEndsTheReceive() {
        // a peer on 30973 that verifies with code 6 (the server receives), announces one
        // unencrypted 10,000-byte file, sends 1,000 of its bytes and goes away
        java.net.Socket("127.0.0.1", 30973).use { peer ->
            val out = java.io.DataOutputStream(peer.getOutputStream())
            val verify = "{\"c\":6}".toByteArray(Charsets.UTF_8)
            out.writeInt(verify.size)
            out.write(verify)
            // transfer header: type 1, 10,000 bytes, 1 file, id 1, no encryption, no extension
            out.writeByte(1); out.writeLong(10_000); out.writeInt(1); out.writeLong(1); out.writeByte(0); out.writeByte(0)
            // file header of a.bin (name Base64), then only part of the body
            val name = java.util.Base64.getEncoder().encode("a.bin".toByteArray(Charsets.UTF_8))
            out.writeInt(name.size); out.writeLong(10_000); out.writeShort(0); out.writeByte(1); out.writeByte(0)
            out.write(name)
            out.write(ByteArray(1_000))
            out.flush()
            await("the server to take the peer") { TcpServerManager.mClientSocket != null }
        }
        // the peer is gone: the receive ends and the server lets its client go
        await("the receive to end") { TcpServerManager.mClientSocket == null }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
