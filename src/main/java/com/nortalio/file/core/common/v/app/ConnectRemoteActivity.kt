/*
 * Collects host, port, account and password for a remote connection and, for WebDAV, tests them
 * before opening the remote file browser. mProtocolMode picks the title and which option rows are
 * visible. A connect click stores the trimmed fields, initialises WebDavHelper with an http URL
 * and logs in on the IO dispatcher. The callback returns to the UI thread, and on success
 * toTargetPath forwards the stored inputs. For other modes the fields are read but no connection
 * starts.
 */
package com.nortalio.file.core.common.v.app

import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.common.databinding.ActivityConnectRemoteBinding
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 远程连接
 */
@Route(path = "/common/ConnectRemoteActivity")
class ConnectRemoteActivity : AppActivity<ActivityConnectRemoteBinding, BaseViewModel>() {
    /**
     * Route protocol code: 1 FTP, 2 WebDAV, 3 SMB, 4 SFTP; any other value is titled as unknown.
     */
    @JvmField
    @Autowired(name = "key_protocol_mode")
    var mProtocolMode = 0

    /**
     * Filled only on a connect click and read by toTargetPath, so navigation carries the text from
     * that click, not the current field contents.
     */
    private var inputHost: String? = null
    private var inputPort: String? = null
    private var inputAccount: String? = null
    private var inputPassword: String? = null

    override val mViewModel: BaseViewModel get() = TODO("Not yet implemented")

    override fun isSwipeBack(isSwipe: Boolean) = super.isSwipeBack(isSwipe).not()

    override fun showNavBar(isNavBar: Boolean) = super.showNavBar(isNavBar).not()

    override fun ActivityConnectRemoteBinding.initView() {
        val title = when (mProtocolMode) {
            2 -> "WebDAV"
            1 -> "FTP"
            3 -> "SMB"
            4 -> "SFTP"
            else -> "未知"
        }
        setTitle(title)
        defaultParams()
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        // The array holds only btnConnect, so the when below has a single branch to match.
        arrayOf<View>(mBinding.btnConnect).setOnclickNoRepeat {
            when (it) {
                mBinding.btnConnect -> {
                    inputHost = mBinding.includeHost.itemInputEdit.textStringTrim()
                    inputPort = mBinding.includePort.itemInputEdit.textStringTrim()
                    inputAccount = mBinding.includeAccount.itemInputEdit.textStringTrim()
                    inputPassword = mBinding.includePasswd.itemInputEdit.textStringTrim()
                    // An empty or null host shows a toast and leaves the click handler before
                    // anything is initialised.
                    inputHost.isNullOrEmpty().let { isEmpty ->
                        if (isEmpty) return@setOnclickNoRepeat Toaster.show("请输入连接地址")
                        if (mProtocolMode == 2) {
                            // toIntOrNull turns empty or non-numeric text such as "80a" into null,
                            // which shows a toast and stops. Text like "8080" continues as the Int
                            // 8080.
                            val port = inputPort?.toIntOrNull() ?: return@setOnclickNoRepeat Toaster.show("请输入连接端口")
                            val remoteUrl = buildUrl(inputHost!!, port)
                            // 初始化 [WebDavHelper]
                            WebDavHelper.initializeWebDavClient(
                                remoteUrl,
                                inputAccount!!,
                                inputPassword!!
                            )
                            // Login starts on the IO dispatcher within lifecycleScope. The result
                            // is posted back with runOnUiThread so the toast and navigation run on
                            // the main thread.
                            lifecycleScope.launch(Dispatchers.IO) {
                                WebDavHelper.login { isOk, _, error ->
                                    runOnUiThread {
                                        // Only isOk is checked; the other arguments are ignored,
                                        // so every failure shows the same toast.
                                        when {
                                            isOk -> {
                                                Toaster.show("连接成功")
                                                toTargetPath()
                                            }
                                            else -> Toaster.show("连接异常")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Sets each row's label, hint and starting text. Only WebDAV (2) shows the HTTP option, and
     * only FTP (1) shows the mode and encoding row, whose values are fixed labels.
     */
    private fun defaultParams() {
        mBinding.includeHost.itemDescText.text = "地址"
        mBinding.includeHost.itemInputEdit.hint = "请输入连接地址"
        mBinding.includeHost.itemInputEdit.text = "192.168.2.7".toEditable()

        mBinding.includePort.itemDescText.text = "端口"
        mBinding.includePort.itemInputEdit.hint = "请输入连接端口"
        mBinding.includePort.itemInputEdit.text = "8080".toEditable()

        mBinding.includePath.itemDescText.text = "路径"
        mBinding.includePath.itemInputEdit.hint = "请输入访问路径"
        mBinding.includePath.itemInputEdit.text = "/".toEditable()

        mBinding.includeAccount.itemDescText.text = "账号"
        mBinding.includeAccount.itemInputEdit.hint = "可选"
        mBinding.includeAccount.itemInputEdit.text = "admin".toEditable()

        mBinding.includePasswd.itemDescText.text = "密码"
        mBinding.includePasswd.itemInputEdit.hint = "可选"
        mBinding.includePasswd.itemInputEdit.text = "123".toEditable()

        mBinding.includePasswd.itemDescText.text = "密码"
        mBinding.includePasswd.itemInputEdit.hint = "可选"
        mBinding.includePasswd.itemInputEdit.text = "123".toEditable()

        mBinding.flEnableHttp.isVisible = mProtocolMode == 2
        mBinding.llModeAndCoding.isVisible = mProtocolMode == 1

        mBinding.includeMode.itemDescText.text = "模式"
        mBinding.includeMode.itemSelectContent.text = "被动"

        mBinding.includeCoding.itemDescText.text = "编码"
        mBinding.includeCoding.itemSelectContent.text = "Unicode(UTF-8)"
    }

    /**
     * The path is always root, and the path row is not forwarded. The port is sent as the original
     * string rather than the parsed Int.
     */
    fun toTargetPath() {
        ARouter.getInstance()
            .build(Uri.parse("/common/RemoteFileManagerActivity"))
            .withString("key_remote_path", "/")
            .withString("key_remote_host", inputHost)
            .withString("key_remote_port", inputPort)
            .withString("key_remote_account", inputAccount)
            .withString("key_remote_password", inputPassword)
            .withInt("key_protocol_mode", mProtocolMode)
            .navigation()
    }

    fun buildUrl(inputHost: String, inputPort: Int) = "http://$inputHost:$inputPort"
}
