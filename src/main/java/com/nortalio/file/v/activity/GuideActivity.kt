/*
 * Runs the first-launch guide screen: a ViewPager2 of guide pages with a linked dot indicator, a
 * title and description that change with the selected page, and an experience button. Tapping the
 * button stores a flag in MMKV, then starts a coroutine on the IO scope that sets up the splash ad
 * helper on the main thread and initializes XCrash. If the phone-state permission is neither
 * granted nor asked for yet, it requests it and stores the outcome in MMKV. Every path ends in
 * toMain, which opens the main activity and closes this one.
 */
package com.nortalio.file.v.activity

import android.animation.AnimatorListenerAdapter
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.showAnim
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.CommonApplication
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.utils.advertise.TTAdSdkPlatform
import com.nortalio.file.core.common.utils.advertise.TTHotSplashAdvStrategy
import com.nortalio.file.core.common.utils.advertise.TTSplashAdvEngine
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.remote.udp.UdpHelper
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.sdk.ttad.hlper.TTAdSplashHelper
import com.nortalio.file.databinding.ActivityGuideBinding
import com.nortalio.file.v.adapter.GuidePagerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.runOnUI
import xcrash.XCrash

/**
 * APP首次启动引导界面
 */
@Route(path = "/startUp/GuideActivity")
class GuideActivity : AppActivity<ActivityGuideBinding,BaseViewModel>() {

    /**
     * Uses the plain BaseViewModel, created through viewModels() and scoped to this activity; this
     * screen keeps no state in it.
     */
    override val mViewModel: BaseViewModel by viewModels()

    /**
     * Built lazily on first access in initView and tied to this activity's fragment manager and
     * lifecycle, so the page fragments follow the activity.
     */
    private val mGuidePagerAdapter by lazy {
        GuidePagerAdapter(
            supportFragmentManager,
            lifecycle
        )
    }

    /**
     * Returns the opposite of whatever the base class decides for the navigation bar.
     */
    override fun showNavBar(isNavBar: Boolean): Boolean {
        return !super.showNavBar(isNavBar)
    }

