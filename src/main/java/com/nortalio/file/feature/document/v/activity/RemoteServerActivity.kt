/*
 * Shows a screen with two lists: saved remote connections and SMB devices found by network service
 * discovery. Either list can lead into the document manager. Saved connections come from the view
 * model's connectPaths, which is requested in onRequestData and again after a delete succeeds.
 * Discovered devices arrive through the SmbDeviceScanner callback, are filtered by host with
 * containDevice, and are appended to a second adapter. Tapping a saved connection runs
 * connectRemoteServer, while tapping a discovered device opens a prefilled dialog instead.
 * Discovery is stopped in onStop.
 */
package com.nortalio.file.feature.document.v.activity

import android.net.Uri
import android.net.nsd.NsdServiceInfo
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import logging.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R as BaseR
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.R as CommonR
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbDeviceScanner
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.entity.remote.ConnectionType
import com.nortalio.file.core.entity.remote.RemoteConnect
import com.nortalio.file.feature.document.R
import com.nortalio.file.feature.document.databinding.ActivityRemoteServerBinding
import com.nortalio.file.feature.document.v.adapter.DiscoverDeviceAdapter
import com.nortalio.file.feature.document.v.adapter.RemoteConnectAdapter
import com.nortalio.file.feature.document.v.dialog.ConnectRemoteBottomDialog
import com.nortalio.file.feature.document.v.dialog.CreateRemoteConnectBottomDialog
import com.nortalio.file.feature.document.vm.RemoteConnectViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/document/RemoteServerActivity")
class RemoteServerActivity : AppActivity<ActivityRemoteServerBinding, RemoteConnectViewModel>() {

    override val mViewModel: RemoteConnectViewModel by viewModels()

    /**
     * Backs rvConnect and is filled only by the connectPaths observer.
     */
    private val mRemoteConnectAdapter by lazy { RemoteConnectAdapter() }
    /**
     * Backs rvDiscover and only grows, one host at a time, from the discovery callback.
     */
    private val mDiscoverDeviceAdapter by lazy { DiscoverDeviceAdapter() }

