package com.nortalio.file.core.common.utils.socket

import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.await
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.md5
import com.nortalio.file.core.common.utils.socket.TransferTestSupport.randomFile
import com.nortalio.file.core.common.utils.socket.manager.TcpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pairing.PairingServer
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Run by CodePairingTest inside a network namespace. The sending phone shows a code from the
 * pairing server (DeviceSearchActivity, role 1); the receiving phone types it
 * (ConnectDeviceActivity, role 0), gets the sender's LAN address from the server, connects to it
 * and receives the files.
 */
@RunWith(RobolectricTestRunner::class)
class CodePairingPeer {

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun receiveByCode() {
        TransferTestSupport.initStore()
        PairingServer().use { server ->
            MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_URL, "127.0.0.1")
            MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_PORT, server.port)
            MMKVUtil.getInstance().encode(SocketConstant.KEY_SOCKET_RELAY_PORT, server.relayPort)

            // the sending phone: its local server sends the selection to a verified peer
            val file = randomFile(temp.root, "报告.pdf", 150_000)
            TransferServerManager.startLocalTcpServer()
            await("the local server") { TcpServerManager.isServerSocketNotNull() }
            TcpServerManager.onStartSendFilesCallback = { ok, _ ->
                if (ok) TcpServerManager.sendData(0, listOf(file), file.length(), 1)
            }
            val code = AtomicReference<String>()
            TcpHelper.connectHelperServer(1, null, false, { code.set(it) }, { _, _, _ -> })
            await("the transfer code") { code.get() != null }
            assertTrue(code.get(), code.get().matches(Regex("\\d{8}")))
            // both phones share one TcpManager in this process: the sender leaves the pairing server
            TcpHelper.disConnect()
            await("the sender to leave") { TcpManager.mClientSocket?.isClosed != false }

            // the receiving phone types the code
            val received = AtomicBoolean(false)
            TcpHelper.connectHelperServer(0, code.get(), true, null) { ok, _, _ ->
                if (ok) TcpManager.startReceiveData({ _, progress, _, _ -> if (progress == 100f) received.set(true) })
            }
            await("the transfer", 60_000) { received.get() }
            assertEquals(md5(file), md5(File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH, file.name)))
            TcpManager.close()
            TransferServerManager.stopLocalTcpServer()
        }
    }
}
