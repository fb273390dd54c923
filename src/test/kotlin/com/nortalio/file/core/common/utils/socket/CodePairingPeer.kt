/*
 * Runs in a child JVM started by CodePairingTest and plays both phones against a local
 * PairingServer. The sender opens its send screen, starts the local server, shows a transfer code
 * and then leaves the pairing server. The receiver types a wrong code and checks that nothing
 * opens, then types the right one. Both TransferActivity screens are then built from the intents
 * that were started. Both phones share the singleton TcpManager and the key-value store in this
 * process, which is why the sender must disconnect before the receiver connects.
 */
package com.nortalio.file.core.common.utils.socket

import android.content.Intent
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.md5
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.nextScreen
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.randomFile
import com.nortalio.file.core.common.utils.socket.manager.TcpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager
import com.nortalio.file.feature.document.v.activity.ConnectDeviceActivity
import com.nortalio.file.feature.document.v.activity.DocumentScreens
import com.nortalio.file.feature.document.v.activity.DocumentScreens.tapInDialog
import com.nortalio.file.feature.document.v.activity.TransferActivity
import com.nortalio.file.v.activity.StartTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pairing.PairingServer
import java.io.File

/**
 * Run by CodePairingTest inside a network namespace. The sending phone shows its code on the send
 * screen (远程传输); the receiving phone types it into 接收文件 (ConnectDeviceActivity), first
 * wrongly, then rightly, and receives the files on its transfer screen.
 */
@RunWith(RobolectricTestRunner::class)
class CodePairingPeer {

    @Test
    fun receiveByCode() {
        // Sets up the store and the Wi-Fi state before any screen is opened.
        TransferTestSupport.initStore()
        TransferTestSupport.onWifi()
        // use closes the pairing server when the block ends, even after a failed assertion.
        PairingServer().use { server ->
            MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_URL, "127.0.0.1")
            // The app reaches the pairing server through these three stored values: host, port and
            // relay port. They are written before any screen reads them.
            MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_PORT, server.port)
            MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_RELAY_PORT, server.relayPort)

            // the sending phone: two files ticked, 发送(2), 远程传输 shows the code
            val dir = DocumentScreens.folder("code-send")
            val files = listOf(randomFile(dir, "报告.pdf", 150_000), randomFile(dir, "a.txt", 3_000))
            val sender = TransferTestSupport.openSendScreen(files)
            TransferServerManager.startLocalTcpServer()
            await("the local server") { TcpServerManager.isServerSocketNotNull() }
            // The code arrives asynchronously, so the test waits until tvTransferCode is no longer
            // blank.
            sender.mBinding.btnRemoteTransfer.performClick()
            await("the transfer code") { sender.mBinding.tvTransferCode.text.isNotBlank() }
            // Any spaces in the displayed code are removed before it is typed.
            val code = sender.mBinding.tvTransferCode.text.toString().replace(" ", "")
            // both phones share one TcpManager in this process: the sender leaves the pairing server
            TcpHelper.disConnect()
            // The condition is true when the socket is null or closed, and false only while it
            // exists and is open.
            await("the sender to leave") { TcpManager.mClientSocket?.isClosed != false }

            // the receiving phone: 传输 → 接收文件, the code typed digit by digit
            TransferTestSupport.openTransferSheet(DocumentScreens.folder("code-receive"))
            tapInDialog(R.id.btnReceivedFile)
            // nextScreen returns the intent that the sheet started for ConnectDeviceActivity, and
            // the activity is built from that intent.
            val receiver = Robolectric.buildActivity(ConnectDeviceActivity::class.java, nextScreen(ConnectDeviceActivity::class.java)).setup().get()
            val box = receiver.mBinding.etTransFileCode
            // Only the last digit changes, wrapping 9 to 0. For 12345678 the wrong code is
            // 12345679, and a code ending in 9 gets a 0 instead.
            val wrong = code.dropLast(1) + (code.last().digitToInt() + 1) % 10
            // Digits are appended one at a time, as a user types them, so the box's listeners see
            // each keystroke.
            wrong.forEach { box.text!!.append(it.toString()) }
            // the pairing server answers that no phone has that code: nothing opens
            StartTestSupport.settle(3_000)
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
            // The box is cleared first so it does not hold the wrong code and the right one
            // together.
            box.text!!.clear()
            code.forEach { box.text!!.append(it.toString()) }

            // each phone opens its transfer screen: the receiver's (client mode 1) and the sender's
            val screens = listOf(nextScreen(TransferActivity::class.java, 30_000), nextScreen(TransferActivity::class.java, 30_000))
                .map { Robolectric.buildActivity(TransferActivity::class.java, it).setup().get() }
            // The two screens arrive in no fixed order, so the receiver is picked by its
            // client-mode extra of 1.
            val receiving = screens.first { it.intent.getIntExtra("key_transfer_client_mode", 0) == 1 }
            // Allows up to 60 seconds for both files to arrive and the receiver to show 接收成功.
            await("the receipt", 60_000) { receiving.mBinding.tvTransferSucceed.text.toString() == "接收成功" }
            val inbox = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
            // Every sent file must appear in the receive folder under the same name with the same
            // md5.
            files.forEach { assertEquals(md5(it), md5(File(inbox, it.name))) }
            // Closes the shared client and stops the local server before the pairing server is
            // closed at the end of use.
            TcpManager.close()
            TransferServerManager.stopLocalTcpServer()
        }
    }
}
