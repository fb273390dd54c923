/*
 * Builds each screen from a shared container: an optional title bar, the subclass's renderLayout
 * and an optional four-tab bottom bar, and links the screen to the app's LAN transfer services.
 * initStatusView fills the title and nav bindings through getTitleBarView and getBottomNavBarView,
 * so members that touch those lateinit bindings only work after it has run. onCreate, onResume and
 * onDestroy register and release the back callback, the shutdown receiver, the EventBus and
 * UdpHelper.callback. Network changes and UDP authorization requests start or stop transfer
 * servers on an IO coroutine. A counter lets loading-dialog calls nest.
 */
package com.nortalio.file.core.common.v.app

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.BuildCompat
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.bar.style.LightBarStyle
import com.hjq.bar.style.NightBarStyle
import com.nineoldandroids.animation.ValueAnimator
import com.nortalio.file.core.base.R as BaseR
import com.nortalio.file.core.base.action.HandlerAction
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.base.BaseActivity
import com.nortalio.file.core.base.base.BaseDialog
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.vibrate
import com.nortalio.file.core.base.ext.viewBinding
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.NavigationBarUtils
import com.nortalio.file.core.base.utils.DrawableUtils
import com.nortalio.file.core.base.utils.keyboard.KeyboardUtils
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.base.utils.network.monitor.enums.NetworkState
import com.nortalio.file.core.base.utils.network.monitor.interfaces.NetworkMonitor
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.databinding.ActivityTopContainerBinding
import com.nortalio.file.core.common.databinding.ViewNavBottomLayoutBinding
import com.nortalio.file.core.common.databinding.ViewTitleLayoutBinding
import com.nortalio.file.core.common.dialog.loading.LoadingDialog
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.ext.getNetworkType
import com.nortalio.file.core.common.ext.getRandomPortNumber
import com.nortalio.file.core.common.impl.OnBottomNavClickImpl
import com.nortalio.file.core.common.service.ShutdownReceiver
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.service.WebService
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.remote.udp.DeviceManager
import com.nortalio.file.core.common.utils.remote.udp.UdpHelper
import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager
import com.nortalio.file.core.common.utils.transfer.web.WebTransferHelper
import com.nortalio.file.core.entity.eventbus.EventData
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.nortalio.file.core.ui.R as UiR
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.runOnUI

/**
 * Subclasses supply the binding and view-model types to BaseActivity. Implementing UdpCallback
 * lets onResume install the current screen as UdpHelper.callback so that it receives authorization
 * requests.
 */
