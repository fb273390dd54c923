/*
 * Settings screen of the home page. Clicks on four rows open the app market, the about page, a
 * feedback dialog or a dialog for renaming the transfer name. The encryption switch stores its
 * state in MMKV. The dark-mode switch applies a skin and posts a theme event. initView sets both
 * switches from AppConfig, and onResume fills the toolbar and name labels each time the screen
 * returns.
 */
package com.nortalio.file.feature.home.v.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.appcompat.widget.AppCompatTextView
import com.gyf.immersionbar.ImmersionBar
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.MarketUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.manager.SkinHelper
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.ui.R
import com.nortalio.file.core.ui.widget.SwitchButton
import com.nortalio.file.feature.home.databinding.FragmentSettingBinding
import com.nortalio.file.feature.home.v.dialog.EditTransferNameDialogHelper
import com.nortalio.file.feature.home.v.dialog.FeedbackDialogHelper
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 首页 - 设置页
 */
class SettingFragment : AppFragment<FragmentSettingBinding, BaseViewModel>() {
    /**
     * Created lazily and scoped to this fragment.
     */
    override val mViewModel: BaseViewModel by viewModels()

    /**
     * Filled from arguments in renderData; stays null when the fragment was built without
     * newInstance.
     */
    private var param1: String? = null
    private var param2: String? = null


    override fun onBindViewClick() {
        // One handler serves all four rows; the when below picks the branch by comparing the
        // clicked view with each binding field.
        setOnclickNoRepeat(
            arrayOf(
                mBinding.rlEvaluate,
                mBinding.rlAboutMine,
                mBinding.rlFeedback,
                mBinding.rlTransferName
            )
        ) {
            when (it) {
                /*去评价*/
                mBinding.rlEvaluate -> {
                    // Passes this app's own package name, so the market opens this app's page.
                    MarketUtils.openAppMarket(requireActivity(), requireActivity().packageName)
                }

                /*关于我们*/
                mBinding.rlAboutMine -> {
                    // The route path is wrapped in a Uri for ARouter and resolved against the
                    // fragment's context.
                    ARouter.getInstance().build(Uri.parse("/mine/AboutMineActivity"))
                        .navigation(requireContext())
                }

                /*意见反馈*/
                mBinding.rlFeedback -> {
                    FeedbackDialogHelper.showFeedBackDialog(requireContext())
                }

                mBinding.rlTransferName -> {
                    // The callback writes the returned name straight into the label, so it shows
                    // before the next onResume.
                    EditTransferNameDialogHelper.showEditTransferNameDialog(requireContext()) {
                        mBinding.tvTransferName.text = it
                    }
                }
            }
        }

        // 监听"传输是否启用加密"的开关
        mBinding.btnEncryptionMode.setOnCheckedChangeListener { _, isChecked ->
            // 0 => 不加密; 2 => 加密
            val openEncrypted: Int = if (isChecked) 2 else 0
            // Stores 2 when checked and 0 when unchecked under this key.
            MMKVUtil.getInstance()
                .encode("key_transfer_encrypted_type", openEncrypted)
        }

        mBinding.btnDarkMode.setOnCheckedChangeListener { _, isChecked ->
            switchTransition()
            // Set before the skin guard, so the label follows the switch even when the skin is
            // already the requested one.
            mBinding.tvDarkModeDesc.text =
                if (isChecked) "深色模式" else "浅色模式"
            // Skin 2 is used for dark and 1 for light; returning early when that skin is active
            // skips both applySkin and the theme event.
            if (isChecked) {
                // 深色模式
                if (SkinHelper.getSkinIndex() == 2) return@setOnCheckedChangeListener
                SkinHelper.applySkin(2)
            } else {

                // 浅色模式
                if (SkinHelper.getSkinIndex() == 1) return@setOnCheckedChangeListener
                SkinHelper.applySkin(1)
            }
            // 更新皮肤后, 通知刷新皮肤
            val eventData = EventData(RequestCode.SWITCH_THEME, if (isChecked) "dark" else "light")
            // Posted only after a skin was applied, so receivers refresh once per real change.
            EventBusUtils.postEvent(eventData)

        }
    }


    /**
     * Runs on every resume, so the toolbar and labels refresh after the about page or a dialog
     * closes.
     */
    override fun onResume() {
        super.onResume()
        // 沉浸式
        ImmersionBar.with(requireActivity())
            .titleBar(mBinding.includedSettingToolBar.toolbar)
            .init()

        val tvToolBarTitle: AppCompatTextView = mBinding.includedSettingToolBar.tvCentTitle
        val imgToolBarRight: View = mBinding.includedSettingToolBar.btnTitleAdd
        // This screen shows only the centred title, not the add button.
        imgToolBarRight.visibility = View.GONE
        tvToolBarTitle.visibility = View.VISIBLE
        tvToolBarTitle.text = getString(R.string.title_setting)


        // An empty display name leaves the label's existing text in place.
        val rtcName = AppConfig.getRTCDisplayName()
        if (rtcName.isNotEmpty()) {
            mBinding.tvUserName.text = rtcName
        }

        val deviceName = AppConfig.getTransferName().substringAfterLast(",")
        // The stored name has the form "folder,device", so "Docs,Phone" gives "Docs"; a value
        // without a comma is shown whole.
        val fileRootFolderName = AppConfig.getTransferName().substringBefore(",")
        mBinding.tvTransferName.text = fileRootFolderName

    }

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun renderData() {
        // Missing keys give null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    /**
     * Switch states come from AppConfig, and the guide text gets a styled domain link.
     */
    @SuppressLint("SetTextI18n", "UseSupportActions", "RestrictedApi")
    override fun FragmentSettingBinding.initView() {
        // 传输是否进行加密
        mBinding.btnEncryptionMode.isChecked = AppConfig.isTransferFileEncrypt()
        // 深色模式
        mBinding.btnDarkMode.isChecked = AppConfig.isDarkModeTheme()

        // Matches the literal domain inside the guide text; a transparent highlight colour and
        // zero alpha mean a press shows no highlight.
        val searchHyperLink = Link("files.example")
            .setTextColor(Color.parseColor("#2882DC"))
            .setTextColorOfHighlightedLink(Color.parseColor("#00000000"))// 点击高亮时的文字颜色为透明
            .setHighlightAlpha(0f) // 高亮透明度为0
            .setUnderlined(false)
        val tvGuide = mBinding.tvTransferDesc
        tvGuide.text = "电脑浏览器访问 files.example 可互传文件"
        // Applied after the text is set, because it styles the text already in the view.
        tvGuide.applyLinks(searchHyperLink)
    }

    // 暂无切换动画
    private fun switchTransition() {
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SettingFragment.
         */
        @JvmStatic
        fun newInstance(param1:String, param2:String) =
            SettingFragment().apply {
                // Keys match those read back in renderData.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
