package com.nortalio.file.feature.document.v.fragment

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.entity.remote.RemoteConnect
import com.nortalio.file.feature.document.databinding.FragmentRemoteSmbBinding
import com.nortalio.file.feature.document.v.dialog.CreateRemoteConnectBottomDialog
import com.nortalio.file.feature.document.vm.RemoteConnectViewModel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class RemoteSmbFragment : AppFragment<FragmentRemoteSmbBinding, RemoteConnectViewModel>() {

    companion object {
        /**
         * The RemoteConnect may be null, in which case initView leaves the form on its defaults.
         */
        fun newInstance(remoteConnect: RemoteConnect?) =
            RemoteSmbFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, remoteConnect)
                }
            }
    }

    var mRemoteConnect: RemoteConnect? = null

    val fileManagerMode = 5

    var remoteFolderPath: String? = ""

    override val mViewModel: RemoteConnectViewModel by viewModels()

    override fun observe() {
        super.observe()
        // Only a true value acts, and false emissions are ignored.
        mViewModel.isInsertState.observe(this) {
            if (it) {
                println("------------RemoteSmbFragment:${it}-----------------")
                lifecycleScope.launch {
                    // The parent dialog is dismissed first and removed later, so navigating at once
                    // still has the activity (a wait here would be cancelled with this form).
                    if (parentFragment is CreateRemoteConnectBottomDialog) {
                        (parentFragment as CreateRemoteConnectBottomDialog).dismissDialog()
                    }
                    val position = -1
                    DocumentHelper.toDocumentManager(
                        requireActivity(),
                        remoteFolderPath,
                        fileManagerMode,
                        arrayListOf(),
                        position
                    )
                }
            }
        }
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        setOnclickNoRepeat(mBinding.btnConnect) {
            if (it == mBinding.btnConnect) {
                val host = mBinding.includeHost.itemInputEdit.textStringTrim()
                if (host.isEmpty()) {
                    ToastHelper.infoToast(requireContext(), "请输入连接地址")
                    return@setOnclickNoRepeat
                }
                // A blank or non-numeric port falls back to 445, so "abc" gives 445.
                val port = mBinding.includePort.itemInputEdit.textStringTrim().toIntOrNull() ?: 445
                // Stripping slashes at both ends lets the URL add exactly one separator on each
                // side. For example, "/share/dir/" becomes "share/dir", and the result is
                // ".../share/dir/".
                val path = mBinding.includePath.itemInputEdit.textStringTrim().trim('/')
                // The callback receives this same Ref and reads its element.
                val account = Ref.ObjectRef<String>().apply { element = mBinding.includeAccount.itemInputEdit.textStringTrim() }
                val password = mBinding.includePasswd.itemInputEdit.textStringTrim()
                val smbUrl = "smb://${Uri.encode(account.element)}:${Uri.encode(password)}@$host:$port/"
                // An empty path leaves the URL at the server root.
                remoteFolderPath = if (path.isEmpty()) smbUrl else "$smbUrl$path/"
                mViewModel.connect(
                    fileManagerMode, host, port, account.element, password, remoteFolderPath, 0, false,
                    RemoteSmbConnectCallback(this, account, host, port, password)
                )
            }
        }
    }

    override fun FragmentRemoteSmbBinding.initView() {

        arguments?.let {
            // This is the argument newInstance stored, and it stays null when none was given.
            mRemoteConnect = it.getParcelable(ARG_PARAM1)
        }

        includeHost.apply {
            itemDescText.text = "地址"
            itemInputEdit.hint = "请输入连接地址"
            mRemoteConnect?.run {
                itemInputEdit.text = this?.hostname?.toEditable()
            }
        }

        includePort.apply {
            itemDescText.text = "端口"
            itemInputEdit.hint = "请输入连接端口"
            // The elvis branch runs only when mRemoteConnect is null, because run returns Unit
            // otherwise. A saved connection with a null port therefore leaves the field empty
            // rather than 445.
            mRemoteConnect?.run {
                itemInputEdit.text = this?.port?.toString()?.toEditable()
            } ?: itemInputEdit.setText("445".toEditable())
        }

        includePath.apply {
            itemDescText.text = "路径"
            itemInputEdit.hint = "请输入访问路径"
            mRemoteConnect?.run {
                itemInputEdit.text = this?.remotePath?.let { p ->
                    if (p.startsWith("smb://")) Uri.parse(p).encodedPath ?: "/" else p
                }?.toEditable()
            } ?: itemInputEdit.setText("/".toEditable())
        }

        includeAccount.apply {
            itemDescText.text = "账号"
            itemInputEdit.hint = "可选"
            mRemoteConnect?.run {
                itemInputEdit.text = this?.username?.toEditable()
            }
        }

        includePasswd.apply {
            itemDescText.text = "密码"
            itemInputEdit.hint = "可选"
            mRemoteConnect?.run {
                itemInputEdit.text = this?.password?.toEditable()
            }
        }
    }
}
