/*
 * Shows a bottom sheet with a ViewPager2 of remote connection forms, linked to a TabLayout through
 * a TabLayoutMediator that labels the tabs FTP, WebDAV and SMB. onViewCreated expands the sheet,
 * styles the system bars, then calls initView, which sets up the pager, the tab dividers and
 * custom tab views. onStart sizes the sheet to 90% of the full screen height. changeCallback
 * enlarges the selected tab's text and shrinks the rest, and onDestroy detaches the mediator and
 * unregisters that callback.
 */
package com.nortalio.file.feature.document.v.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.hjq.shape.view.ShapeTextView
import com.nortalio.file.core.base.ext.SCREEN_HEIGHT
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.common.databinding.ItemDescLayoutBinding
import com.nortalio.file.feature.document.databinding.DialogBottomCreateRemoteConnectBinding
import com.nortalio.file.feature.document.v.activity.RemoteServerActivity
import com.nortalio.file.feature.document.v.vp.RemoteConnectVpAdapter

class CreateRemoteConnectBottomDialog : BottomSheetDialogFragment() {

    private val mBinding by lazy(LazyThreadSafetyMode.NONE) { DialogBottomCreateRemoteConnectBinding.inflate(layoutInflater) }
    private val itemBinding by lazy(LazyThreadSafetyMode.NONE) { ItemDescLayoutBinding.inflate(layoutInflater) }


    /**
     * The mediator picks titles by page position, so this order is the order of the tab labels.
     */
    private val tabs = arrayOf("FTP", "WebDAV", "SMB")

    private val activeColor = Color.parseColor("#ff678f")
    private val normalColor = Color.parseColor("#666666")

    /**
     * These values are applied through the textSize setter, which reads them as sp.
     */
    private val activeSize = 20.0f
    private val normalSize = 14.0f
    /**
     * Null until initView attaches it; it is kept so onDestroy can detach it.
     */
    private var mediator: TabLayoutMediator? = null
    /**
     * The pages belong to this dialog's child fragment manager and follow its lifecycle.
     */
    private val mRemoteConnectVpAdapter by lazy(LazyThreadSafetyMode.NONE) { RemoteConnectVpAdapter(childFragmentManager, lifecycle) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, com.nortalio.file.core.common.R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return mBinding.root
    }





    override fun onDestroy() {
        // Detaching removes the links the mediator set between the tab layout and the pager.
        mediator?.detach()
        mBinding.vpCreateConnect.unregisterOnPageChangeCallback(changeCallback)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // For example, 2000 + 50 + 100 = 2150 px of full screen height, and 2150 times 0.9 gives
        // 1935 px for the sheet.
        val screenHeight = resources.displayMetrics.heightPixels
        // 90% of the full screen height including the system bars
        val dialogHeight = (SCREEN_HEIGHT() + requireActivity().statusBarHeight + navigationBarHeight).times(0.9f).toInt()
        val dialog: BottomSheetDialog = dialog as BottomSheetDialog

        dialog.window?.setDimAmount(0.2f)

        val sheet = dialog.delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!

        sheet.apply {
            val layoutParams = this.layoutParams as CoordinatorLayout.LayoutParams
            // Matching the layout height and the peek height makes the collapsed sheet show its
            // full height.
            layoutParams.height = dialogHeight
            this.layoutParams = layoutParams

            val hCompat = BottomSheetBehavior.from(sheet)
            hCompat.peekHeight = dialogHeight
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Immersive system bar setup
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        initView()

        initRender()

        initClick()
    }

    fun dismissDialog() {
        // Only a RemoteServerActivity host is asked to request before the sheet closes.
        if (requireActivity() is RemoteServerActivity) {
            val activity = requireActivity() as RemoteServerActivity
            activity.request()
        }
        dismiss()
    }

    fun initView() {
        mBinding.vpCreateConnect.apply {
            // A limit of 3 keeps all three forms alive off screen, and with swiping off, pages
            // change only through the tabs.
            offscreenPageLimit = 3
            adapter = mRemoteConnectVpAdapter
            isUserInputEnabled = false
        }

        (mBinding.tabLayout.getChildAt(0) as LinearLayout).apply {
            // The tab layout's first child is the strip that holds the tab views, so the dividers
            // are drawn between tabs with 5 dp of padding.
            dividerPadding = dp2px(5)
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = ContextCompat.getDrawable(requireActivity(), com.nortalio.file.core.common.R.drawable.layout_divider_vertical)
        }

        mediator = TabLayoutMediator(mBinding.tabLayout, mBinding.vpCreateConnect) { tab, position ->
            LayoutInflater.from(requireActivity()).inflate(com.nortalio.file.core.common.R.layout.item_desc_layout, null)
                .apply {
                    // This cast throws unless the root of item_desc_layout is a ShapeTextView.
                    this as ShapeTextView
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    layoutParams = params
                    text = tabs[position]
                    tab.customView = this
                }
        }
        // Attaching builds one tab per adapter page and keeps tab selection and page selection in
        // step.
        mediator!!.attach()
    }

    fun initRender() {

    }

    fun initClick() {

    }

    /**
     * On each page selection it walks every tab; for example, at position 1 the WebDAV tab gets 20
     * and the FTP and SMB tabs get 14. The cast relies on the mediator having set every custom
     * view.
     */
    private val changeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {

            (0 until mBinding.tabLayout.tabCount).forEach {
                mBinding.tabLayout.getTabAt(it)?.let {
                    val btnTab = it.customView as ShapeTextView
                    if (it.position == position) {
                        btnTab.textSize = activeSize
                    } else {
                        btnTab.textSize = normalSize
                    }
                }
            }
        }
    }
}
