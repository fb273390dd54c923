/*
 * Screen for receiving files, where the user types or pastes an eight-digit transfer code, or
 * opens the scanner instead. onBindViewClick wires up the scan row and the paste button, and also
 * adds a text watcher to the code field. Pasted text goes into that same field, so typing and
 * pasting both reach the watcher. Once the text is an eight-digit number, the watcher connects
 * through TcpHelper and opens the transfer screen on success. Scanning first checks for stored
 * consent, then for camera permission, and only then launches ScanManager.
 */
package com.nortalio.file.feature.document.v.activity

import android.Manifest
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import cn.weldalia.barcodescanning.extentions.hideKeyboard
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.afterTextChange
import com.nortalio.file.core.base.ext.isEightDigitNumber
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.LoadingHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.scan.ScanManager
import com.nortalio.file.core.common.utils.socket.manager.TcpHelper
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.feature.document.databinding.ActivityConnectDeviceBinding
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/document/ConnectDeviceActivity")
class ConnectDeviceActivity :
    AppActivity<ActivityConnectDeviceBinding, BaseViewModel>() {

    override fun ActivityConnectDeviceBinding.initView() {
        // Sets the toolbar title to the receive-file caption.
        setTitle(title = "接收文件")
    }

    override val mViewModel: BaseViewModel
        get() = TODO("Not yet implemented")

    /**
     * Holds the last accepted code; because it is lateinit, reading it before the watcher accepts
     * a code throws UninitializedPropertyAccessException.
     */
    lateinit var inputCotent: String
    override fun showNavBar(isNavBar: Boolean): Boolean {
        // Returns the opposite of the base class decision, so a base result of true hides the bar
        // here and false shows it.
        return !super.showNavBar(isNavBar)
    }

    override fun onBindViewClick() {
        super.onBindViewClick()

        setOnclickNoRepeat(
            arrayOf(mBinding.rlScan, mBinding.btnCopy)
        ) {
            when (it) {
                mBinding.rlScan -> {
                    // With stored consent the scan starts at once; otherwise a permission request
                    // with an explanation runs first, and nothing happens unless all permissions
                    // are granted.
                    if (AppConfig.isAuthorizeSweep()) {
                        startScan()
                    } else {
                        DocumentHelper.requestPermissionExplain(
                            this@ConnectDeviceActivity,
                            2
                        ) { isAllGranted, _, _ ->
                            if (isAllGranted) {
                                // Records consent in MMKV before scanning; startScan still checks
                                // the camera permission on its own.
                                MMKVUtil.getInstance().encode("key_authorize_sweep", true)
                                startScan()
                            }
                        }
                    }
                }
                mBinding.btnCopy -> {
                    // Both branches paste the clipboard's first plain-text item, trimmed, into the
                    // code field; when the field is empty it is cleared first. If there is no
                    // clip, or the clip is not plain text, the field is left as it is.
                    if (mBinding.etTransFileCode.textStringTrim().isNotEmpty()) {
                        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.apply {
                            if (hasPrimaryClip()){             //查看是否有可用数据
                                primaryClipDescription?.let {
                                    if (it.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {  //查看是否是字符串
                                        // A null item or null text falls back to an empty string,
                                        // which the watcher below skips as blank.
                                        val clipText: CharSequence = primaryClip?.getItemAt(0)?.text ?: ""   //获取数据
                                        mBinding.etTransFileCode.setText(clipText.trim())
                                    }
                                }
                            }
                        }
                    } else {
                        mBinding.etTransFileCode.clearContent()
                        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.apply {
                            if (hasPrimaryClip()){             //查看是否有可用数据
                                primaryClipDescription?.let {
                                    if (it.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {  //查看是否是字符串
                                        val clipText: CharSequence = primaryClip?.getItemAt(0)?.text ?: ""   //获取数据
                                        mBinding.etTransFileCode.setText(clipText.trim())
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        mBinding.etTransFileCode.afterTextChange { res ->
            if (res.isNotBlank()) {
                // Only text of exactly eight characters goes further: "12345678" connects, while
                // "1234567" or a nine-character string does nothing, and an eight-character string
                // is still dropped unless isEightDigitNumber accepts it.
                if (res.length == 8) {
                    val value: String? = res

                    if (value != null) {
                        if (value.isEightDigitNumber()) {
                            this.hideKeyboard(mBinding.etConnectDeviceCode)
                            inputCotent = value
                            // Connects using the accepted code; on success it opens
                            // TransferActivity with key_transfer_client_mode set to 1, and on
                            // failure it dismisses the loading indicator, shows an error toast and
                            // empties the field.
                            TcpHelper.connectHelperServer(0, inputCotent, true,null) { isSuccess, _, _ ->
                                if (isSuccess) {
                                    // 进入 传输界面
                                    ARouter.getInstance()
                                        .build(Uri.parse("/document/TransferActivity"))
                                        .withInt("key_transfer_client_mode", 1)
                                        .navigation()
                                } else {
                                    LoadingHelper.dismiss()
                                    //This Connect is exception
                                    ToastHelper.errorToast(this@ConnectDeviceActivity, "连接异常")
                                    // Emptying the field lets the user type the code again; the
                                    // blank text this produces is skipped by the isNotBlank check
                                    // above.
                                    mBinding.etTransFileCode.setText("")
                                }
                            }
                        }
                    }

                }
            }
        }


    }

    private fun toTransferAct(currentTransferMode: Int){
        ARouter.getInstance()
            .build(Uri.parse("/document/TransferActivity"))
            .withInt("key_transfer_client_mode", 1)
            .withInt("key_transfer_mode", currentTransferMode)
            .navigation()
    }



    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * 开始扫描
     */
    fun startScan() {
        //请求相机权限
        if (ContextCompat.checkSelfPermission(
                this@ConnectDeviceActivity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Runs only when the camera permission is missing; the scanner opens once every
            // requested permission is granted, and a refusal ends the flow with no message.
            DocumentHelper.requestPermission(
                this@ConnectDeviceActivity,
                2
            ) { isAllGranted, _, _ ->
                if (isAllGranted) {
                    toSweep()
                }
            }
        } else {
            toSweep()
        }
    }

    fun toSweep(){
        // Resets the isConnect flag before each scan launch.
        isConnect = false
        ScanManager.startScan(
            this@ConnectDeviceActivity,
            supportFragmentManager,
            this@ConnectDeviceActivity,
            {},
            {},
            { _, _ -> })
    }


    var isConnect = false
    override fun onResume() {
        super.onResume()
        // Empties the code field each time the screen comes back to the foreground, so the user
        // starts from a blank field.
        mBinding.etTransFileCode.clearContent()
    }
}