abstract class AppActivity<VB : ViewBinding, VM : BaseViewModel> : BaseActivity<VB, VM>(),
    HandlerAction, ActivityManager2.ApplicationLifecycleCallback, UdpHelper.UdpCallback {

    /**
     * These strings reach ObjectAnimator.ofFloat as property names, so they must match the View
     * setters setScaleX and setScaleY or the tab icon will not scale.
     */
    private val T_SCALE_X: String = "scaleX"
    private val T_SCALE_Y: String = "scaleY"
    /**
     * Holds only the dialog most recently built by tips(). Each call replaces the reference, and
     * onDestroy sets it to null.
     */
    private var tipDialog: QMUITipDialog? = null

    /**
     * Assigned in onCreate and unregistered in onDestroy. Using it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shutdownReceiver: ShutdownReceiver

    //是否注册EventBus
    private var mHaveRegisterEventBus: Boolean = false

    //title&底部tabBar(可选)视图绑定
    open lateinit var mViewTitleLayoutBinding: ViewTitleLayoutBinding
    /**
     * Both bindings are assigned only inside getTitleBarView and getBottomNavBarView, which
     * initStatusView calls. setTitle, titleIdRes, setCurrentPosition and switchBarDarkOrMode throw
     * if they run earlier, or if a subclass overrides those getters without inflating the
     * bindings.
     */
    open lateinit var mViewNavBottomLayoutBinding: ViewNavBottomLayoutBinding
    /**
     * Supplies containerTitle, containerLayout and containerNavLayout, which initStatusView fills.
     * Its root is also what layoutId returns.
     */
    open val mContainerBinding: ActivityTopContainerBinding by viewBinding(ActivityTopContainerBinding::inflate)//主容器绑定视图
    /**
     * Set in initStatusView only when getBottomNavBarView returns a view.
     * switchBottomNavHideOrShow dereferences it with !!, so it throws on screens where no bottom
     * bar was added.
     */
    private var mBottomBarView: View? = null
    private var mTitleBarView: View? = null

    /**
     * 皮肤管理器
     */
    open val skinManager by lazy(LazyThreadSafetyMode.NONE) { QMUISkinManager.defaultInstance(this) }

    //手机主题皮肤
    private val isDark: Boolean by lazy {
        (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
    }

    private var mLoadingDialog: BaseDialog? = null // 维护唯一的 LoadingDialog 实例
    /**
     * showLoading increments it and hideDialog decrements it, never below zero. The shared dialog
     * closes only when it drops back to 0.
     */
    private var dialogCount = 0 // 记录当前已显示的 Dialog 数量，用于管理
    private val _isSwitchLocalNetTransfer: MutableLiveData<Boolean> = MutableLiveData()//是否开启局域网传输
    /**
     * Hands callers the mutable LiveData itself, so any caller can post to it. This class never
     * writes to it.
     */
    fun get_isSwitchLocalNetTransfer(): MutableLiveData<Boolean> {
        return _isSwitchLocalNetTransfer
    }

    //当前页面文件夹
    internal var mCurrentFolder: String? = null
    /**
     * This class only resets it, setting it to false in onDestroy.
     */
    open var isLocalNetTransfer = false
    var isNetWork: Boolean = false
    private var currentNetWorkType = 0

    //当前主界面导航索引
    private var mCurrentPosition = 0
    /**
     * Read-only view of the tab index. Only setCurrentPosition changes it, and only for 0..3.
     * getBottomNavBarView highlights tab 0 without touching this value.
     */
    val currentNavIndex get() = mCurrentPosition

    /**
     * Stored by setOnBottomNavClickListener. onTabSelected invokes it only when the runtime class
     * is named MainActivity.
     */
    private var onBottomNavClickImpl: OnBottomNavClickImpl? = null
    private var mAppStopTimeMillis = 0L

    //底部动画集合管理器
    private var mAnimatorSet = AnimatorSet()

    //是否注册根布局返回键监听
    private var onBackInvokedCallback: OnBackInvokedCallback? = null

    //监听Act数量便于退出应用执行销毁
    private val mActivityCount = AtomicInteger(0)

    //当前的网络类型
    private var netWorkState = -1

    //服务监听端口
    var localWebPort = 0

    /**
     * 初始化Activity的容器布局
     * 获取主容器View示例
     */
    override val layoutId: View
        /**
         * Every subclass shares this container root as its layout. A subclass's own content goes
         * inside containerLayout through renderLayout during initStatusView.
         */
        @SuppressLint("RestrictedApi")
        get() = mContainerBinding.root


    /**
     * 初始化主界面bar View
     */
    @SuppressLint("RestrictedApi")

    private fun initBarView() {
        // Runs only when showStatusBar() is true. A dark status-bar font is chosen when the app is
        // not in night mode, and ImmersionBar treats containerToolbar as the title bar. isDark is
        // read lazily once, so a later mode change is not seen by this instance.
        if (showStatusBar()) {
            ImmersionBar.with(this)
                .titleBar(mViewTitleLayoutBinding.containerToolbar)
                .statusBarDarkFont(!isDark)
                .statusBarColor(UiR.color.white).init()
        }

    }


    /**
     * Each call inflates a fresh binding and overwrites mViewTitleLayoutBinding. Calling it again
     * after initStatusView would point the field at a view that is not attached to the container.
     */
    override fun getTitleBarView(): View? {
        //绑定默认的标题视图容器,根据配置展示
        mViewTitleLayoutBinding = ViewTitleLayoutBinding.inflate(layoutInflater)
        return mViewTitleLayoutBinding.root
    }

    /**
     * 获取状态栏高
     */
    val titleHeight: Int
        get() = MMKVUtil.getInstance().mmKv.decodeInt("key_title_height", 0)


    /**
     * Reads the toolbar id from the title binding, so it is only valid after getTitleBarView has
     * run.
     */
    override val titleIdRes: Int
        @SuppressLint("RestrictedApi")
        get() = mViewTitleLayoutBinding.toolbar.id

    /**
     * Marks tab 0 as selected before any listener is attached. isTurnOn is false here, so no
     * animation plays. onBottomNavClickImpl is non-null at this point only if
     * setOnBottomNavClickListener was called earlier.
     */
    override fun getBottomNavBarView(): View? {
        mViewNavBottomLayoutBinding = ViewNavBottomLayoutBinding.inflate(layoutInflater)
        //点击事件是在设置当前布局索引那里处理
        onTabSelected(0, mViewNavBottomLayoutBinding.ivDocument, false)
        // Click listeners are attached only when showNavBar() is true. Otherwise the bar's tabs
        // stay inert even if the view is shown.
        setNavDrawable()
        return mViewNavBottomLayoutBinding.root
    }

    /**
     * 处理底部导航栏的布局属性变换
     * @param position (Int): 底部导航栏 0~3
     */
    @SuppressLint("RestrictedApi")
    private fun onTabSelected(position: Int, iConView: ImageView, isTurnOn: Boolean) {
        // 更新各个Tab的选中状态
        mViewNavBottomLayoutBinding.ivDocument.isSelected = position == 0
        // Exactly one icon/label pair becomes selected. A position outside 0..3 leaves all four
        // unselected.
        mViewNavBottomLayoutBinding.ivRecent.isSelected = position == 1
        mViewNavBottomLayoutBinding.ivTool.isSelected = position == 2
        mViewNavBottomLayoutBinding.ivSet.isSelected = position == 3

        // 更新各个Tab的选中状态
        mViewNavBottomLayoutBinding.tvDocument.isSelected = position == 0
        mViewNavBottomLayoutBinding.tvRecent.isSelected = position == 1
        mViewNavBottomLayoutBinding.tvTool.isSelected = position == 2
        mViewNavBottomLayoutBinding.tvSet.isSelected = position == 3

        //动画
        if (isTurnOn) {
            // The two animators run together in a fresh AnimatorSet over 400 ms, so the icon
            // pulses uniformly. Each call creates a new set, unlike mAnimatorSet, which is reused.
            val scaleXAnimator: ObjectAnimator = handleBottomNavScaleAnimator(iConView, T_SCALE_X)
            val scaleYAnimator: ObjectAnimator = handleBottomNavScaleAnimator(iConView, T_SCALE_Y)
            handleWithAnimatorSet(
                scaleXAnimator,
                scaleYAnimator,
                400
            )// 0.4秒的放大缩小动画
        }

        // Compares the runtime subclass's simple name. Only a class named exactly MainActivity
        // forwards the tab index to the listener; other screens rely on the event that jumpHomeAct
        // posts.
        if (javaClass.getSimpleName().equals("MainActivity")) {
            // 处理Tab点击事件的逻辑
            if (onBottomNavClickImpl != null) {
                onBottomNavClickImpl!!.onBottomNavClick(position)
            }
        } else {
            println("ARouter")
        }
    }

    /**
     * 绑定底部导航栏资源点击事件
     */
    private fun setNavDrawable() {
        // 添加点击事件监听器
        if (showNavBar()) {
            // Walks every child of lyNavContainer. A child that is not one of the four ly* views
            // still gets a listener, but clicking it changes nothing.
            for (i in 0..<mViewNavBottomLayoutBinding.lyNavContainer.childCount) {
                val child = mViewNavBottomLayoutBinding.lyNavContainer.getChildAt(i)
                child.setOnClickListener { v: View ->
                    if (v == mViewNavBottomLayoutBinding.lyDocument) {
                        setCurrentPosition(0)
                    } else if (v == mViewNavBottomLayoutBinding.lyRecent) {
                        setCurrentPosition(1)
                    } else if (v == mViewNavBottomLayoutBinding.lyTool) {
                        setCurrentPosition(2)
                    } else if (v == mViewNavBottomLayoutBinding.lySet) {
                        setCurrentPosition(3)
                    }

                }
            }
        }
    }

    /**
     * 非主界面时通知主界面切换到当前导航索引
     */
    private fun jumpHomeAct() {
        // On any screen other than MainActivity, posts SWITCH_BOTTOM_NAV_INDEX. Callers update
        // mCurrentPosition before this runs, so the event carries the newly chosen index.
        if (!javaClass.getSimpleName().equals("MainActivity")) {
            EventBusUtils.postEvent(EventData(RequestCode.SWITCH_BOTTOM_NAV_INDEX, mCurrentPosition))
        }
    }

    /**
     * 设置当前底部导航索引
     * @param tartPosition (Int): 底部导航栏 0~3
     */
    fun setCurrentPosition(tartPosition: Int) {
        // Values outside 0..3 fall through silently, leaving both the index and the selection
        // unchanged. For example, setCurrentPosition(2) stores 2, selects ivTool/tvTool, pulses
        // ivTool, then calls jumpHomeAct, which posts the index only when this screen is not
        // MainActivity.
        when (tartPosition) {
            0 -> {
                mCurrentPosition = 0
                onTabSelected(0, mViewNavBottomLayoutBinding.ivDocument, true)
                jumpHomeAct()
            }

            1 -> {
                mCurrentPosition = 1
                onTabSelected(1, mViewNavBottomLayoutBinding.ivRecent, true)
                jumpHomeAct()
            }

            2 -> {
                mCurrentPosition = 2
                onTabSelected(2, mViewNavBottomLayoutBinding.ivTool, true)
                jumpHomeAct()
            }

            3 -> {
                mCurrentPosition = 3
                onTabSelected(3, mViewNavBottomLayoutBinding.ivSet, true)
                jumpHomeAct()
            }
        }
    }

    fun setCurrentFolder(folder: String) {
        mCurrentFolder = folder
    }

    fun setOnBottomNavClickListener(listener: OnBottomNavClickImpl) {
        onBottomNavClickImpl = listener
    }

    private fun startDeviceVibrate(context: Context) {
        vibrate()
    }

    /**
     * 跳转到文件传输界面
     */
    private fun toTransFilesAct(ip: String, port: Int, localPort: Int) {
        // Navigates through ARouter to the transfer screen. The extras are fixed client mode 1 and
        // transfer mode 0, plus the host, remote port and local port taken from the arguments.
        val uri = Uri.parse("/document/TransferActivity")
        ARouter.getInstance().build(uri)
            .withInt("key_transfer_client_mode", 1)
            .withInt("key_transfer_mode", 0)
            .withString("key_transfer_server_host", ip)
            .withInt("key_transfer_server_port", port)
            .withInt("key_transfer_server_local_port", localPort)
            .navigation()
    }

    /**
     * 处理当前界面页面布局标题
     * @param title (String?): 标题内容，默认为 "瞳环文件标题"。
     * @param isLineVisible (Boolean): 是否显示标题分割线，默认为 false。
     * @param rightIcon (Int): 右侧图标资源 ID，默认为 0。
     */
    @SuppressLint("RestrictedApi")
    open fun setTitle(
        title: String? = "瞳环文件标题",
        isLineVisible: Boolean = false,
        @DrawableRes rightIcon: Int = 0
    ) {
        // A null title keeps the toolbar's current text. A rightIcon of 0 clears the right icon
        // instead of leaving an earlier one in place.
        val toolbar = mViewTitleLayoutBinding.toolbar
        //绑定标题数据
        if (title != null) {
            toolbar.setTitle(title)
        }

        //是否展示标题底部分割线
        toolbar.setLineVisible(isLineVisible)

        //是否绑定右侧图标&显示
        if (rightIcon != 0) {
            toolbar.setRightIcon(rightIcon)
        } else {
            toolbar.rightIcon = null
        }


        //返回上一界面
        if (!disableLeftViewClick()) {
            // disableLeftViewClick() is called with its default false. A subclass must override it
            // to return true if the left view should not close the screen.
            mViewTitleLayoutBinding.toolbar.leftView.setOnClickListener { v: View? -> finish() }
        }
    }

    /**
     * 是否禁用顶部容器左侧点击事件监听
     * @param isDisable (Boolean): 是否添加左侧点击事件监听，默认为 false（启用点击事件）。
     * @return (Boolean): 返回最终的禁用状态。
     */
    open fun disableLeftViewClick(isDisable: Boolean = false): Boolean {
        // Returns its argument unchanged. Callers use the default, so overriding is the only way
        // to change the result.
        return isDisable
    }

    /**
     * 是否禁用底部导航栏的隐藏和显示动画效果
     * @param isAnim (Boolean): 是否启用动画效果，默认为 true（启用动画）。
     * @return (Boolean): 返回最终的动画状态。
     */
    fun isCloseBottomNavAnim(isAnim: Boolean = true): Boolean {
        // Returns its argument unchanged, so the result is whatever the caller passes, true by
        // default.
        return isAnim
    }


    /**
     * overridePendingTransition must follow finish() to apply. Here it sets no enter animation and
     * end_out_activity as the exit animation.
     */
    override fun finish() {
        super.finish()
        //设置退出的过渡动画
        overridePendingTransition(0, R.anim.end_out_activity)
    }

    /**
     * 处理页面布局渲染
     */
    @SuppressLint("RestrictedApi")
    override fun initStatusView() {
        //是否需要展示标题容器
        mContainerBinding.containerTitle.setVisibility(if (showTitleBar()) View.VISIBLE else View.GONE)
        //获取标题栏加载视图
        val titleBarView = getTitleBarView()
        // The title visibility is applied three times, to the container, the inflated root and the
        // toolbar, all from showTitleBar(). Each later write has to agree with the first, or the
        // bar shows inconsistently.
        if (titleBarView != null) {
            mTitleBarView = titleBarView
            mContainerBinding.containerTitle.addView(mTitleBarView)

            //如果需要则展示差标题视图
            mTitleBarView!!.visibility = if (showTitleBar()) View.VISIBLE else View.GONE
            // 显示和隐藏标题
            mContainerBinding.containerTitle.visibility =
                if (showTitleBar()) View.VISIBLE else View.GONE

            mContainerBinding.containerTitle.post { }

            //设置标题视图&初始化标题视图样式
            val toolbar: TitleBar = mViewTitleLayoutBinding.toolbar
            toolbar.setVisibility(if (showTitleBar()) View.VISIBLE else View.GONE)
            //判断是否为黑黑夜模式
            if (!isDark) {
                // The ic_title_add icon is tinted per theme: the dark window colour in light mode
                // and the accessory colour in night mode. If the drawable cannot be loaded, the
                // right icon is cleared.
                val drawable: Drawable? = getDrawable(UiR.mipmap.ic_title_add)
                toolbar.setRightIcon(
                    if (drawable != null) {
                        DrawableUtils.tintDrawable(
                            drawable,
                            getColors(BaseR.color.app_dark_window_background_color)
                        )
                    } else {
                        null
                    }
                )
                toolbar.setTitleColor(getColors(BaseR.color.app_text_color))
            } else {
                val drawable: Drawable? = getDrawable(UiR.mipmap.ic_title_add)
                toolbar.setRightIcon(
                    if (drawable != null) {
                        DrawableUtils.tintDrawable(
                            drawable,
                            getColors(BaseR.color.app_window_accessory_background_color)
                        )
                    } else {
                        null
                    }
                )
                toolbar.setTitleColor(getColors(BaseR.color.app_dark_text_color))
            }
            //初始化当前样式
            if (!isDark) {
                // setDefaultStyle is called on the TitleBar class, not on this toolbar instance,
                // so it sets the library default rather than styling only this bar.
                TitleBar.setDefaultStyle(LightBarStyle())
            } else {
                TitleBar.setDefaultStyle(NightBarStyle())
            }

            toolbar.postInvalidate()
        }


        //绑定底部视图
        val bottomNavBarView = getBottomNavBarView()
        // The bottom bar is added first, then shown or hidden directly, then animated by
        // showHideBottomNav with the same showNavBar() value.
        if (bottomNavBarView != null) {
            mBottomBarView = bottomNavBarView
            mContainerBinding.containerNavLayout.addView(mBottomBarView)

            //如果需要则展示底部Nav布局
            mBottomBarView!!.visibility = if (showNavBar()) View.VISIBLE else View.GONE
            mContainerBinding.containerNavLayout.visibility =
                if (showNavBar()) View.VISIBLE else View.GONE
            showHideBottomNav(showNavBar())
        }


        // renderLayout is taken from the subclass and added to containerLayout after the title and
        // nav bars are placed, with initBarView running in between.
        val renderLayout = this.renderLayout
        //初始化BarView
        initBarView()

        //初始化渲染视图
        mContainerBinding.containerLayout.addView(renderLayout)

        //获取状态栏高度
        if (showTitleBar()) {
            // The toolbar height is cached in MMKV under key_title_height, but only while it reads
            // as 0. The post defers the read until after layout, because getHeight() returns 0
            // before measurement. A measured 0 is stored as 0, so the next screen tries again.
            if (titleHeight == 0) {
                mViewTitleLayoutBinding.toolbar.post(Runnable {
                    // 写入获取到的值到MMKV
                    val measuredHeight: Int = mViewTitleLayoutBinding.toolbar.getHeight()
                    MMKVUtil.getInstance().encode("key_title_height", measuredHeight)
                })
            }
        }
    }

    /**
     * 绑定Act渲染当前像素视图(可选重载即可改变原布局框架效果)
     */
    @SuppressLint("RestrictedApi")
    open fun initViews(rootView: View) {

    }

    override fun initThemeBeforeCreate() {

    }


    /**
     * 初始化当前EventBus|系统Guard生命周期
     */
    override fun injectionEvent() {
        // Registration happens only for subclasses annotated with RegisterEventBus. The flag lets
        // onDestroy unregister exactly when registration happened here.
        if (javaClass.isAnnotationPresent(RegisterEventBus::class.java)) {
            mHaveRegisterEventBus = true
            EventBusUtils.register(this)
        }
        //注册系统Act生命周期
        ActivityManager2.getInstance().registerApplicationLifecycleCallback(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back callback is registered only on API 33+ and only when isNeedInterceptBackEvent()
        // is true. It is kept in a field so onDestroy can remove it from the dispatcher.
        if (isNeedInterceptBackEvent() && BuildCompat.isAtLeastT()) {
            val onBackInvokedDispatcher: OnBackInvokedDispatcher = getOnBackInvokedDispatcher()
            val onBackInvokedCallback: OnBackInvokedCallback = OnBackInvokedCallbackInner(this)
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                onBackInvokedCallback
            )
            this.onBackInvokedCallback = onBackInvokedCallback
        }

        //注册关机广播
        shutdownReceiver = ShutdownReceiver()
        // One receiver listens for both ACTION_SHUTDOWN and ACTION_REBOOT. It is registered once
        // per onCreate and paired with the unregisterReceiver call in onDestroy.
        val intentFilter = IntentFilter(Intent.ACTION_SHUTDOWN)
        intentFilter.addAction(Intent.ACTION_REBOOT)
        registerReceiver(shutdownReceiver, intentFilter)

        //设置接收文件回调
        WebSocketManager.instance.startReceivedRtcTransferFiles = RECEIVE_FILES_CALLBACK
    }

    /**
     * 是否为局域网广播
     */
    fun localBroadcast(): Boolean {
        // Returns true on the screen named DeviceSearchActivity, or whenever AppConfig reports
        // local-network device search as enabled.
        return javaClass.getSimpleName()
            .equals("DeviceSearchActivity") || AppConfig.isLocalNetSearchDevices()
    }

    /**
     * 是否需要监听设备发现功能
     */
    open fun isDeviceSearchListener(isTurnOn: Boolean = false): Boolean {
        // Returns its argument, false by default. A subclass overrides it to opt in.
        return isTurnOn
    }

    /**
     * 是否需要监听UDP
     */
    open fun isUdpListener(isTurnOn: Boolean = true): Boolean {
        // Returns its argument, true by default. Every screen therefore installs itself as
        // UdpHelper.callback in onResume unless a subclass overrides this.
        return isTurnOn
    }


    /**
     * 是否开启拦截全面屏手势
     */
    open fun isNeedInterceptBackEvent(): Boolean {
        // Returning true from an override makes onCreate register OnBackInvokedCallbackInner on
        // API 33+.
        return false
    }

    override fun onRequestData() {
        super.onRequestData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters from EventBus only if injectionEvent registered, which depends on the
        // RegisterEventBus annotation.
        if (mHaveRegisterEventBus) {
            EventBusUtils.unRegister(this)
        }
        ActivityManager2.getInstance().unregisterApplicationLifecycleCallback(this)

        // 关闭界面的时候必须要移除回调，避免内存泄漏问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val onBackInvokedCallback = onBackInvokedCallback
            if (onBackInvokedCallback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(onBackInvokedCallback)
            }
        }

        // 避免内存泄漏
        tipDialog = null
        mLoadingDialog = null

        isLocalNetTransfer = false
        // Clears the shared UdpHelper callback only if it still points at this instance. A newer
        // screen that set itself in its own onResume keeps its registration.
        if (UdpHelper.callback === this) {
            UdpHelper.callback = null
        }
        // onDestroy 时 isDestroyed 已为 true，关机广播需在判断之外注销
        unregisterReceiver(shutdownReceiver)
        if (!isFinishing && !isDestroyed) {
            if (isShowLoadingDialog()) {
                hideDialog()
            }
            if (tipDialog != null && tipDialog!!.isShowing()) {
                tipDialog!!.dismiss()
            }
        }
    }

    private fun handleBottomNavScaleAnimator(
        viewTarget: View,
        propertyName: String
    ): ObjectAnimator {
        // The four keyframes are spaced evenly over the duration: the icon grows 10%, shrinks to
        // 90%, then returns to normal size.
        return ObjectAnimator.ofFloat(viewTarget, propertyName, 1.0f, 1.1f, 0.9f, 1.0f)
    }


    @SuppressLint("RestrictedApi")
    private fun handleWithAnimatorSet(
        playAnimator: ObjectAnimator,
        afterAnimator: ObjectAnimator,
        duration: Long
    ) {
        val animatorSet = AnimatorSet()
        animatorSet.play(playAnimator).with(afterAnimator) // X轴和Y轴同时缩放
        animatorSet.setDuration(duration)
        animatorSet.start()
    }

    @SuppressLint("RestrictedApi")
    open fun showHideBottomNav(isNavBar: Boolean) {
        val containerNavLayout = mContainerBinding.containerNavLayout
        // Posting defers the work until the container has been laid out, so height holds the
        // measured value rather than 0.
        containerNavLayout.post {
            // 获取底部容器的高度
            val height = containerNavLayout.height

            // 使用属性动画来控制translationY
            val valueAnimator = ValueAnimator.ofFloat(
                if (isNavBar) height.toFloat() else 0f,
                if (isNavBar) 0f else height.toFloat()
            )
            // Showing animates translationY from height to 0; hiding animates from 0 to height,
            // both over 150 ms.
            valueAnimator.setDuration(150)
            valueAnimator.setInterpolator(if (isNavBar) AccelerateDecelerateInterpolator() else DecelerateInterpolator())
            valueAnimator.addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Float
                containerNavLayout.translationY = value
                // Alpha follows the offset. With a height of 120 px, a value of 60 gives alpha
                // 0.5, a value of 0 gives 1, and a value of 120 gives 0.
                containerNavLayout.alpha = 1 - (value / height) // 反向设置alpha，使隐藏和显示效果一致

                // 确保在动画过程中正确显示或隐藏视图
                if (isNavBar && containerNavLayout.visibility == View.GONE) {
                    containerNavLayout.visibility = View.VISIBLE
                } else if (!isNavBar && value == height.toFloat()) {
                    // The view becomes GONE only on the update whose value exactly equals the
                    // height, which is the animation's end value when hiding.
                    containerNavLayout.visibility = View.GONE
                }
            }
            valueAnimator.start()
        }
    }

    /**
     * 切换暗黑模式
     * @param isDark (Boolean): 是否切换为深色模式，true 表示深色模式，false 表示浅色模式。
     */
    fun switchBarDarkOrMode(isDark: Boolean) {

        // Applies the passed flag rather than the lazily cached isDark, so callers can change the
        // status-bar font after the theme changes.
        if (showStatusBar()) {
            ImmersionBar.with(this)
                .titleBar(mViewTitleLayoutBinding.containerToolbar)
                .statusBarDarkFont(!isDark)
                .statusBarColor(UiR.color.white).init()
        }

    }

    /**
     * 切换底部导航栏的隐藏与显示，执行带动画的隐藏或显示操作
     * @param isHide (Boolean): 是否隐藏底部导航栏，true 表示隐藏，false 表示显示。
     */
    fun switchBottomNavHideOrShow(isHide: Boolean) {
        // Moves mBottomBarView itself, not the container that showHideBottomNav animates. The
        // slide distance is the bar's current height. Hiding takes 100 ms and showing takes 400
        // ms.
        if (isHide) {
            val animator =
                ObjectAnimator.ofFloat(
                    mBottomBarView!!,
                    "translationY",
                    0f,
                    mBottomBarView!!.height.toFloat()
                )
            // Cancelling and replacing the shared set stops an unfinished hide or show from
            // fighting the new one.
            mAnimatorSet.cancel()
            mAnimatorSet = AnimatorSet()
            mAnimatorSet.play(animator)
            mAnimatorSet.setDuration(100)
            mAnimatorSet.addListener(object : AnimatorListenerAdapter() {})
            mAnimatorSet.start()
        } else {
            val animator =
                ObjectAnimator.ofFloat(
                    mBottomBarView!!,
                    "translationY",
                    mBottomBarView!!.height.toFloat(),
                    0f
                )
            mAnimatorSet.cancel()
            mAnimatorSet = AnimatorSet()
            mAnimatorSet.play(animator)
            mAnimatorSet.setDuration(400)
            mAnimatorSet.addListener(object : AnimatorListenerAdapter() {})
            mAnimatorSet.start()
        }
    }


    open fun onBackEvent() {
        // OnBackInvokedCallbackInner calls this. Subclasses override it to change what the
        // intercepted back gesture does.
        onBackPressed()
    }


    /**
     * 设置标题栏消息提示的信息
     * @param tipsMode 显示的不同界面的常量值，默认为0
     * @param tipContent 要显示的提示信息
     */
    fun tips(tipsMode: Int = 0, tipContent: String) {
        // tipsMode is passed straight to the QMUITipDialog builder as the icon type. The dialog is
        // shown but never dismissed here; only onDestroy touches it afterwards.
        val builder = QMUITipDialog.Builder(this)
        builder.setIconType(tipsMode)
        builder.setTipWord(tipContent)
        tipDialog = builder.create()
        if (tipDialog != null) {
            tipDialog!!.show()
        }
    }


    override fun onResume() {
        super.onResume()

        println("进入前台页面～")
        // The UDP and transfer setup below is skipped entirely unless AppConfig.isPhoneState() is
        // true and the screen is not SplashActivity or GuideActivity.
        if (AppConfig.isPhoneState() && !(javaClass.getSimpleName()
                .equals("SplashActivity") || javaClass.getSimpleName()
                .equals("GuideActivity"))
        ) {
            //接收PC/浏览器的访问授权请求(UDP 60)
            if (isUdpListener()) {
                // The most recently resumed eligible screen becomes the UDP callback. onDestroy
                // clears it only if it is still the one set.
                UdpHelper.callback = this
            }
            //App已完成初始化
            if (AppConfig.isNetConnectState()) {
                //设置UDP发现设备组名称
                UdpHelper.setCurrentClassName(javaClass.getSimpleName())
                // Both helpers learn the current screen name. If WebSocketManager is neither
                // receiving, transferring nor connected, the WebRTC server is started again. When
                // AppConfig.getCurrentNetState() is 0, the UDP socket and local TCP server are
                // also started.
                DeviceManager.setCurrentClassName(javaClass.getSimpleName())


                //检查信令服务是否在运行(防止被杀死)
                if (!(WebSocketManager.instance.isReceiving
                            || WebSocketManager.instance.isTransferring
                            || WebSocketManager.instance.isConnected())
                ) {
                    TAG
                    //没有传输状态||握手状态的丢失，判定被中断
                    //开启前台界面自动监听
                    TransferServerManager.startWebRtcServer()
                } else {
                    TAG
                }

                //当前为WiFi连接状态
                if (AppConfig.getCurrentNetState() == 0) {
                    //UDP 初始化
                    UdpHelper.initializeUdpSocket()
                    //开启Tcp服务 代表为发送客户端或接收客户端
                    TransferServerManager.startLocalTcpServer()
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        if (skinManager != null) {
            // Skin registration in onStart is paired with unregistration in onStop, so the skin
            // manager only tracks visible screens.
            skinManager?.register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (skinManager != null) {
            skinManager?.unRegister(this)
        }
        ActivityManager2.getInstance().registerApplicationLifecycleCallback(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // KeyboardUtils is notified only when focus is gained, not when it is lost.
            KeyboardUtils.onWindowFocusGained(this)
        }
    }

    override fun onApplicationCreate(activity: Activity) {

    }

    override fun onApplicationDestroy(activity: Activity) {

    }

    override fun onApplicationForeground(activity: Activity) {
    }

    override fun onApplicationBackground(activity: Activity) {
    }


    @NetworkMonitor
    fun onNetWorkStateChange(networkState: NetworkState) {
        // Runs on the IO scope, so UI work has to go through runOnUI. netWorkState is refreshed
        // from getNetworkType() before branching, and a result of -1 suppresses the restarts in
        // the NONE branch.
        AppCoroutineScope.io.launch {
            netWorkState = getNetworkType()
            when (networkState) {
                NetworkState.NONE -> {
                    runOnUI { noNetworkToast() }
                    if (netWorkState != -1) {
                        //断开WebService服务
                        TransferServerManager.stopLocalTcpServer()
                        //关闭发现发送方
                        TransferServerManager.stopDiscoverServer()
                        EventBusUtils.postEvent(EventData(RequestCode.NET_WORK_CLOSE, true))
                        MMKVUtil.getInstance()
                            .encode("KEY_RECORD_LOCAL_HOST", "0.0.0.0")
                        MMKVUtil.getInstance().encode("key_record_current_net_state", netWorkState)
                        //网络断连后重新启动服务&重新投放设备
                        delay(500)
                        // Services restart in a fixed order with staggered delays: WebRTC after
                        // 500 ms, discovery 200 ms later and the TCP restart 200 ms after that,
                        // about 900 ms after the stop in total.
                        TransferServerManager.startWebRtcServer()
                        delay(200)
                        TransferServerManager.startDiscoverServer()
                        delay(200)
                        TransferServerManager.restartLocalTcpServer()
                    } else {
                        //断开WebService服务
                        TransferServerManager.stopLocalTcpServer()
                        //关闭发现发送方
                        TransferServerManager.stopDiscoverServer()
                        EventBusUtils.postEvent(EventData(RequestCode.NET_WORK_CLOSE, true))
                        MMKVUtil.getInstance().encode("KEY_RECORD_LOCAL_HOST", "0.0.0.0")
                        MMKVUtil.getInstance().encode("key_record_current_net_state", netWorkState)
                    }
                }

                NetworkState.WIFI -> {
                    //检测本机地址是否发生变化
                     if (AppConfig.isLocalHostChange()) {
                         //发生变化
                         //断开WebService服务
                         TransferServerManager.stopLocalTcpServer()
                         //关闭发现发送方
                         TransferServerManager.stopDiscoverServer()
                         MMKVUtil.getInstance()
                             .encode("KEY_RECORD_LOCAL_HOST",
                                 if (netWorkState != -1) {
                                     NetWorkUtil.getIPAddress()
                                 } else {
                                     "0.0.0.0"
                                 })
                         //网络没断连但是更换WiFi需要重新启动服务&重新投放设备
                         delay(500)
                         TransferServerManager.startWebRtcServer()
                         delay(200)
                         TransferServerManager.startDiscoverServer()
                         delay(200)
                         TransferServerManager.restartLocalTcpServer()
                         // Here the network state is recorded after the restart chain, whereas the
                         // other branches record it before their delays.
                         MMKVUtil.getInstance().encode("key_record_current_net_state", netWorkState)
                     } else {
                         //记录当前网络状态
                         MMKVUtil.getInstance()
                             .encode("key_record_current_net_state", netWorkState)
                     }
                }

                // Unlike WiFi, cellular always stops and then restarts every server, with no
                // host-change check.
                NetworkState.CELLULAR -> {
                    //当前为移动网络状态连接
                    //断开WebService服务
                    TransferServerManager.stopLocalTcpServer()
                    //关闭发现发送方
                    TransferServerManager.stopDiscoverServer()
                    EventBusUtils.postEvent(EventData(RequestCode.NET_WORK_CLOSE, true))
                    MMKVUtil.getInstance().encode("KEY_RECORD_LOCAL_HOST", "0.0.0.0")
                    MMKVUtil.getInstance().encode("key_record_current_net_state", netWorkState)

                    //重新启动服务&重新投放设备
                    delay(500)
                    TransferServerManager.startWebRtcServer()
                    delay(200)
                    TransferServerManager.startDiscoverServer()
                    delay(200)
                    TransferServerManager.restartLocalTcpServer()
                }

                else -> {}
            }
        }
    }

    /**
     * 处理Web访问授权请求
     */
    override fun onAuthorizationRequestReceived(ipAddress: String, port: Int) {

        // 判定是否是信任设备，如果存在则直接跳过弹框确认操作
        if (MMKVUtil.getInstance().mmKv.decodeBool("key_add_trust_device_$ipAddress", false)) {
            // Requesters with a stored true under key_add_trust_device_<ip> skip the dialog. If
            // WebService is not running, a random port is chosen, the service starts on the main
            // thread and the code waits 1000 ms. Otherwise the web directory is prepared on the
            // main thread. Either path then answers the requester with localWebPort and the value
            // 61.
            AppCoroutineScope.io.launch {
                //检查本服务是否在运行，没启动则开启
                if (!WebTransferHelper.isServiceRunning(this@AppActivity, WebService::class.java)) {
                    //随机生成服务端口
                    this@AppActivity.localWebPort = getRandomPortNumber()
                    // 主线程启动Web服务
                    withContext(Dispatchers.Main) {
                        startWebService()
                    }
                    delay(1000)
                } else {
                    // 主线程保持Web服务运行
                    withContext(Dispatchers.Main) {
                        prepareWebDirectory()
                    }
                }
                //回复授权UDP包
                UdpHelper.respondAuthorizePacket(
                    ipAddress,
                    port,
                    localWebPort,
                    61
                )
            }
        } else {
            // For other requesters, a dialog asks the user. The choice goes to authorizeDevice on
            // the IO scope together with the requester's address and port.
            val senderMsg = "IP地址为:${ipAddress},请求访问本机文件列表，是否同意并添加信任？"
            DialogManager.showCommonHintDialog(
                this,
                "授权Web访问文件夹链接",
                senderMsg,
                "拒绝",
                "同意"
            ) { isAgree: Boolean, desc: String ->
                AppCoroutineScope.io.launch {
                    authorizeDevice(isAgree, ipAddress, port)
                }
            }
        }
    }

    /**
     * 开启LoadingDialog
     */
    open fun showLoading(desc: String = "加载中...") {
        // The dialog is built only on the first call, so the message and Y offset chosen then
        // persist. Two showLoading calls give a count of 2; the first hideDialog leaves the dialog
        // visible and the second closes it.
        if (isFinishing || isDestroyed) {
            return  // 如果Activity正在结束或已销毁，不执行任何操作
        }

        dialogCount++ // 在显示Dialog时递增计数
        if (dialogCount > 0 && !isFinishing && !isDestroyed) {
            if (mLoadingDialog == null) {
                // When a navigation bar is shown, the dialog is shifted up by dp2px(20) plus the
                // bar's height. Otherwise it stays at offset 0.
                mLoadingDialog = LoadingDialog.Builder(this)
                    .setYOffset(
                        if (NavigationBarUtils.isNavigationBarShown(this)) {
                            -(dp2px(20) + NavigationBarUtils.getNavigationBarHeight())
                        } else {
                            0
                        }
                    )
                    .setBackgroundDimAmount(0f)
                    .setMessage(desc)
                    .setBackgroundDimEnabled(true)
                    .setCancelable(false)
                    .create()
            }
            if (!mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.show()
            }
        }
    }

    /**
     * 关闭Dialog
     */
    open fun hideDialog() {
        // Calls made while the activity is finishing or destroyed return before touching the
        // count, so they do not balance an earlier showLoading.
        if (isFinishing || isDestroyed) {
            return  // 如果Activity正在结束或已销毁，不执行任何操作
        }
        if (dialogCount > 0) {
            dialogCount--
        }
        if (dialogCount == 0 && mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * Created only on API 33+ from onCreate. onBackInvoked forwards to onBackEvent only while the
     * weak reference to the activity still resolves.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    inner class OnBackInvokedCallbackInner(baseActivity: BaseActivity<*, *>) :
        OnBackInvokedCallback {
        private val activity: WeakReference<BaseActivity<*, *>>

        init {
            activity = WeakReference(baseActivity)
        }

        override fun onBackInvoked() {
            if (activity.get() != null) {
                onBackEvent()
            }
        }
    }

    /**
     * 是否显示LoadingDialog
     */
    open fun isShowLoadingDialog(): Boolean {
        // Reports false when no loading dialog has been built yet, and otherwise reflects whether
        // it is currently showing.
        return mLoadingDialog != null && mLoadingDialog!!.isShowing
    }

}
