/*
 * Collects FTP connection details in a form and starts the connection. The connect click trims the
 * inputs, applies defaults for port and path, and calls the view model's connect with a
 * RemoteFtpConnectCallback bound to this fragment. When that callback succeeds, it writes
 * remotePath and inserts a record. The view model then reports the insert through isInsertState.
 * The observer reacts by closing a hosting CreateRemoteConnectBottomDialog and opening the
 * document manager at remotePath.
 */
package com.nortalio.file.feature.document.v.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.entity.remote.RemoteConnect
import com.nortalio.file.feature.document.databinding.FragmentRemoteFtpBinding
import com.nortalio.file.feature.document.v.dialog.CreateRemoteConnectBottomDialog
import com.nortalio.file.feature.document.vm.RemoteConnectViewModel
import kotlin.jvm.internal.Ref

private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

class RemoteFtpFragment :
    AppFragment<FragmentRemoteFtpBinding, RemoteConnectViewModel>() {

    companion object {
        fun newInstance(remoteConnect: RemoteConnect?) = RemoteFtpFragment().apply {
            arguments = Bundle()
        }

    }

    override val mViewModel: RemoteConnectViewModel by viewModels()
    val fileManagerMode = 3
    /**
     * This stays empty until RemoteFtpConnectCallback assigns the built URL after a successful
     * connection.
     */
    var remotePath: String? = ""

    override fun observe() {
        super.observe()
        mViewModel
            .isInsertState
            .observe(this) {
                val isInsertState = it
                if (isInsertState) {
                    println("------------RemoteFtpFragment:$isInsertState-----------------")
                    val parentFragment = parentFragment
                    // The dialog is dismissed only when this fragment is hosted inside
                    // CreateRemoteConnectBottomDialog. Otherwise navigation happens with no
                    // dismissal.
                    if (parentFragment is CreateRemoteConnectBottomDialog){
                        parentFragment.dismissDialog()
                    }
                    val remoteFilePath = remotePath
                    DocumentHelper.toDocumentManager(
                        requireActivity(),
                        remoteFilePath,
                        fileManagerMode,
                        ArrayList(),
                        -1
                    )
                }

            }
    }
    override fun onBindViewClick() {
        super.onBindViewClick()
        setOnclickNoRepeat(
            mBinding.btnConnect
        ) { widget: View ->
            when (widget) {
                mBinding.btnConnect -> {
                    val host = mBinding.includeHost.itemInputEdit.textStringTrim()
                    // A blank host stops here with a toast, so connect is never called.
                    if (host.isEmpty()) {
                        ToastHelper.infoToast(requireContext(), "请输入连接地址")
                        return@setOnclickNoRepeat
                    }
                    // An empty or non-numeric port falls back to 21. For example, "abc" gives 21
                    // and "2121" gives 2121. Any value that parses as an Int passes through
                    // without a range check.
                    val port = mBinding.includePort.itemInputEdit.textStringTrim().toIntOrNull() ?: 21
                    // An empty path becomes "/", which the callback uses when building the URL.
                    val path = mBinding.includePath.itemInputEdit.textStringTrim().ifEmpty { "/" }
                    // connect receives the raw account, which may be empty. The callback receives
                    // the Ref and substitutes "anonymous" when the account is empty.
                    val account = Ref.ObjectRef<String>().apply { element = mBinding.includeAccount.itemInputEdit.textStringTrim() }
                    val password = mBinding.includePasswd.itemInputEdit.textStringTrim()
                    mViewModel.connect(
                        fileManagerMode, host, port, account.element, password, "", 0, false,
                        RemoteFtpConnectCallback(account, path, host, port, password, this)
                    )
                }
            }
        }
    }

    /**
     * The defaults of "21" and "/" match the fallbacks the connect handler applies when these
     * fields are cleared.
     */
    override fun FragmentRemoteFtpBinding.initView() {
        includeHost.apply {
            itemDescText.text = "地址"
            itemInputEdit.hint = "请输入连接地址"
        }
        includePort.apply {
            itemDescText.text = "端口"
            itemInputEdit.hint = "请输入连接端口"
            itemInputEdit.text = "21".toEditable()
        }
        includePath.apply {
            itemDescText.text = "路径"
            itemInputEdit.hint = "请输入访问路径"
            itemInputEdit.text = "/".toEditable()
        }

        includeAccount.apply {
            itemDescText.text = "账号"
            itemInputEdit.hint =  "可选"
        }
        includePasswd.apply {
            itemDescText.text = "密码"
            itemInputEdit.hint = "可选"
        }
        includePasswd.apply {
            itemDescText.text = "密码"
            itemInputEdit.hint = "可选"
        }

        // Mode and encoding only set displayed text. The connect handler reads host, port, path,
        // account and password only.
        includeMode.apply {
            itemDescText.text = "模式"
            itemSelectContent.text = "被动"
        }
        includeCoding.apply {
            itemDescText.text = "编码"
            itemSelectContent.text = "Unicode(UTF-8)"
        }
    }
}