    /**
     * Returns the opposite of the base class's title bar decision, in the same way as showNavBar.
     */
    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        return !super.showTitleBar(isTitleBar)
    }

    override fun ActivityGuideBinding.initView() {
        this.vpGuide.apply {

            // Keeps up to two pages on each side of the current one created, so nearby pages are
            // not rebuilt while swiping.
            offscreenPageLimit = 2

            this.isUserInputEnabled = true
            adapter = mGuidePagerAdapter
        }

        this.barViewPagerIndicator.apply {

            // 点样式
            setIndicatorStyle(4)
            // 点间隔
            setSliderGap(dp2px(5))
            // 渐变模式
            setSlideMode(4)
            // 正常点的直径
            setSliderHeight(dp2px(6))

            setSliderColor(
                getColors(R.color.app_window_accessory_background_color),
                getColors(R.color.app_primary_color)
            )
            // Gives the dots two widths, 6 dp and 12 dp, each converted to pixels by dp2px.
            setSliderWidth(dp2px(6), dp2px(12))

            // 水平方向
            setOrientation(0)
            // Links the indicator to vpGuide so the dots follow its pages and scrolling; the pager
            // already has its adapter from the block above.
            setupWithViewPager(this@initView.vpGuide)
        }
    }


    /**
     * 绑定视图点击
     */
    override fun onBindViewClick() {
        super.onBindViewClick()

        // Registered here rather than in initView; it drives the texts and the button animation
        // from the selected page.
        mBinding.vpGuide.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

                // SCROLL_STATE_IDLE    初始状态
                if (state == ViewPager2.SCROLL_STATE_IDLE){
                    runBlocking {
                        async { }
                    }
                }
                // SCROLL_STATE_DRAGGING    正在滑动中
                // SCROLL_STATE_SETTLING    自然沉降动画状态
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 根据当前页面显示标题和描述
                mBinding.apply {
                    // Page 0 gets the file-transfer texts; any other position falls to the else
                    // branch and gets the web-page texts.
                    this.tvTitle.text = if (position == 0){ "文件互传" }else{ "DIY网页" }
                    this.tvDesc.text = if (position == 0){
                        "支持同局域网和用户在线文件传输"
                    }else{ "用户可制订网页内容展示样式规则" }
                    // 根据Position显示立即体验按钮
                    this.btnToExperience.apply {
                        if (position == 0){
                            // Plays the button's show animation over 100 ms with a listener that
                            // does nothing; the else branch makes the same call.
                            this.showAnim(100L, object : AnimatorListenerAdapter() {})
                        }else{
                            this.showAnim(100L, object : AnimatorListenerAdapter() {})
                        }
                    }
                }
            }
        })

        // View 点击
        setOnclickNoRepeat(mBinding.btnToExperience){

            // 进入首页
            if (it == mBinding.btnToExperience){
                // 修改SP(首次安装时不再显示)
                MMKVUtil.getInstance().encode("key_is_display_guide",true)

                // The work starts on the IO scope. Only the ad setup and the permission request
                // switch to the main thread, so XCrash.init and the permission checks run off the
                // UI thread.
                AppCoroutineScope.io.launch {
                    withContext(Dispatchers.Main){
                        // 初始化一次开屏广告内容
                        TTAdSplashHelper.init(application)
                        // Sets a 500 ms timeout and debug mode, with the application as context.
                        TTAdSplashHelper.sdkConfig {
                            context = application
                            appId = "YOUR_TT_AD_APP_ID"
                            appName = "瞳环文件管家"
                            timeOutMillis = 500L
                            debug = true
                        }
                        TTAdSplashHelper.setGlobalAdvConfig {
                            // 开启热启动开屏广告
                            enableHotSplashAdv = true
                            hotSplashAdvStrategy = TTHotSplashAdvStrategy()
                        }
                        TTAdSplashHelper.setPlatform(TTAdSdkPlatform())
                        // apply() is called last, once the SDK config, global config, platform and
                        // engine have all been set on TTAdSplashHelper.
                        TTAdSplashHelper.setSplashAdvEngine(TTSplashAdvEngine()).apply()
                    }
                    // 初始化崩溃捕获
                    XCrash.init(BaseApplication.appContext)

                    // 未获取手机状态权限且尚未请求过授权时，请求权限
                    if (!AppConfig.isPhoneState() && AppConfig.isAuthorizePhoneState() == 0) withContext(Dispatchers.Main) {
                        // The callback handles both outcomes. When granted, it stores the local
                        // IP, sets key_phone_state to true and key_authorize_phone_state to 2,
                        // starts the network listener and creates the UDP socket if none exists.
                        // When denied, it only stores 1. Both outcomes then call toMain.
                        DocumentHelper.requestPermissionExplain(this@GuideActivity, 6) { granted, requestCode, ex ->
                            if (granted){
                                // 已授权，记录本机局域网IP
                                MMKVUtil.getInstance().encode("KEY_RECORD_LOCAL_HOST",
                                    NetWorkUtil.getIPAddress()
                                )
                                // Stored together with key_authorize_phone_state 2 to record the
                                // grant.
                                MMKVUtil.getInstance().encode("key_phone_state",true)
                                // 状态码 2
                                MMKVUtil.getInstance().encode("key_authorize_phone_state",2)


                                // 核心业务 初始化开启网络监听服务
                                CommonApplication.mCommonApplication.initNetworkListener()

                                // 尚未创建时启动UDP
                                if (UdpHelper.socket == null) UdpHelper.initialize()
                                // Called only after the listener and UDP setup above, so both are
                                // started before the screen leaves.
                                toMain()
                            }else{
                                // 拒绝授权
                                // 状态码 1
                                MMKVUtil.getInstance().encode("key_authorize_phone_state",1)
                                // A refusal still leads to the main screen; only the stored state
                                // differs.
                                toMain()
                            }
                        }
                    } else {
                        // 手机状态权限已决定过（授权或拒绝），直接进入首页
                        toMain()
                    }
                }
            }
        }
    }

    /**
     * 跳转首页
     */
    fun toMain(){
        // toMain is reached from the IO coroutine's else branch and from the permission callback,
        // so it hops to the UI thread before navigating.
        runOnUI{
            // 跳转主页面
            ARouter.getInstance()
                .build("/home/MainActivity")
                .navigation(this)
            // Finishing after navigation removes the guide from the back stack, so Back from the
            // main screen does not return here.
            finish()
        }
    }
}