    /**
     * The same decoration instance is added to both lists: a half-dp divider inset 86dp from the
     * start, with no line above the first row or below the last.
     */
    private val itemDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(this).color(getColors(BaseR.color.app_divider_color))
            .thickness(0.5f.dp2px()).paddingStart(86.dp2px()).paddingEnd(0.dp2px()).firstLineVisible(false).lastLineVisible(false).create()
    }

    /**
     * The result comes back through the connectPaths observer set up in observe, not as a return
     * value.
     */
    fun request() {
        mViewModel.getRemoteConnectList()
    }

    fun containDevice(discoverDevice: NsdServiceInfo): Boolean {
        val items = mDiscoverDeviceAdapter.items
        val hostPath = discoverDevice.host.toString().removePrefix("/")
        if (items.isNotEmpty()) {
            items.forEach {
                val itemPath = it.host.toString().removePrefix("/")
                if (itemPath  == hostPath) {
                    return true
                }
            }
        }
        return false
    }

    fun connectRemoteServer(itemData: RemoteConnect?, nsdServiceInfo: NsdServiceInfo?, currentMode: Int = -1) {
        // At least one source is required, though only itemData feeds the fields below.
        if (itemData == null && nsdServiceInfo == null) return
        val type = itemData?.type
        // 3 = FTP, 4 = WebDAV, 5 = SMB
        val fileManagerMode = when (currentMode) {
            // Mode 0 takes the protocol from the saved item's type, and a null or unmatched type
            // falls back to 3. Any other currentMode, including the default -1, forces 5.
            0 -> {
                when (type) {
                    ConnectionType.FTP -> 3
                    ConnectionType.SMB -> 5
                    ConnectionType.WEBDAV -> 4
                    else -> 3
                }
            }
            else -> {
                5
            }
        }
        // The saved hostname is used only in mode 0; every other mode connects with an empty
        // hostname.
        val hostname = if (currentMode == 0) itemData?.hostname ?: "" else ""
        // Missing fields become 0 or empty strings, so a null itemData still yields a full
        // argument list.
        val port = itemData?.port ?: 0
        val username = itemData?.username ?: ""
        val password = itemData?.password ?: ""
        val remotePath = itemData?.remotePath ?: ""
        val url = when (fileManagerMode) {
            // FTP passes no url, and WebDAV uses the saved remotePath as its url.
            3 -> ""
            4 -> remotePath
            5 -> {
                if (port == 0) "smb://${Uri.encode(username)}:${Uri.encode(password)}@$hostname:445/".trim()
                else "smb://${Uri.encode(username)}:${Uri.encode(password)}@$hostname:$port/".trim()
            }
            else -> ""
        }
        // The callback reports success, the mode that connected, and a message. Only success
        // navigates; a failure is logged and nothing is shown to the user.
        mViewModel.connect(fileManagerMode, hostname, port, username, password, url, 0, false) { isConnected, connectedMode, msg ->
            println("连接状态:$isConnected;connectedMode:$connectedMode;$msg")
            if (isConnected) {
                // lifecycleScope runs on the main thread and is cancelled with the activity, so
                // the toast and navigation never reach a destroyed screen.
                lifecycleScope.launch {
                    ToastHelper.successToast(this@RemoteServerActivity, "连接成功")
                    // The document manager opens at the saved remotePath with the same numeric
                    // mode used to connect.
                    DocumentHelper.toDocumentManager(this@RemoteServerActivity, remotePath, fileManagerMode, arrayListOf(), -1)
                }
            } else {
                Logger.log("连接异常:$isConnected;${connectedMode};${msg}")
            }
        }
    }

    override fun observe() {
        super.observe()

        mViewModel.connectPaths.observe(this) {
            // The saved-connections header and list are hidden together whenever the list is
            // empty.
            mBinding.tvConnectName.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            mBinding.rvConnect.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            mRemoteConnectAdapter.submitList(it)
        }

        mViewModel.isDeleteState.observe(this) {
            // Only true triggers a reload, which drops the deleted row from the list.
            if (it) {
                ToastHelper.successToast(this, "删除成功")
                request()
            }
        }
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        // One handler serves both views and tells them apart by identity.
        setOnclickNoRepeat(mBinding.toolbar.getLeftView(), mBinding.ivAdd) {
            when(it) {
                mBinding.toolbar.getLeftView() -> {
                    finish()
                }
                mBinding.ivAdd -> {
                    CreateRemoteConnectBottomDialog().show(supportFragmentManager, "remote")
                }
                else -> {
                }
            }
        }

        mRemoteConnectAdapter.addOnItemChildClickListener(R.id.btnDelete) { adapter, view, position ->
            val item = adapter.items[position] as RemoteConnect
            // The label appears only in the confirmation text, and unknown types read as FTP.
            val connectText = when(item.type) {
                ConnectionType.FTP -> "FTP"
                ConnectionType.SMB -> "SMB"
                ConnectionType.WEBDAV -> "WEBDAV"
                else -> "FTP"
            }
            DialogManager.showCommonHintDialog(this, "删除连接", "是否删除ip地址:${item.hostname}的$connectText 连接", "删除", "放弃") { isCancel, confirmTxt ->
                if (isCancel) {
                    Logger.log("删除远程连接取消～")
                } else {
                    // Deletion runs only after confirmation; the isDeleteState observer then
                    // refreshes the list.
                    mViewModel.deleteRemoteConnect(item)
                }
            }
        }

        mRemoteConnectAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.items[position] as RemoteConnect
            // Passing 0 lets the stored type choose the protocol and keeps the saved hostname.
            connectRemoteServer(item, null, 0)
        }

        mDiscoverDeviceAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.items[position] as NsdServiceInfo
            // The slash is stripped as in containDevice, so the dialog receives a bare address.
            val hostname = item.host.toString().removePrefix("/")
            val port = item.port
            // The device is wrapped as an SMB connection with the service's port, empty
            // credentials and path "/". It is handed to the dialog with mode 5 rather than
            // connected directly.
            val connectTxt = RemoteConnect(ConnectionType.SMB, hostname, port, "", "", "/", true)
            ConnectRemoteBottomDialog().apply {
                defaultParams(5, connectTxt)
            }.show(supportFragmentManager, "connect-editor")
        }
    }

    override fun onRequestData() {
        super.onRequestData()
        // launch returns at once, so request() below runs without waiting for discovery.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                SmbDeviceScanner.discoverDevices(this@RemoteServerActivity) {
                    // New hosts are appended and the discovered section is shown. With both
                    // branches of the saved-count check, the empty layout ends up hidden whenever
                    // the discovered list has items.
                    if (!containDevice(it)) {
                        mDiscoverDeviceAdapter.add(it)
                        mBinding.tvDiscoverName.visibility = if (mDiscoverDeviceAdapter.itemCount != 0) View.VISIBLE else View.GONE
                        mBinding.rvDiscover.visibility = if (mDiscoverDeviceAdapter.itemCount != 0) View.VISIBLE else View.GONE
                        if (mRemoteConnectAdapter.itemCount > 0) {
                            if (mDiscoverDeviceAdapter.itemCount > 0) {
                                mBinding.includeEmptyLayout.clEmptyContainer.visibility = View.GONE
                            } else {
                                mBinding.includeEmptyLayout.clEmptyContainer.visibility = View.VISIBLE
                            }
                        } else {
                            if (mDiscoverDeviceAdapter.itemCount > 0) {
                                mBinding.includeEmptyLayout.clEmptyContainer.visibility = View.GONE
                            } else {
                                mBinding.includeEmptyLayout.clEmptyContainer.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // A repeated host is not added, but the empty layout is still recomputed
                        // with the same result as above.
                        if (mRemoteConnectAdapter.itemCount > 0) {
                            if (mDiscoverDeviceAdapter.itemCount > 0) {
                                mBinding.includeEmptyLayout.clEmptyContainer.visibility = View.GONE
                            } else {
                                mBinding.includeEmptyLayout.clEmptyContainer.visibility = View.VISIBLE
                            }
                        } else {
                            if (mDiscoverDeviceAdapter.itemCount > 0) {
                                mBinding.includeEmptyLayout.clEmptyContainer.visibility = View.GONE
                            } else {
                                mBinding.includeEmptyLayout.clEmptyContainer.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
        request()
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .titleBar(mBinding.toolbar)
            .statusBarDarkFont(true)
            .statusBarColor(CommonR.color.white)
            .init()
    }

    override fun onStop() {
        super.onStop()
        // Discovery started in onRequestData is stopped here so it does not keep running while the
        // screen is not visible.
        SmbDeviceScanner.stopServiceDiscovery()
    }

    override fun showNavBar(isNavBar: Boolean): Boolean {
        // Inverts the base class's answer for this screen.
        return !super.showNavBar(isNavBar)
    }

    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        // Inverts the base class's answer here too, as this layout supplies its own toolbar.
        return !super.showTitleBar(isTitleBar)
    }

    override fun ActivityRemoteServerBinding.initView() {
        // Both lists use vertical linear layouts and share the single itemDecoration.
        mBinding.toolbar.setTitle("远程文件")
        mBinding.rvConnect.apply {
            layoutManager = LinearLayoutManager(this@RemoteServerActivity)
            adapter = mRemoteConnectAdapter
            addItemDecoration(itemDecoration)
        }
        mBinding.rvDiscover.apply {
            layoutManager = LinearLayoutManager(this@RemoteServerActivity)
            adapter = mDiscoverDeviceAdapter
            addItemDecoration(itemDecoration)
        }
    }
}
