/*
 * Shows a centered dialog where the user types a short text message, then sends it to the peer
 * device described by a DevInfo. Because this is a singleton object, the current dialog and its
 * background job live in shared fields. Each call to showSendMessageDialog overwrites them, and
 * dismissDialog reads them. On send, the device type picks the route: types 0 and 3 first try a
 * local TCP connection through connectLocal, while types 1 and 2 go straight to the WebSocket path
 * in rtcTransferFiles.
 */
package com.nortalio.file.feature.home.v.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.ClipboardHelper
import com.nortalio.file.core.base.utils.getClipboardContent
import com.nortalio.file.core.base.utils.isClipboardNotEmpty
import com.nortalio.file.core.base.utils.keyboard.KeyboardUtils
import com.nortalio.file.core.common.ext.encodeStringToBase64
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.socket.manager.TcpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager
import com.nortalio.file.core.entity.transfer.DevInfo
import com.nortalio.file.feature.home.databinding.DialogSendMessageBinding
import com.nortalio.file.feature.home.v.adapter.SendMessageAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object SendMessageDialogHelper {
    private const val TAG = "SendMessageDialogHelper"
    private val mAdapter: SendMessageAdapter by lazy {
        SendMessageAdapter()
    }
    /**
     * Replaced on every show. dismissDialog acts on the dialog stored last, and the reference is
     * kept after dismissal.
     */
    private var feedbackDialog: Dialog? = null
    private var monitorReceived: Job? = null
    private var clipboardHelper: ClipboardHelper? = null
    
    /**
     * Base64-encodes the text and hands it to the WebSocket manager, addressed to peerId. This is
     * the direct route for types 1 and 2, and the fallback for type 3 when the TCP connection
     * fails.
     */
    private fun rtcTransferFiles(peerId: String? = "",sendMessage:String) {
        val liftEvent = encodeStringToBase64(sendMessage)
        WebSocketManager.instance.sendMessage(liftEvent, peerId)
    }
    
    /**
     * Cancels and clears the job before dismissing. dismiss is called only while the dialog is
     * showing, so a repeated call does nothing beyond the cancel.
     */
    fun dismissDialog() {
        println("dismissDialog~~~~~")
        monitorReceived?.cancel()
        monitorReceived = null
        feedbackDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }
    
    /**
     * The connection is made asynchronously, and everything below runs in its callback. When the
     * connection succeeds, the message goes out over TCP. A success toast appears only when
     * sendData reports success; a failed send returns silently.
     */
    fun connectLocal(targetIp: String?, rid: String?, type: Int,sendMessage:String) {
        TcpHelper.connectLocalServer(1, targetIp ?: "") { connectSuccess, _, _ ->
            if (connectSuccess) {
                TcpManager.verifyConnectUniqueness(
                    6,
                    ""
                )
                val liftEvent = encodeStringToBase64(sendMessage)
                val binaryContent = liftEvent.toByteArray()
                TcpManager.sendData(
                    3,
                    null,
                    binaryContent.size.toLong(),
                    1,
                    sendMessage, null, null
                ) { msSuccess, _ ->
                    if (!msSuccess) {
                        return@sendData
                    }
                    ToastHelper.successToast(
                        ActivityManager2.getInstance().currentActivity(),
                        "发送成功",
                    )
                }
            } else {
                
                // On connection failure, only type 3 has a fallback and resends through the
                // WebSocket. Type 0 instead shows a toast asking the user to try later because the
                // peer is restarting its service.
                if (type == 3) {
                    rtcTransferFiles(rid,sendMessage)
                } else {
                    val activity = ActivityManager2.getInstance().currentActivity()
                    ToastHelper.infoToast(activity, "稍后尝试，对方正在重启服务")
                }
            }
        }
    }
    
    fun showSendMessageDialog(sendMessageBottomDialog: SendMessageBottomDialog,devInfo: DevInfo) {
        val activity = ActivityManager2.getInstance().currentActivity()
        feedbackDialog = Dialog(activity, R.style.AppDialogTheme)
        val dialogSendMessageBinding : DialogSendMessageBinding = DialogSendMessageBinding.inflate(activity.layoutInflater)
        feedbackDialog?.setContentView(dialogSendMessageBinding.root)
        // cancle outside
        feedbackDialog?.setCanceledOnTouchOutside(true)
        feedbackDialog?.setCancelable(true)
        // dialog window
        val window = feedbackDialog?.window
        if (window != null) {
            // The attributes are read, changed and assigned back so that the full width takes
            // effect on the window.
            val lp = window.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.setGravity(Gravity.CENTER)
            window.attributes = lp
            window.setDimAmount(0.2f)
        }
        feedbackDialog?.show()
        
        // Focus and the soft keyboard are requested 200 ms after show(), so the dialog window is
        // in place before the keyboard is asked for.
        Handler(Looper.getMainLooper()).postDelayed({
            dialogSendMessageBinding.etInputMessage.isFocusable = true
            dialogSendMessageBinding.etInputMessage.isFocusableInTouchMode = true
            dialogSendMessageBinding.etInputMessage.requestFocus()
            
            // focus
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(dialogSendMessageBinding.etInputMessage, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
        
        val fillColor: Int = Color.parseColor("#2882DC")
        val shadowColor: Int = Color.BLACK
        
        // 混合比例 (0.0~1.0, 值越大阴影越深)
        val shadowDepth = 0.1f
        
        // 使用 ColorUtils 混合颜色
        val shadowColorSecondary: Int = ColorUtils.blendARGB(
            fillColor,
            shadowColor,
            shadowDepth
        )
        
        
        dialogSendMessageBinding.btnSend.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(activity, R.color.app_primary_color))
            .setSolidPressedColor(shadowColorSecondary)
            .intoBackground()
        
        
        setOnclickNoRepeat(
            dialogSendMessageBinding.btnStick,
            dialogSendMessageBinding.btnSend,
            dialogSendMessageBinding.btnCancel
        ){ view ->
            if (view == dialogSendMessageBinding.btnSend) {
                // The text is trimmed first. If it is empty after trimming, nothing is sent and
                // the dialog stays open.
                val string = dialogSendMessageBinding.etInputMessage.textStringTrim()
                if (string.isNotEmpty()){
                    KeyboardUtils.hideKeyboard(dialogSendMessageBinding.etInputMessage)
                    val hostIp = devInfo.h
                    val rid = devInfo.rid
                    val type = devInfo.type
                    // For types outside 0 to 3 nothing is sent, yet the dialog is still dismissed
                    // below.
                    when (type){
                        0,3-> connectLocal(hostIp, rid,type,string)
                        1,2-> rtcTransferFiles(rid,string)
                    }
                    // The dialog closes right away. The TCP outcome arrives later as toasts on the
                    // current activity, not in this dialog.
                    dismissDialog()
                }
            } else if (view == dialogSendMessageBinding.btnStick) {
                // A null clipboard result sets the field to null, which clears it; otherwise the
                // clipboard text replaces the field. The cursor then moves to the end, using
                // position 0 when the text is null.
                val emptyString = getClipboardContent(activity)
                (if (emptyString == null) null else toEditable(emptyString)).also { dialogSendMessageBinding.etInputMessage.text = it }
                dialogSendMessageBinding.etInputMessage.setSelection(
                    (dialogSendMessageBinding.etInputMessage.text?.length ?: 0)
                )
                
            } else if (view == dialogSendMessageBinding.btnCancel) {
                dismissDialog()
            }
        }
        
        
        // Read once when the dialog opens, so later clipboard changes do not update it.
        val isStick = isClipboardNotEmpty(activity)
        println("isStick:$isStick")
        dialogSendMessageBinding.btnStick.isVisible = if (!isStick) {
            false
        } else {
            true
        }
        
        dialogSendMessageBinding.etInputMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                println("isStick:::$isStick")
                // Example: if the dialog opened with a non-empty clipboard, typing "a" hides the
                // paste button and deleting back to empty shows it again. If the clipboard was
                // empty, the button stays hidden.
                dialogSendMessageBinding.btnStick.isVisible =
                    if (isStick && editable.isNullOrEmpty()){
                        true
                    } else {
                        false
                    }
            }
            
        })
        
        
        monitorReceived?.cancel()
        monitorReceived = AppCoroutineScope.io.launch {
        
            while (isActive) {
            
            }
        }
        // The local copy lets the dismiss listener cancel the job started by this call, even after
        // a later call replaces monitorReceived.
        val job = monitorReceived
        feedbackDialog?.setOnDismissListener { job?.cancel() }
    }
}
