/*
 * Shows a bottom sheet that explains why a permission is needed or, in mode 4, asks the user to
 * accept the terms. The caller sets the mode and may assign the callback before showing it;
 * onViewCreated then styles the confirm button, fills the texts from the mode and wires both
 * buttons. Each button dismisses the sheet and reports the choice with the mode, but refusing the
 * terms first opens a second dialog and, if the user leaves, closes all activities. In mode 4 the
 * two quoted document names in the body become links to web pages.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.getColor
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.databinding.DialogBottomStoragePermissionDescBinding
import com.nortalio.file.core.common.dialog.manager.DialogManager
import android.text.method.LinkMovementMethod

class PermissionExplainBottomDialog:
    BaseBottomDialog<DialogBottomStoragePermissionDescBinding>() {
    // 0: 相册, 1: 文件, 2: 扫一扫, 3: 通讯录, 4: 隐私政策, 6: 手机状态
    var mPermissionExplainMode = -1;

    /**
     * Receives true for the confirm button or false for a refusal, plus the mode being shown; it
     * runs after dismiss() has been called.
     */
    var onPermissionExplainCallback: ((Boolean,Int) -> Unit)? = null

    fun initClick() {
        setOnclickNoRepeat(arrayOf(mBinding.btnAppIntroAgree,mBinding.btnAppIntroDisagree)) {
            //点击不同意：隐私政策模式下弹出挽留提示，否则直接关闭弹窗
            if (it == mBinding.btnAppIntroDisagree) {
                //是否为同意用户协议
                if (mPermissionExplainMode == 4) {
                    // The second dialog's first argument tells whether the user chose to stay;
                    // staying leaves this sheet open so the choice can be made again.
                    DialogManager.showAppInfoAgreeHintDialog(requireActivity()) { isContinueToRemain, _ ->
                        // 还想逗留一会
                        if (isContinueToRemain) {
                            println("还想逗留一会～")
                        }else {
                            dismiss()
                            onPermissionExplainCallback?.invoke(false,mPermissionExplainMode)
                            // Leaving the terms closes every activity the manager tracks, after
                            // the callback has reported the refusal.
                            ActivityManager2.getInstance().finishAll()
                        }
                    }
                }else {
                    dismiss()
                    onPermissionExplainCallback?.invoke(false,mPermissionExplainMode)
                }
            } else if (it == mBinding.btnAppIntroAgree) {
                dismiss()
                onPermissionExplainCallback?.invoke(true,mPermissionExplainMode)
            }
        }
    }

    //根据说明类型设置标题、说明文字和按钮文字
    fun initRender() {
        var title = ""
        var descList = ""
        // There is no else branch, so a mode such as 5 keeps both strings empty.
        when(mPermissionExplainMode) {
            0 -> {
                title = "系统相册授权说明"
                descList = "会访问手机的相册、媒体相关文件的功能，用于星帆助手对图片、视频等文件的传输、保存等相关操作,未避免该功能无法使用，需要您授予相关权限。"
            }
            1 -> {
                title = "系统文件授权说明"
                descList = "会访问手机的外部储存目录,会使用文件存储权限读写，用于星帆助手对外部储存目录的增、删、改、查等相关操作,未避免该功能无法使用,需要您授予相关权限。"
            }
            2 -> {
                title = "扫一扫授权说明"
                descList = "会访问手机的相机功能用于识别二维码，用于星帆助手对文件的传输和接收,未避免该功能无法使用,需要您授予相关权限。"
            }
            3 -> {
                title =  "传输&备份&导入通讯录授权说明"
                descList = "会访问手机的通讯录,用于星帆助手对本地通讯录的备份、修改、同步、导入,未避免该功能无法使用,需要您授予相关权限。"
            }
            4 -> {
                title =  "温馨提示"
                descList = "欢迎使用星帆助手。在使用星帆助手前，请认证阅读《用户协议》和《星帆助手功能隐私政策》。根据《常见类型移动互联网应用程序必要个人信息范围规定》，文件管家的主要功能为文件处理、传输等主要功能时收集、处理相关必要信息，星帆助手会收集个人信息用于报错机型追溯、和鉴别设备唯一性等，收集的具体的个人信息和用途请认真阅读完隐私政策并且同意才能继续使用我们的产品。"
            }
            6 -> {
                title =  "获取手机状态以及网络信息权限说明"
                descList = "会访问手机的电话的状态，如设备唯一ID（IMEI）、获取IP地址，网络连接信息，用于星帆助手在网络信息等手机状态变化的情况下及时切换对应的服务，并且ip地址也作为设备唯一的标识的条件之一，未避免该功能无法使用，需要您授予相关权限。"
            }
        }
        mBinding.tvAppIntroTitle.text = title
        mBinding.tvAppIntro.text = descList
        val pos = if (mPermissionExplainMode == 4) "同意并继续" else "去授权"
        val neg = if (mPermissionExplainMode == 4) "不同意" else "拒绝"
        mBinding.btnAppIntroAgree.text = pos
        mBinding.btnAppIntroDisagree.text = neg
        mBinding.tvAppIntro.movementMethod = LinkMovementMethod.getInstance() // 处理文字中的点击效果
        // Only the mode 4 body contains the two quoted names, so links appear only there; the
        // first opens web mode 1 and the second the default mode 0.
        mBinding.tvAppIntro.text = descList.replaceSpan("《用户协议》") {
            HighlightSpan(getColor(R.color.app_primary_color), Typeface.defaultFromStyle(Typeface.BOLD)) {
                toWeb(1)
            }
        }.replaceSpan("《星帆助手功能隐私政策》") {
            HighlightSpan(getColor(R.color.app_primary_color), Typeface.defaultFromStyle(Typeface.BOLD)) {
                toWeb()
            }
        }
    }

    fun initView() {
        //按下时的颜色：在蓝色中混入10%的黑色
        val darkeningColor = Color.BLACK
        val opacity = 0.1f
        //通过colorUtlis来计算对应的混合颜色值
        val darkenedColor = ColorUtils.blendARGB(Color.parseColor("#2882DC"), darkeningColor, opacity)
        mBinding.btnAppIntroAgree.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(requireActivity(),R.color.app_primary_color))
            .setSolidPressedColor(darkenedColor)
            .intoBackground()
    }

    // 预处理Dialog窗口
    override fun onStart() {
        super.onStart()
        dialog?.let {
            // In mode 4 neither an outside tap nor the back key closes the sheet, so the user must
            // pick a button.
            dialog?.setCanceledOnTouchOutside((mPermissionExplainMode != 4))
            isCancelable = mPermissionExplainMode != 4
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置状态栏颜色为白色
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .init()
        // The mode must be set by now, because initRender reads it once and later mode changes do
        // not redraw the texts.
        initView()
        initRender()
        initClick()
    }

    /**
     * Only stores the mode without touching views, so call it before the sheet is shown.
     */
    fun setPermissionExplain(permissionExplainMode: Int) {
        mPermissionExplainMode = permissionExplainMode
    }

    fun toWeb(mode: Int = 0) {
        // Mode 0 selects one terms page and any other value the other; both the mode and the
        // chosen address go to the web view route as extras.
        ARouter.getInstance().build(Uri.parse("/common/WebViewActivity"))
            .withInt("key_web_url_mode",mode)
            .withString(
                "key_web_url",
                if (mode == 0) "https://file.example/rule/copyrightTerms.html" else "https://file.example/rule/serviceTerms.html"
            ).navigation()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBottomStoragePermissionDescBinding {
        // attachToParent is false so the root is returned unattached for the fragment to place.
        return DialogBottomStoragePermissionDescBinding.inflate(inflater, container,false)
    }

}
