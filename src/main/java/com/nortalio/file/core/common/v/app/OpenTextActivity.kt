/*
 * Shows a text file in a paged reader screen, opened by route with a file path and an optional uri
 * that the router injects. initView sizes the bottom properties popup and fills it from two JSON
 * asset lists. onRequestData builds the page loader and hands it to the page view. onBindViewClick
 * wires the back buttons, the page view's centre tap and the popup's selections. A centre tap
 * slides the top and bottom menus in or out, tracked by controllerShow, and popup selections are
 * routed by the type or value of their data to the page loader.
 */
package com.nortalio.file.core.common.v.app

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.setTint
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.utils.AssetsUtils
import com.nortalio.file.core.base.utils.BrightnessUtils
import com.nortalio.file.core.common.databinding.ActivityOpenTextBinding
import com.nortalio.file.core.common.databinding.DialogBottomPropertiesMenuBinding
import com.nortalio.file.core.common.popup.PopupBottomPropertiesMenu
import com.nortalio.file.core.common.utils.GsonUtil
import com.nortalio.file.core.common.v.adapter.ReadFontSelectColorAdapter
import com.nortalio.file.core.common.widget.dialog.DialogSheet
import com.nortalio.file.core.entity.ItemReadColor
import com.nortalio.file.core.entity.ItemReadColorItem
import com.nortalio.file.core.entity.PageModeEntity
import com.nortalio.file.core.entity.PageModeEntityItem
import com.nortalio.file.core.read.widget.LocalPageLoader
import com.nortalio.file.core.read.widget.PageLoader
import com.nortalio.file.core.read.widget.PageMode
import com.nortalio.file.core.read.widget.PageView
import com.nortalio.file.core.theme.R

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @导航 "/common/OpenTextActivity"
 * @描述 文本打开界面
 */
@Route(path = "/common/OpenTextActivity")
class OpenTextActivity : AppActivity<ActivityOpenTextBinding, BaseViewModel>() {
    /** 文件路径*/
    @JvmField
    @Autowired(name = "key_open_txt_path")
    var mFilePath: String = ""

    /** 用户选择的文件uri*/
    @JvmField
    @Autowired(name = "key_jump_select_uri")
    var currentUri: String? = null

    /**
     * 底部属性dialog
     */
    private val mDialogSheet: DialogSheet by lazy { DialogSheet(this) }

    /** 底部属性菜单布局 */
    private val mDialogBottomPropertiesMenuBinding: DialogBottomPropertiesMenuBinding by lazy {
        // Inflated once on first use, so every call to showPropertySettingsMenuDialog reuses this
        // same root view.
        DialogBottomPropertiesMenuBinding.inflate(layoutInflater)
    }

    /* 字体颜色适配器 */
    private val mReadFontSelectColorAdapter: ReadFontSelectColorAdapter by lazy {
        ReadFontSelectColorAdapter()
    }

    /** 阅读颜色列表 */
    private val mReadColorList by lazy {
        // Parsed from the asset file on first access; the popup in initView and the font colour
        // adapter both read this one instance.
        GsonUtil.fromJson(
            AssetsUtils.getStringFromAssert(
                this@OpenTextActivity,
                "read_color.json"
            ),
            ItemReadColor::class.java
        )
    }

    /** 页面滚动模式*/
    private val mPageModeEntity by lazy {
        // The order of entries in this asset decides which page mode each row gets, because the
        // popup listener maps the selected position 0, 1 and 2 to fixed modes.
        GsonUtil.fromJson(
            AssetsUtils.getStringFromAssert(
                this@OpenTextActivity,
                "read_pager_mode.json"
            ),
            PageModeEntity::class.java
        )
    }

    /** 底部属性*/
    private val mPopupBottomPropertiesMenu by lazy {
        // The builder itself serves as the popup: isShowing, dismiss and showAsDropDown are all
        // called on it.
        PopupBottomPropertiesMenu.Builder(this@OpenTextActivity)
    }

    /**
     * Stays null until the coroutine in onRequestData assigns it.
     */
    var mPageLoader: PageLoader? = null

    /** 是否显示控制器 */
    private var controllerShow = false

    /**
     * Duration in milliseconds of each menu slide animation.
     */
    private val ANIM_TIME = 500

    override val mViewModel: BaseViewModel
        get() = TODO("Not yet implemented")

