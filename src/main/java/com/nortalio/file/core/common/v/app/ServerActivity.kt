/*
 * Shows a list of saved remote servers and lets the user open, delete or add one. Tapping a row
 * connects over FTP through FTPClientHelper and, once the connection succeeds, routes to the
 * remote file browser with the row's host, port and credentials. A delete button asks for
 * confirmation first. The title bar's add icon opens a bottom sheet where a protocol is picked;
 * confirming routes to the connect screen with that protocol's number. The list is redrawn on
 * every resume.
 */
package com.nortalio.file.core.common.v.app

import android.annotation.SuppressLint
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.gyf.immersionbar.ktx.statusBarHeight
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.databinding.ActivityServerBinding
import com.nortalio.file.core.common.databinding.DialogBottomCreateRemoteServerBinding
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.common.v.adapter.ServerListAdapter
import com.nortalio.file.core.common.widget.dialog.CommonDialog
import com.nortalio.file.core.common.widget.dialog.DialogSheet
import com.nortalio.file.core.entity.database.RemoteServerHistoryEntity
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter finds this screen through this path string, so a change here must match every caller
 * that builds it.
 */
@Route(path = "/common/server")
class ServerActivity : AppActivity<ActivityServerBinding, BaseViewModel>() {

    /**
     * Lazy, so one adapter instance serves the RecyclerView and all the click listeners registered
     * on it.
     */
    private val mAdapter by lazy { ServerListAdapter() }

    override fun onBindViewClick() {
        super.onBindViewClick()
        setOnclickNoRepeat(mViewTitleLayoutBinding.toolbar.rightView) {
            when (it) {
                mViewTitleLayoutBinding.toolbar.rightView -> protocolDialog()
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.items[position]
            // The connection runs in lifecycleScope, so it is cancelled when this activity is
            // destroyed.
            lifecycleScope.launch {
                FTPClientHelper.connectToFtpServer(
                    entity.host!!,
                    entity.port,
                    entity.username,
                    entity.password
                ) {
                    // Only a true result navigates; on false the tap silently does nothing.
                    if (it) {
                        // Navigation is posted to the main thread, whichever thread invokes the
                        // callback.
                        runOnUiThread {
                            // Every extra is a string, so the port is converted with toString and
                            // the target screen starts at the root path "/".
                            ARouter.getInstance()
                                .build(Uri.parse("/common/RemoteFileManagerActivity"))
                                .withString("key_remote_path", "/")
                                .withString("key_remote_host", entity.host)
                                .withString("key_remote_port", entity.port.toString())
                                .withString("key_remote_account", entity.username)
                                .withString("key_remote_password", entity.password)
                                .navigation()
                        }
                    }
                }
            }
        }
        mAdapter.addOnItemChildClickListener(R.id.tvDelete) { adapter, view, position ->
            val item = adapter.items[position]

            // The dialog is the screen width minus 20dp on each side; for example, a 1080px screen
            // at density 3 gives 1080 - 60 * 2 = 960px. The negative Y offset lifts it by the
            // status bar height.
            CommonDialog.Builder(this@ServerActivity)
                .setWidth(SCREEN_WIDTH() - 20.dp2px() * 2)
                .setYOffset(-statusBarHeight)
                .setTitle("温馨提示")
                .setDesc("删除后不可恢复，是否确认删除")
                .setListener { dialog, which ->
                    when (which) {
                        // This list is the entries' only store, so confirming removes the row.
                        1 -> mAdapter.remove(item)
                    }
                }
                .show()

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onRefresh() {
        mAdapter.notifyDataSetChanged()
    }

    override fun onRequestData() {
        super.onRequestData()
    }

    /**
     * Each time the activity returns to the foreground, for example after the connect screen, the
     * whole list is redrawn.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override val mViewModel: BaseViewModel
        get() = TODO("Not yet implemented")

    override fun showNavBar(isNavBar: Boolean): Boolean {
        // Inverts the base class's decision on whether to show the navigation bar.
        return !super.showNavBar(isNavBar)
    }

    override fun ActivityServerBinding.initView() {
        setTitle("服务", rightIcon = com.nortalio.file.core.ui.R.mipmap.ic_title_add)
        with(mBinding) {
            rvServerList.layoutManager = LinearLayoutManager(this@ServerActivity)
            rvServerList.adapter = mAdapter
            // The dividers are 0.5dp thick and inset 50dp from the start edge, with lines above
            // the first row and below the last row as well.
            rvServerList.addItemDecoration(
                RecyclerViewLinearItemDecoration.Builder(rvServerList.context)
                    .color(getColors(com.nortalio.file.core.base.R.color.app_window_background_color))
                    .firstLineVisible(true)
                    .lastLineVisible(true)
                    .paddingStart(50.dp2px())
                    .thickness(0.5f.dp2px())
                    .create()
            )
        }
    }

    /**
     * Stays 0 until a radio button is checked; after that it is 1 for FTP, 2 for WebDAV, 3 for SMB
     * or 4 for SFTP.
     */
    var protocolMode: Int = 0
    /**
     * The sheet and its binding are lazy, so the same view and the same protocolMode are reused
     * each time the sheet is reopened.
     */
    private val mDialogSheet by lazy { DialogSheet(this) }
    private val mDialogBottomCreateRemoteServerBinding by lazy {
        DialogBottomCreateRemoteServerBinding.inflate(layoutInflater)
    }

    /**
     * 选择协议类型
     */
    private fun protocolDialog() {
        mDialogSheet.setView(mDialogBottomCreateRemoteServerBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        mDialogSheet.show()
        mDialogBottomCreateRemoteServerBinding.apply {
            // Each opening of the sheet replaces this listener rather than adding another one.
            rgProtocolMode.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.btnFtp -> protocolMode = 1
                    R.id.btnWebDAV -> protocolMode = 2
                    R.id.btnSMB -> protocolMode = 3
                    R.id.btnSFTP -> protocolMode = 4
                }
                // The confirm/cancel buttons are wired once a protocol is checked
                setOnclickNoRepeat(btnConfirm, btnCancel) {
                    when (it) {
                        btnConfirm -> {
                            ARouter.getInstance().build(Uri.parse("/common/ConnectRemoteActivity"))
                                .withInt("key_protocol_mode", protocolMode).navigation()
                            mDialogSheet.dismiss()
                        }
                        btnCancel -> mDialogSheet.dismiss()
                    }
                }
            }
        }
    }
}
