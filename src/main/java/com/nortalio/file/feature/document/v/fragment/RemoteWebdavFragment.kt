/*
 * Collects a WebDAV host, port, path and optional credentials from a form, builds an http URL with
 * the credentials embedded, and asks RemoteConnectViewModel to connect with a
 * RemoteConnectCallback attached. That callback saves the connection on success. observe() then
 * reacts to the view model's insert state by opening the document manager at remoteFolderPath and
 * closing a parent CreateRemoteConnectBottomDialog. remoteFolderPath is the shared state: each
 * connect click writes it, and both the callback and the observer read it later.
 */
package com.nortalio.file.feature.document.v.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.entity.remote.RemoteConnect
import com.nortalio.file.feature.document.databinding.FragmentRemoteWebdavBinding
import com.nortalio.file.feature.document.v.dialog.CreateRemoteConnectBottomDialog
import com.nortalio.file.feature.document.vm.RemoteConnectViewModel
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 * Use the [RemoteWebdavFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RemoteWebdavFragment :
    AppFragment<FragmentRemoteWebdavBinding, RemoteConnectViewModel>() {

    /**
     * Stays empty until the first connect click; holds the full URL including the path.
     */
    var remoteFolderPath: String? = ""

    override val mViewModel: RemoteConnectViewModel by viewModels()

    companion object {

        @JvmStatic
        fun newInstance(remoteConnect: RemoteConnect?): RemoteWebdavFragment {
            val fragment = RemoteWebdavFragment()
            val args = Bundle()
            // The RemoteConnect may be null and is stored as a parcelable under ARG_PARAM1.
            args.putParcelable(ARG_PARAM1, remoteConnect)
            fragment.arguments = args
            return fragment
        }
    }

    val fileManagerMode: Int = 4

    /**
     * 构造身份验证的 WebDAV URL
     */
    fun buildUrlWithCredentials(
        baseUrl: String, username: String, password: String, port: Int
    ): String {
        return if (username.isEmpty() && password.isEmpty()) {
            if (port == 80) "http://${baseUrl}/" else "http://${baseUrl}:$port/"
        } else {
            if (port == 80) "http://${Uri.encode(username)}:${Uri.encode(password)}@${baseUrl}/"
            else "http://${Uri.encode(username)}:${Uri.encode(password)}@${baseUrl}:${port}/"
        }
    }

    override fun observe() {
        super.observe()

        // Only a true value leads to navigation; false is ignored.
        mViewModel.isInsertState.observe(this) {
            if (it) {
                System.out.println("------------RemoteWebdavFragment:$it-----------------")

                lifecycleScope.launch {
                    DocumentHelper.toDocumentManager(
                        requireActivity(),
                        remoteFolderPath,
                        fileManagerMode,
                        arrayListOf(),
                        -1
                    )
                    // Closes the enclosing bottom sheet only when this fragment is hosted inside
                    // one.
                    val parent = this@RemoteWebdavFragment.parentFragment
                    if (parent is CreateRemoteConnectBottomDialog) {
                        parent.dismissDialog()
                    }
                }
            }
        }
    }


    override fun onBindViewClick() {
        super.onBindViewClick()

        setOnclickNoRepeat(mBinding.btnConnect) {
            when (it) {
                mBinding.btnConnect -> {
                    val host = mBinding.includeHost.itemInputEdit.textStringTrim()
                    if (host.isEmpty()) {
                        ToastHelper.infoToast(requireContext(), "请输入连接地址")
                        return@setOnclickNoRepeat
                    }
                    // A blank or non-numeric port falls back to 80.
                    val port = mBinding.includePort.itemInputEdit.textStringTrim().toIntOrNull() ?: 80
                    // Slashes are trimmed at both ends, so "/docs/" and "docs" both give "docs".
                    // The default "/" becomes empty.
                    val path = mBinding.includePath.itemInputEdit.textStringTrim().trim('/')
                    val account = mBinding.includeAccount.itemInputEdit.textStringTrim()
                    val password = mBinding.includePasswd.itemInputEdit.textStringTrim()
                    val baseUrl = buildUrlWithCredentials(host, account, password, port)
                    remoteFolderPath = if (path.isEmpty()) baseUrl else "$baseUrl$path/"
                    mViewModel.connect(
                        fileManagerMode, host, port, account, password, remoteFolderPath, 0, false,
                        RemoteConnectCallback(this, account, host, port, password)
                    )
                }
            }
        }

    }

    override fun FragmentRemoteWebdavBinding.initView() {


        includeHost.itemDescText.setText("地址")
        includeHost.itemInputEdit.hint = "请输入连接地址"

        includePort.itemDescText.setText("端口")
        includePort.itemInputEdit.hint = "请输入连接端口"
        // Pre-filled with 80, which matches the fallback used when the field is cleared.
        includePort.itemInputEdit.setText("80".toEditable())

        includePath.itemDescText.setText("路径")
        includePath.itemInputEdit.hint = "请输入访问路径"
        // The default "/" trims to an empty path, so the root URL is used.
        includePath.itemInputEdit.setText("/".toEditable())

        includeAccount.itemDescText.setText("账号")
        includeAccount.itemInputEdit.hint = "可选"

        includePasswd.itemDescText.setText("密码")
        includePasswd.itemInputEdit.hint = "可选"

        includePasswd.itemDescText.setText("密码")
        includePasswd.itemInputEdit.hint = "可选"

        flEnableHttp.visibility = View.VISIBLE

    }

}

/**
 * Bundle key shared by newInstance for the RemoteConnect argument.
 */
private const val ARG_PARAM1 = "param1"

private val ARG_PARAM2 = "param2"