    /**
     * Returns the opposite of the base result; for example, if the base returns true, this screen
     * returns false.
     */
    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        return !super.showTitleBar(isTitleBar)
    }

    /**
     * Inverts the base result in the same way as showTitleBar.
     */
    override fun showNavBar(isNavBar: Boolean): Boolean {
        return !super.showNavBar(isNavBar)
    }

    /**
     * Inverts the base result in the same way as showTitleBar.
     */
    override fun isSwipeBack(isSwipe: Boolean): Boolean {
        return !super.isSwipeBack(isSwipe)
    }

    override fun ActivityOpenTextBinding.initView() {
        // Uses the last path segment, so "/a/b/c.txt" gives the title "c.txt".
        setTitle(File(mFilePath).name)
        // The popup spans the full screen width and is 9/16 of it tall; for a width of 1080 px,
        // 9720 / 16 = 607.5 is cut by integer division to 607.
        mPopupBottomPropertiesMenu
            .setWidth(SCREEN_WIDTH())
            .setHeight(SCREEN_WIDTH() * 9 / 16)
            .setList(mReadColorList)
            .setPageModeList(mPageModeEntity)
            .setAnimStyle(com.nortalio.file.core.base.R.style.AnimUp)
            .setOutsideTouchable(false)
            .setFocusable(false)
    }

    /**
     * 显示关闭点击动画
     */
    private fun initClickAnim() {
        println("initClickAnim:$controllerShow")
        // While hidden, the top bar slides from minus its height to 0 and the bottom bar slides
        // from plus its height to 0, so both move in from off screen.
        if (!controllerShow) {
            ValueAnimator.ofInt(-mBinding.tlTopMenu.height, 0).apply {
                this.duration = ANIM_TIME.toLong()
                this.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int
                    mBinding.tlTopMenu.translationY = value.toFloat()
                    // The start value is minus the height, so an INVISIBLE top bar is made visible
                    // when the animator reports that first value, before it moves.
                    if (value == -mBinding.tlTopMenu.height) {
                        if (mBinding.tlTopMenu.visibility == View.INVISIBLE) {
                            mBinding.tlTopMenu.visibility = View.VISIBLE
                        }
                    }
                }
                this.start()
            }

            ValueAnimator.ofInt(mBinding.flBottomMenu.height, 0).apply {
                this.duration = ANIM_TIME.toLong()
                this.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int
                    mBinding.flBottomMenu.translationY = value.toFloat()
                    // For the bottom bar the start value is plus its height, and visibility is
                    // restored at that value.
                    if (value == mBinding.flBottomMenu.height) {
                        if (mBinding.flBottomMenu.visibility == View.INVISIBLE) {
                            mBinding.flBottomMenu.visibility = View.VISIBLE
                        }
                    }
                }
                this.start()
            }

            // The flag flips as soon as the animators start, not when they end; a second tap
            // during the slide starts the opposite animators from their fixed start values.
            controllerShow = true
        } else {
            // Hiding the controls also closes the popup and resets the icon tint, so the popup
            // does not stay open over hidden menus.
            if (mPopupBottomPropertiesMenu.isShowing) {
                mBinding.ivProperties.setTint(R.color.read_txt_color)
                mPopupBottomPropertiesMenu.dismiss()
            }

            ValueAnimator.ofInt(0, -mBinding.tlTopMenu.height).apply {
                this.duration = ANIM_TIME.toLong()
                this.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int
                    mBinding.tlTopMenu.translationY = value.toFloat()
                    // Here the height value is the end of the slide, so the bar turns INVISIBLE
                    // only once it is fully off screen.
                    if (value == -mBinding.tlTopMenu.height) {
                        if (mBinding.tlTopMenu.visibility == View.VISIBLE) {
                            mBinding.tlTopMenu.visibility = View.INVISIBLE
                        }
                    }
                }
                this.start()
            }
            ValueAnimator.ofInt(0, mBinding.flBottomMenu.height).apply {
                this.duration = ANIM_TIME.toLong()
                this.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int
                    mBinding.flBottomMenu.translationY = value.toFloat()
                    if (value == mBinding.flBottomMenu.height) {
                        if (mBinding.flBottomMenu.visibility == View.VISIBLE) {
                            mBinding.flBottomMenu.visibility = View.INVISIBLE
                        }
                    }
                }
                this.start()
            }
            controllerShow = false
        }
    }


    /**
     * 显示底部属性设置对话框
     */
    private fun showPropertySettingsMenuDialog() {
        // The sheet is shown first; the colour list's layout manager, adapter and spacing are then
        // set on the reused binding.
        mDialogSheet.setView(mDialogBottomPropertiesMenuBinding.root)
        mDialogSheet.show()
        mDialogBottomPropertiesMenuBinding.rvFontColor.apply {
            this@apply.layoutManager = LinearLayoutManager(
                this@OpenTextActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // Transparent 20 dp gaps go before the first item, between items and after the last
            // item of the horizontal list.
            this@apply.adapter = mReadFontSelectColorAdapter
            this@apply.addItemDecoration(
                RecyclerViewLinearItemDecoration.Builder(this@OpenTextActivity)
                    .color(getColors(com.nortalio.file.core.base.R.color.transparent))
                    .firstLineVisible(true)
                    .lastLineVisible(true)
                    .thickness(dp2px(20))
                    .create()
            )
        }
        mReadFontSelectColorAdapter.submitList(mReadColorList)
        // A click only records the selected index in the adapter; nothing here applies the colour
        // to the page.
        mReadFontSelectColorAdapter.setOnItemClickListener { adapter, view, position ->
            mReadFontSelectColorAdapter.setSelectColorIndex(position)
        }
    }

    override fun renderData() {
        super.renderData()
        // Sets the toolbar title again from the file name after the base class has rendered.
        mBinding.toolbar.setTitle(File(mFilePath).name)
    }

    override fun onRequestData() {
        super.onRequestData()
        lifecycleScope.launch {
            // The loader's constructor touches the page view, so it is built on the main thread.
            // mPageLoader stays null until this runs. Every popup action goes through ?. and
            // does nothing before then.
            withContext(Dispatchers.Main) {
                // A null or empty uri passes "" as the third argument; otherwise the uri string is
                // passed, and the !! holds because the check above has already ruled out null.
                mPageLoader = if (currentUri.isNullOrEmpty()) {
                    LocalPageLoader(mBinding.viewPage, mFilePath, "")
                } else {
                    LocalPageLoader(mBinding.viewPage, mFilePath, currentUri!!)
                }
                // Gives the view the loader it draws from; the cast removes the nullable type.
                mBinding.viewPage.getPageLoader(mPageLoader as PageLoader)
            }
        }

    }


    override fun onResume() {
        super.onResume()
        // Marks the top menu as the title bar so ImmersionBar offsets it for the status bar; this
        // runs again on every resume.
        ImmersionBar.with(this)
            .titleBar(mBinding.tlTopMenu)
            .init()
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        // The three views share one click handler that ignores repeated clicks, and the branch is
        // chosen by which view was clicked.
        arrayOf(mBinding.flPropertiesMenu, mBinding.flBack, mBinding.toolbar.leftView).setOnclickNoRepeat {
            when (it) {
                mBinding.flPropertiesMenu -> {
                    val location = IntArray(2)
                    mBinding.flBottomMenu.getLocationOnScreen(location)
                    // Toggles the popup, and the icon tint shows its state; the y offset of minus
                    // the bottom menu's height puts the popup at that menu's top edge instead of
                    // below it.
                    if (mPopupBottomPropertiesMenu.isShowing) {
                        mBinding.ivProperties.setTint(R.color.read_txt_color)
                        mPopupBottomPropertiesMenu.dismiss()
                    } else {
                        mBinding.ivProperties.setTint(R.color.read_select_color)
                        mPopupBottomPropertiesMenu.showAsDropDown(
                            mBinding.flBottomMenu,
                            0,
                            -mBinding.flBottomMenu.height
                        )
                    }
                }

                // Back and the toolbar's left view do the same thing: reset the tint, close the
                // popup, toggle the controls and finish.
                mBinding.flBack -> {
                    mBinding.ivProperties.setTint(R.color.read_txt_color)
                    mPopupBottomPropertiesMenu.dismiss()
                    initClickAnim()
                    finish()
                }

                mBinding.toolbar.leftView -> {
                    mBinding.ivProperties.setTint(R.color.read_txt_color)
                    mPopupBottomPropertiesMenu.dismiss()
                    initClickAnim()
                    finish()
                }
            }
        }

        // Only the centre tap acts here; onTouch returns true, and the other callbacks are empty.
        mBinding.viewPage.setTouchListener(object : PageView.TouchListener {
            override fun center() {
                initClickAnim()
            }

            override fun cancel() {}

            override fun onTouch(): Boolean {
                return true
            }

            override fun prePage() {
            }

            override fun nextPage() {
            }
        })

        mPopupBottomPropertiesMenu.setListener(object : PopupBottomPropertiesMenu.OnListener<Any> {

            override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: Any) {
                // Typed entries are matched by class, command strings by equality, and a Boolean
                // is handled as night mode.
                when (data) {
                    is ItemReadColorItem -> {
                        // Both colours come from the entry's strings; Color.parseColor throws
                        // IllegalArgumentException if either one is malformed.
                        mPageLoader?.setWindowBackGroundColor(
                            Color.parseColor(data.background_color),
                            Color.parseColor(data.font_color)
                        )
                    }

                    is PageModeEntityItem -> {
                        // Positions 0, 1 and 2 pick simulation, cover and slide; any other
                        // position falls back to NONE.
                        when (position) {
                            0 -> {
                                mPageLoader?.setPageMode(PageMode.SIMULATION)
                            }

                            1 -> {
                                mPageLoader?.setPageMode(PageMode.COVER)
                            }

                            2 -> {
                                mPageLoader?.setPageMode(PageMode.SLIDE)
                            }

                            else -> {
                                mPageLoader?.setPageMode(PageMode.NONE)
                            }
                        }
                    }

                    "adjust_brightness" -> {
                        // For this command, position carries the brightness value rather than a
                        // list index.
                        BrightnessUtils.setBrightness(this@OpenTextActivity, position)
                    }

                    "lower" -> {
                        // "lower" passes false and "turn_up" passes true to the same loader
                        // method.
                        mPageLoader?.setTextSize(false)

                    }

                    "turn_up" -> {
                        mPageLoader?.setTextSize(true)
                    }

                    is Boolean -> {
                        // 夜间模式
                        if (data) {
                            // True and false each select a fixed pair of background and font
                            // colours.
                            mPageLoader?.setWindowBackGroundColor(
                                Color.parseColor("#272727"),
                                Color.parseColor("#6C6C6C")
                            )
                        } else {
                            mPageLoader?.setWindowBackGroundColor(
                                Color.parseColor("#F5F5F5"),
                                Color.parseColor("#292927")
                            )
                        }
                    }
                }
            }
        })
    }
}
