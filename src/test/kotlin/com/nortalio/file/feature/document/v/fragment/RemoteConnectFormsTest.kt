package com.nortalio.file.feature.document.v.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts.waitUntil
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbDeviceScanner
import com.nortalio.file.core.common.v.app.ConnectRemoteActivity
import com.nortalio.file.core.common.v.app.RemoteFileManagerActivity
import com.nortalio.file.core.entity.remote.ConnectionType
import com.nortalio.file.core.entity.remote.RemoteConnect
import com.nortalio.file.feature.document.v.activity.DocumentManagerActivity
import com.nortalio.file.feature.document.v.activity.RemoteServerActivity
import com.nortalio.file.feature.document.v.dialog.ConnectRemoteBottomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress

/**
 * The new-connection forms (FTP, SMB, WebDAV) in RemoteServerActivity, a saved connection, SMB
 * discovery and ConnectRemoteActivity, each connecting to the test servers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConnectFormsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var ftp: RemoteTestHosts.Ftp? = null
    private var opened: Intent? = null

    @Before
    fun prepare() {
        MMKVUtil.getInstance().init(app)
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
        RoomHelper.remoteConnectDao.deleteAllUser()
        ActivityManager2.getInstance().activityStack.clear()
        // The scanner keeps the NsdManager of the first screen that asked; each test has its own app
        SmbDeviceScanner.mNsdManager = null
    }

    @After
    fun stop() {
        ftp?.let {
            var done = false
            CoroutineScope(Dispatchers.IO).launch { FtpHelper.disconnect { _, _ -> done = true } }
            waitUntil { done }
            it.stop()
        }
    }

    private fun openServerScreen(): RemoteServerActivity {
        val activity = Robolectric.buildActivity(RemoteServerActivity::class.java).setup().get()
        ActivityManager2.getInstance().push(activity)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The form sheet RemoteServerActivity opens, holding the form of [mode] (3 FTP, 4 WebDAV, 5 SMB). */
    private inline fun <reified F> openForm(activity: RemoteServerActivity, mode: Int, connect: RemoteConnect): F {
        ConnectRemoteBottomDialog().apply { defaultParams(mode, connect) }
            .show(activity.supportFragmentManager, "connect-editor")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("connect-editor") as ConnectRemoteBottomDialog
        return dialog.childFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun savedConnections() = RoomHelper.query()

    private fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.let { view ->
        (view as? android.widget.TextView)?.text?.toString()
    }

    private fun startedActivity(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun theFtpFormConnectsStoresTheConnectionAndOpensIt() {
        val server = RemoteTestHosts.startFtp().also { ftp = it }
        val activity = openServerScreen()
        RemoteTestHosts.connectForm(openForm(activity, 3, RemoteConnect(type = ConnectionType.FTP)), server)

        waitUntil(what = "the stored connection") { savedConnections().isNotEmpty() }
        val saved = savedConnections().single()
        assertEquals(ConnectionType.FTP, saved.type)
        assertEquals("127.0.0.1", saved.hostname)
        assertEquals(server.port, saved.port)
        assertEquals(server.user, saved.username)
        assertEquals("ftp://${server.user}:${server.password}@127.0.0.1:${server.port}/", saved.remotePath)
        assertTrue(FtpHelper.isConnected())

        waitUntil(what = "the document manager") { startedActivity()?.also { opened = it } != null || opened != null }
        assertEquals(DocumentManagerActivity::class.java.name, opened!!.component?.className)
        assertEquals(3, opened!!.getIntExtra("key_file_mode", -1))
        assertEquals(saved.remotePath, opened!!.getStringExtra("key_jump_select_path"))
    }

    @Test
    fun theFtpFormWithASlashAndAtSignInThePasswordStoresAnAddressWithTheRightHostAndPath() {
        val server = RemoteTestHosts.startFtp(password = "pa/ss@1").also { ftp = it }
        val activity = openServerScreen()
        RemoteTestHosts.connectForm(openForm(activity, 3, RemoteConnect(type = ConnectionType.FTP)), server)

        waitUntil(what = "the stored connection") { savedConnections().isNotEmpty() }
        val saved = savedConnections().single()
        val address = Uri.parse(saved.remotePath)
        assertEquals("127.0.0.1", address.host)
        assertEquals(server.port, address.port)
        assertEquals("${server.user}:pa/ss@1", address.userInfo)
        assertEquals("/", FileHelper.extractPathFromFtpUrl(saved.remotePath))
    }

    @Test
    fun theFtpFormWithAWrongPasswordShowsTheFailureAndStoresNothing() {
        val server = RemoteTestHosts.startFtp().also { ftp = it }
        val activity = openServerScreen()
        RemoteTestHosts.connectForm(openForm(activity, 3, RemoteConnect(type = ConnectionType.FTP)), server, "wrong-password")

        waitUntil(what = "the failure toast") { lastToast()?.contains("连接失败") == true }
        assertTrue(savedConnections().isEmpty())
        assertFalse(FtpHelper.isConnected())
    }

    @Test
    fun aSavedFtpConnectionConnectsFromTheList() {
        val server = RemoteTestHosts.startFtp().also { ftp = it }
        val url = "ftp://${server.user}:${server.password}@127.0.0.1:${server.port}/"
        RoomHelper.insertSingle(RemoteConnect(ConnectionType.FTP, "127.0.0.1", server.port, server.user, server.password, url, true))
        val activity = openServerScreen()
        waitUntil(what = "the saved list") { activity.mBinding.rvConnect.childCount == 1 }

        RemoteTestHosts.click(activity.mBinding.rvConnect.getChildAt(0))
        waitUntil(what = "the document manager") { startedActivity()?.also { opened = it } != null || opened != null }
        assertTrue(FtpHelper.isConnected())
        assertEquals(DocumentManagerActivity::class.java.name, opened!!.component?.className)
        assertEquals(url, opened!!.getStringExtra("key_jump_select_path"))
    }

    @Test
    fun aDiscoveredSmbServerFillsTheFormWhichConnects() {
        val smb = RemoteTestHosts.smb()
        val activity = openServerScreen()
        val nsd = shadowOf(app.getSystemService(Context.NSD_SERVICE) as NsdManager)
        waitUntil(what = "the discovery") { nsd.getDiscoveryListeners("_smb._tcp.")?.isNotEmpty() == true }

        val found = NsdServiceInfo().apply {
            serviceName = "test-samba"
            serviceType = "_smb._tcp."
        }
        nsd.getDiscoveryListeners("_smb._tcp.")!!.first().onServiceFound(found)
        waitUntil(what = "the resolve") { nsd.getResolveListeners(found)?.isNotEmpty() == true }
        val resolved = NsdServiceInfo().apply {
            serviceName = "test-samba"
            serviceType = "_smb._tcp."
            host = InetAddress.getByName(smb.host)
            port = smb.port
        }
        nsd.getResolveListeners(found)!!.first().onServiceResolved(resolved)
        waitUntil(what = "the discovered row") { activity.mBinding.rvDiscover.childCount == 1 }

        RemoteTestHosts.click(activity.mBinding.rvDiscover.getChildAt(0))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("connect-editor") as ConnectRemoteBottomDialog
        val form = dialog.childFragmentManager.fragments.filterIsInstance<RemoteSmbFragment>().single()
        // The form is filled from the discovered server
        assertEquals(smb.host, form.mBinding.includeHost.itemInputEdit.text.toString())
        assertEquals(smb.port.toString(), form.mBinding.includePort.itemInputEdit.text.toString())

        form.mBinding.apply {
            includePath.itemInputEdit.text = "/${smb.share}".toEditable()
            includeAccount.itemInputEdit.text = smb.user.toEditable()
            includePasswd.itemInputEdit.text = smb.password.toEditable()
            RemoteTestHosts.click(btnConnect)
        }
        waitUntil(what = "the stored connection") { savedConnections().isNotEmpty() }
        val saved = savedConnections().single()
        assertEquals(ConnectionType.SMB, saved.type)
        assertEquals(smb.shareUrl, saved.remotePath)
        waitUntil(what = "the document manager") { startedActivity()?.also { opened = it } != null || opened != null }
        assertEquals(5, opened!!.getIntExtra("key_file_mode", -1))
        SmbDeviceScanner.stopServiceDiscovery()
    }

    @Test
    fun theSmbFormWithAWrongPasswordShowsTheFailure() {
        val smb = RemoteTestHosts.smb()
        val activity = openServerScreen()
        val form = openForm<RemoteSmbFragment>(activity, 5, RemoteConnect(ConnectionType.SMB, smb.host, smb.port, "", "", "/", true))
        form.mBinding.apply {
            includeAccount.itemInputEdit.text = smb.user.toEditable()
            includePasswd.itemInputEdit.text = "wrong-password".toEditable()
            RemoteTestHosts.click(btnConnect)
        }
        waitUntil(what = "the failure toast") { lastToast()?.contains("连接失败") == true }
        assertTrue(savedConnections().isEmpty())
    }

    @Test
    fun theWebDavFormConnectsAndStoresTheConnection() {
        val dav = RemoteTestHosts.webDav()
        val activity = openServerScreen()
        val form = openForm<RemoteWebdavFragment>(activity, 4, RemoteConnect(type = ConnectionType.WEBDAV))
        form.mBinding.apply {
            includeHost.itemInputEdit.text = dav.host.toEditable()
            includePort.itemInputEdit.text = dav.port.toString().toEditable()
            includeAccount.itemInputEdit.text = dav.user.toEditable()
            includePasswd.itemInputEdit.text = dav.password.toEditable()
            RemoteTestHosts.click(btnConnect)
        }
        waitUntil(what = "the stored connection") { savedConnections().isNotEmpty() }
        val saved = savedConnections().single()
        assertEquals(ConnectionType.WEBDAV, saved.type)
        assertEquals(dav.url, saved.remotePath)
        waitUntil(what = "the document manager") { startedActivity()?.also { opened = it } != null || opened != null }
        assertEquals(4, opened!!.getIntExtra("key_file_mode", -1))
    }

    @Test
    fun theWebDavFormWithAWrongPasswordShowsTheFailure() {
        val dav = RemoteTestHosts.webDav()
        val activity = openServerScreen()
        val form = openForm<RemoteWebdavFragment>(activity, 4, RemoteConnect(type = ConnectionType.WEBDAV))
        form.mBinding.apply {
            includeHost.itemInputEdit.text = dav.host.toEditable()
            includePort.itemInputEdit.text = dav.port.toString().toEditable()
            includeAccount.itemInputEdit.text = dav.user.toEditable()
            includePasswd.itemInputEdit.text = "wrong-password".toEditable()
            RemoteTestHosts.click(btnConnect)
        }
        waitUntil(what = "the failure toast") { lastToast()?.contains("连接失败") == true }
        assertTrue(savedConnections().isEmpty())
    }

    @Test
    fun connectRemoteActivityConnectsToAWebDavServer() {
        val dav = RemoteTestHosts.webDav()
        val intent = Intent(app, ConnectRemoteActivity::class.java).putExtra("key_protocol_mode", 2)
        val activity = Robolectric.buildActivity(ConnectRemoteActivity::class.java, intent).setup().get()
        ActivityManager2.getInstance().push(activity)
        shadowOf(Looper.getMainLooper()).idle()
        activity.mBinding.apply {
            includeHost.itemInputEdit.text = dav.host.toEditable()
            includePort.itemInputEdit.text = dav.port.toString().toEditable()
            includeAccount.itemInputEdit.text = dav.user.toEditable()
            includePasswd.itemInputEdit.text = dav.password.toEditable()
            RemoteTestHosts.click(btnConnect)
        }
        waitUntil(what = "the remote file screen") { startedActivity()?.also { opened = it } != null || opened != null }
        assertNotNull(opened)
        assertEquals(RemoteFileManagerActivity::class.java.name, opened!!.component?.className)
        assertEquals(2, opened!!.getIntExtra("key_protocol_mode", -1))
    }

    @Test
    fun connectRemoteActivityWithAnEmptyPortAsksForThePort() {
        val intent = Intent(app, ConnectRemoteActivity::class.java).putExtra("key_protocol_mode", 2)
        val activity = Robolectric.buildActivity(ConnectRemoteActivity::class.java, intent).setup().get()
        ActivityManager2.getInstance().push(activity)
        shadowOf(Looper.getMainLooper()).idle()
        activity.mBinding.apply {
            includePort.itemInputEdit.text = "".toEditable()
            RemoteTestHosts.click(btnConnect)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入连接端口", ShadowToast.getTextOfLatestToast())
        assertNull(startedActivity())
    }
}
