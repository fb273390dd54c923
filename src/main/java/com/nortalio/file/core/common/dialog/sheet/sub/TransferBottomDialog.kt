/*
 * A bottom sheet offering four transfer actions plus cancel. Each tap closes the sheet and reports
 * an integer code through onTransferCallBack. Receiving and Wi-Fi transfer also open an ARouter
 * route. The Wi-Fi route carries mCurrentDirPath, so setCurrentPath must be called before the user
 * taps. initRender shows the device name along with a browser address styled as a link.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.MutableLiveData
import com.gyf.immersionbar.ImmersionBar
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.databinding.DialogBottomTransferMethodBinding
import com.nortalio.file.core.common.v.app.AppConfig
import com.alibaba.android.arouter.launcher.ARouter

class TransferBottomDialog : BaseBottomDialog<DialogBottomTransferMethodBinding>() {
    /**
     * The codes are 0 send file, 1 send text, 2 receive file, 3 Wi-Fi and 4 cancel.
     */
    var onTransferCallBack: ((Int) -> Unit)? = null

    @Deprecated("废弃")
    var isSendFile = MutableLiveData<Boolean>()

    /**
     * Nullable but starts empty. A null value is sent as an empty string in the Wi-Fi route extra.
     */
    var mCurrentDirPath: String? = ""

    private fun initView() {
        // The same 10% blend toward black serves as the shared pressed color for all four action
        // buttons.
        val matColor = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1f)

        mBinding.btnWiFi.shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(matColor)
            .intoBackground()
        mBinding.btnSendFile.shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(matColor)
            .intoBackground()
        mBinding.btnSendText.shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(matColor)
            .intoBackground()
        mBinding.btnReceivedFile.shapeDrawableBuilder.setSolidColor(
            ContextCompat.getColor(requireActivity(), R.color.app_primary_color)
        ).setSolidPressedColor(matColor).intoBackground()

    }

    private fun initClick() {
        setOnclickNoRepeat(
            arrayOf(
                mBinding.btnWiFi,
                mBinding.btnSendFile,
                mBinding.btnSendText,
                mBinding.btnReceivedFile,
                mBinding.btnCancel
            )
        ) {
            // The sheet closes before any branch runs, so the callback and navigation happen after
            // dismiss has been requested.
            dismiss()

            when (it) {
                mBinding.btnSendFile -> {
                    // The callback fires before the LiveData post, so callback listeners hear
                    // first.
                    onTransferCallBack?.invoke(0)

                    isSendFile.postValue(true)
                }

                mBinding.btnSendText -> {
                    onTransferCallBack?.invoke(1)
                }

                mBinding.btnReceivedFile -> {
                    onTransferCallBack?.invoke(2)

                    // The callback fires first, then the connect-device route opens with no
                    // extras.
                    ARouter.getInstance()
                        .build(Uri.parse("/document/ConnectDeviceActivity"))
                        .navigation()
                }

                mBinding.btnWiFi -> {
                    onTransferCallBack?.invoke(3)
                    // The folder path is passed under "key_jump_select_folder_path" so the Wi-Fi
                    // screen receives the directory set through setCurrentPath.
                    ARouter.getInstance().build(Uri.parse("/document/WifiTransferActivity"))
                        .withString("key_jump_select_folder_path", mCurrentDirPath ?: "")
                        .navigation()
                }

                mBinding.btnCancel -> {
                    onTransferCallBack?.invoke(4)
                }
            }
        }
    }

    private fun initRender() {
        // Matching text is tinted with the base color. The highlight color and alpha make touches
        // leave no visible highlight, and the underline is removed.
        val links =
            Link("f.filehub.example").setTextColor(Color.parseColor("#2882DC")).setTextColorOfHighlightedLink(Color.parseColor("#00000000"))
                .setHighlightAlpha(0.0f).setUnderlined(false)


        mBinding.tvTransferName.apply {
            // substringBefore(",") keeps only the text before the first comma. For example,
            // "Phone,123" shows as "Phone", and a name with no comma is shown in full.
            text = "我的设备名：${AppConfig.getTransferName().substringBefore(",")} \n电脑浏览器访问 f.filehub.example 可互传文件"
            applyLinks(links)
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(com.nortalio.file.core.common.R.color.white).init()

        initView()
        initRender()
        initClick()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogBottomTransferMethodBinding.inflate(inflater, container, false)

    /**
     * Must be called before the user taps Wi-Fi, because the value is only read inside the click
     * handler.
     */
    fun setCurrentPath(path: String) {
        mCurrentDirPath = path

    }
}
