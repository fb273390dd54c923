/*
 * Runs the home screen: a pager of bottom-nav pages, an update check that goes through the shared
 * view model, and back-key handling across the folder fragments of each page. onRequestData sends
 * FetchData into the view model. observe collects mainUIState, and when a Success carries an
 * AppUpdateEntity newer than the installed build, downLoadApk shows a dialog whose confirm button
 * builds and starts an AppUpdater. onBackPressed and toNavPathToFragment move up folders by
 * popping fragment back stacks or by posting EventBus events that DocumentManagerFragment acts on.
 * At the top level a repeated press stops the transfer servers and finishes every activity.
 * handleClient adds bytes read from sockets into a total shared by all calls.
 */
package com.nortalio.file.feature.home.v.activity

import com.nortalio.file.core.common.constant.EventBus.RequestCode
import org.greenrobot.eventbus.Subscribe
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ktx.statusBarHeight
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.AppVersionHelper
import com.nortalio.file.core.base.utils.DoubleClickHelper
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.CommonApplication
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.dialog.update.AppDialog
import com.nortalio.file.core.common.dialog.update.UpdateDialog
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.impl.OnBottomNavClickImpl
import com.nortalio.file.core.common.mvi.intent.MainIntent
import com.nortalio.file.core.common.mvi.uistate.MainUIState
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.ActivityStackManager
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.udp.UdpHelper
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.vm.CommonViewModel
import com.nortalio.file.core.entity.eventbus.BackPathEntity
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.update.app.AppUpdateEntity
import com.nortalio.file.core.update.R as UpdateR
import com.nortalio.file.core.update.AppUpdater
import com.nortalio.file.core.update.UpdateConfig
import com.nortalio.file.core.update.callback.DownloadListener
import com.nortalio.file.core.update.utils.ApkDownloadUtils
import com.nortalio.file.core.update.http.UpdateHttpClients
import com.nortalio.file.feature.home.R
import com.nortalio.file.feature.home.databinding.ActivityMainBinding
import com.nortalio.file.feature.home.v.adapter.HomePagerAdapter
import com.nortalio.file.feature.home.v.fragment.DocumentManagerFragment
import java.io.File
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

/**
 * Aroute路由规则：
 * 1. 路径中需要2级或2级以上：类似：/test/test 或 /document/main 或 /home/main
 * 2. 多模块开发中路由路径中：开头/后面第一个字符串表示组名，如：/test/test 、/document/document 、/home/home 、 /user/user
 */
@RegisterEventBus
@Route(path = "/home/MainActivity")
class MainActivity : AppActivity<ActivityMainBinding, CommonViewModel>(),
    OnBottomNavClickImpl {

    // 通过 viewModels 委托获取 ViewModel 实例
    override val mViewModel by viewModels<CommonViewModel>()

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the adapter must first be touched from one
     * thread; here that happens in initView.
     */
    private val mHomePagerAdapter by lazy(LazyThreadSafetyMode.NONE) { HomePagerAdapter(supportFragmentManager, lifecycle) }
    /**
     * Held as a field so the updater built in the confirm listener outlives the click; each
     * confirm replaces it with a new instance.
     */
    private var mAppUpdater: AppUpdater? = null

    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * One running total for every socket handleClient reads, never reset here; being atomic,
     * concurrent calls add their counts without losing increments.
     */
    private val totalBytesRead = AtomicLong(0)
    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes, used as the read buffer size and, times four, as the
     * requested socket receive buffer (4 MiB).
     */
    private val CHUNK_SIZE = 1 * 1024 * 1024 // 每块 1MB

    private fun checkCompletion() {
        endTime = System.currentTimeMillis()
        println("当前连接完成，已接收总大小: ${totalBytesRead.get()} 字节，耗时: ${endTime - startTime} 毫秒")
    }

    /**
     * 检查新版本升级
     */
    private fun checkUpdates() {
        // The result does not come back here; it arrives later as a mainUIState emission handled
        // in observe, and the coroutine is cancelled with the activity.
        lifecycleScope.launch {
            mViewModel.mainIntent.send(MainIntent.FetchData)
        }
    }

    private fun downLoadApk(appUpdateEntity: AppUpdateEntity) {
        UpdateDialog(this).apply {
            // Turns the literal four characters backslash-r-backslash-n in server text into real
            // line breaks, so "Fixes\r\nBugs" as typed text shows on two lines.
            val description = appUpdateEntity.update_description.replace("\\r\\n", "\n")
            val fileName = ApkDownloadUtils.getApkFileName(
                this@MainActivity,
                appUpdateEntity.apk_url,
                "瞳环文件管家"
            )
            val targetFile = File(ApkDownloadUtils.getApkCacheDir(this@MainActivity), fileName)
            // When the target file already holds new_version, the dialog hides the market option
            // and labels the button install instead of upgrade, otherwise upgrade.
            val isMarketUpdate = ApkDownloadUtils.isApkDownloaded(
                this@MainActivity,
                appUpdateEntity.new_version,
                targetFile
            )
            setTitle("发现新版本")
                .setVersion("V${appUpdateEntity.new_version_name}")
                .setSize(appUpdateEntity.new_apk_size)
                .setMarketUpdateHidden(isMarketUpdate)
                .setUpdateText(
                    if (isMarketUpdate) "立即安装"
                    else "立即升级"
                )
                .setDesc(description)
                .setGravity(Gravity.CENTER)
                .setWidth(-this@MainActivity.statusBarHeight)
                .setConfirmListener {
                    // The download URL, notification icon and expected version code all come from
                    // the same server entity that opened the dialog.
                    val updateConfig =
                        UpdateConfig().apply {
                            url = appUpdateEntity.apk_url
                            smallIcon = UpdateR.drawable.ic_stat_
                            versionCode = appUpdateEntity.new_version
                        }

                    mAppUpdater = AppUpdater(this@MainActivity, updateConfig)
                        .setHttpClient(UpdateHttpClients.getInstance())       // 自定义网络请求框架参数
                        .setDownloadListener(object : DownloadListener {
                            override fun onStart(url: String?) {}

                            // Of the listener callbacks only this and onFinish do anything, and
                            // both only log; progress, cancel and errors are ignored.
                            override fun onDownloading(isDownloading: Boolean) {
                                if (isDownloading) {
                                    println("已经在下载中,请勿重复下载。")
                                }
                            }

                            override fun onProgress(progress: Long, total: Long, isChanged: Boolean) {
                            }

                            override fun onFinish(file: File?) {
                                println("下载完成")
                            }

                            override fun onCancel() {
                            }

                            override fun onError(e: Exception?) {
                            }
                        })
                    mAppUpdater?.start()
                }
            // Inside apply, this is the UpdateDialog, so it is handed to AppDialog for display
            // only after every setter above has run.
            AppDialog.showDialog(this)
        }
    }

    /**
     * 处理本地客户端连接
     *
     * @param socket 客户端 Socket
     * @throws SocketException 在设置 socket 选项时抛出
     */
    @Throws(SocketException::class)
    fun handleClient(socket: Socket) {
        // Both options are set outside the try, so a SocketException here reaches the caller as
        // declared by @Throws instead of being logged below.
        socket.tcpNoDelay = true // 启用 TCP_NODELAY 选项
        socket.receiveBufferSize = CHUNK_SIZE * 4 // 设置接收缓冲区大小

        try {
            val inputStream = socket.getInputStream()
            val buffer = ByteArray(CHUNK_SIZE)
            var bytesRead: Int

            // read returns -1 at end of stream; also stores each chunk's length in bytesRead
            // before the comparison, and endTime is stamped on every chunk.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                totalBytesRead.addAndGet(bytesRead.toLong())
                endTime = System.currentTimeMillis()

                // 达到预期总大小时输出统计
                if (totalBytesRead.get() >= 152795751L) {
                    println("所有连接完成，已接收总大小: ${totalBytesRead.get()} 字节，耗时: ${endTime - startTime} 毫秒")
                }
            }
        } catch (e: Exception) {
            // Read errors are logged and swallowed, so the caller cannot tell a failed transfer
            // from one that ended normally.
            println("处理客户端时出错: $e")
        } finally {
            try {
                // Closing in finally releases the socket after both end of stream and a read
                // error; a failure to close is only logged.
                socket.close()
            } catch (e: Exception) {
                println("关闭 socket 时出错: $e")
            }
        }
    }

    /**
     * 是否显示Loading
     */
    override fun isShowLoadingDialog(): Boolean {
        // Whatever the AppActivity default is, this screen uses the opposite; isSwipeBack and
        // showTitleBar invert their base values the same way.
        return super.isShowLoadingDialog().not()
    }

    /**
     * 是否滑动返回
     */
    override fun isSwipeBack(isSwipe: Boolean): Boolean {
        return super.isSwipeBack(isSwipe).not()
    }

    /**
     * 初始化以及监听ViewModel
     */
    override fun observe() {
        super.observe()
        lifecycleScope.launch {
            // collect keeps running until lifecycleScope is cancelled, handling each state in the
            // order it is emitted.
            mViewModel.mainUIState.collect { state ->
                when (state) {
                    is MainUIState.Idle -> {
                        println("空闲中...")
                    }

                    is MainUIState.Loading -> {
                        println("showLoading()...")
                    }

                    is MainUIState.Success<*> -> {
                        // 服务端版本高于本地版本时提示升级
                        val data = state.data
                        // Only AppUpdateEntity payloads can open the update dialog; any other
                        // Success data is just logged.
                        if (data is AppUpdateEntity) {
                            val localVersionCode = AppVersionHelper.getVersionCode(this@MainActivity)
                            val updateEntity = data
                            // Strictly greater: server 12 against installed 11 shows the dialog,
                            // while 11 against 11 does nothing.
                            if (updateEntity.new_version.toInt() > localVersionCode)
                                downLoadApk(updateEntity)
                        }
                        println("请求成功:${state.data}")
                    }

                    is MainUIState.Error -> {
                        println("请求失败:$state")
                    }
                }
            }
        }
    }

    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        return super.showTitleBar(isTitleBar).not()
    }

    /**
     * 初始化view
     */
    override fun ActivityMainBinding.initView() {
        vpHome.apply {
            adapter = mHomePagerAdapter
            // Keeps up to four pages on each side alive, so a page's fragments and back stack
            // survive switching tabs.
            offscreenPageLimit = 4
            // With swiping off and the transformer empty, pages change only through
            // onBottomNavClick or SWITCH_BOTTOM_NAV_INDEX, with no transition animation.
            isUserInputEnabled = false // 禁止用户滑动
            setPageTransformer { _, _ ->
                // 无动画过渡
            }
        }
        // The prompt shows only while AppConfig reports no phone state and an authorize value of
        // 0; the callback writes 2 on grant and 1 on refusal under key_authorize_phone_state.
        if (AppConfig.isPhoneState().not() && AppConfig.isAuthorizePhoneState() == 0)
            DocumentHelper.requestPermissionExplain(this@MainActivity, 6) { isGrant, _, _ ->
                if (isGrant) {
                    // The local IP and flags are stored before the WebRTC server and network
                    // listener start.
                    MMKVUtil.getInstance().encode("KEY_RECORD_LOCAL_HOST", NetWorkUtil.getIPAddress())
                    MMKVUtil.getInstance().encode("key_phone_state", true)
                    MMKVUtil.getInstance().encode("key_authorize_phone_state", 2)
                    TransferServerManager.startWebRtcServer()
                    CommonApplication.mCommonApplication.initNetworkListener()
                } else {
                    MMKVUtil.getInstance().encode("key_authorize_phone_state", 1)
                }
            }
    }

    /**
     * 绑定底部导航的点击监听
     */
    override fun onBindViewClick() {
        super.onBindViewClick()
        // Registers this activity as the bottom-nav listener, so taps land in onBottomNavClick.
        setOnBottomNavClickListener(this)
    }

    /**
     * 通知子类请求数据
     */
    override fun onRequestData() {
        // Registers the activity with the external root path before the update check runs.
        ActivityStackManager.addActivityToStack(
            this,
            FilePathConstant.APP_EXTERNAL_ROOT_PATH
        )
        // 进入首页时检查新版本
        checkUpdates()
    }

    override fun onResume() {
        super.onResume()
        // 发送广播
        UdpHelper.sendCodeBroadcast(32, "255.255.255.255", 30972)
    }

    /**
     * 退出app（退出文件管理器应用）
     */
    fun exitApp() {
        // The servers are stopped first; the saved transfer flags are reset to stopped-false and
        // port 0 before every activity is finished.
        TransferServerManager.stopLocalTcpServer()
        // 关闭发现客户端
        TransferServerManager.stopDiscoverServer()
        // 尝试关闭WebRtc服务端口
        TransferServerManager.stopWebRtcServer()
        moveTaskToBack(false)
        MMKVUtil.getInstance().encode("key_wifi_transfer_is_stop", false)
        MMKVUtil.getInstance().encode("key_wifi_transfer_port", 0)
        ActivityManager2.getInstance().finishAll()
    }

    override fun onBackPressed() {
        val currentPosition = mBinding.vpHome.currentItem
        Log.d(TAG, "回退栈数量:${supportFragmentManager.backStackEntryCount}")
        // A non-empty back stack means the page has opened sub-folders; page 0 keeps them in
        // file_list_container and other pages in recentContainer.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val fragment = when (currentPosition) {
                0 -> supportFragmentManager.findFragmentById(R.id.file_list_container)  // 存储空间中
                else -> supportFragmentManager.findFragmentById(R.id.recentContainer)     // 其他主页
            }
            if (fragment != null && fragment is DocumentManagerFragment) {
                // At the storage root the target becomes the public path; otherwise the last
                // segment is cut, so ".../Download/a" becomes ".../Download".
                val currentPath =
                    if (FileHelper.getExternalStorageDirectory() == fragment.getCurrentPath()) FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH
                    else
                        // 获取上一级路径
                        fragment.getCurrentPath().substringBeforeLast("/")
                fragment.run {
                    clearSelectMultiState()
                    sendGlobalModelEvent(currentPath)
                }
                // With one entry left, toNavPathToFragment decides between emptying the stack and
                // posting a navigation event; with more, one entry is popped asynchronously.
                if (supportFragmentManager.backStackEntryCount == 1) {
                    toNavPathToFragment(fragment.getCurrentPath(), fragment)
                } else {
                    supportFragmentManager.popBackStack()
                }
                // The refresh comes after the page has moved to its parent, so it reloads that
                // folder rather than racing a load of the one being left.
                EventBusUtils.postEvent(EventData(RequestCode.REFRESH_FILE_LIST, ""))
            }
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            when (currentPosition) {
                0 -> {
                    // "f" plus the position is the tag FragmentStateAdapter gives a page fragment
                    // when item ids equal positions.
                    val fragment = supportFragmentManager.findFragmentByTag("f${currentPosition}") as? DocumentManagerFragment
                    if (fragment != null) {
                        val currentPath = fragment.getCurrentPath()
                        // The checks run in order: below the public path it moves up, at that path
                        // an active mode (not -1) is cleared first, and only then does exit apply.
                        if (currentPath != FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH) {
                            toNavPathToFragment(currentPath, fragment)
                        } else if (fragment.currentMode != -1) {
                            EventBusUtils.postEvent(EventData(RequestCode.CLEAR_ALL_STATE, ""))
                        } else {
                            // The first press only shows the toast and returns; a second press
                            // inside DoubleClickHelper's window exits.
                            if (!DoubleClickHelper.isOnDoubleClick()) {
                                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
                                return
                            }
                            exitApp()
                            super.onBackPressed()
                        }
                    }
                }

                else -> {
                    if (!DoubleClickHelper.isOnDoubleClick()) {
                        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
                        return
                    }
                    exitApp()
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * 进行判断当前嵌套层级:回退到路由
     */
    fun toNavPathToFragment(currentPath: String, currentFragment: DocumentManagerFragment) {
        // Example with P as the public path: "P" or the storage root empties the back stack,
        // "P/Docs" also empties it, and "P/Docs/x" posts TO_MAIN_NAV_PATH with navPath "P/Docs".
        val currentPosition = mBinding.vpHome.currentItem
        when (currentPath) {
            // 判断是否处于根目录中
            FileHelper.getExternalStorageDirectory(),
            FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH -> {
                if (currentPosition == 1) {
                    // On page 1 the selection state is cleared before the stack is emptied.
                    EventBusUtils.postEvent(EventData(RequestCode.CLEAR_ALL_STATE, ""))
                }
                // popBackStackImmediate runs synchronously and, with a null name plus INCLUSIVE,
                // removes every entry, leaving the page at its root fragment.
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

            else -> {
                val nowDirPath =
                    if (currentPath != FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH) currentPath.substringBeforeLast(
                        "/"
                    )
                    else ""
                if (nowDirPath == FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH) {
                    if (currentPosition == 1) {
                        EventBusUtils.postEvent(EventData(RequestCode.CLEAR_ALL_STATE, ""))
                    }
                    supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    Log.d(TAG, "toNavPathToFragment:$nowDirPath")
                    return
                }
                // Deeper folders are not popped here; the event carries the parent path as navPath
                // with type 1 for the listening fragment to navigate.
                EventBusUtils.postEvent(
                    EventData(
                        RequestCode.TO_MAIN_NAV_PATH,
                        BackPathEntity(
                            navPath = nowDirPath,
                            path = "",
                            type = 1
                        )
                    )
                )
            }
        }
    }

    /**
     * 当前显示的底部导航页
     */
    fun currentPosition(): Int = mBinding.vpHome.currentItem

    override fun onBottomNavClick(position: Int) {
        // false jumps straight to the page without a smooth scroll.
        mBinding.vpHome.setCurrentItem(position, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        println("退出应用～")
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the bar and pager calls below
     * touch views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        when (event.code) {
            RequestCode.SWITCH_THEME -> {
                // Any value other than "dark" stores false; only "dark" and "light" also set the
                // bars and the index (2 and 1).
                MMKVUtil.getInstance().encode("key_theme_mode", event.data == "dark")
                when (event.data) {
                    "dark" -> {
                        switchBarDarkOrMode(true)
                        MMKVUtil.getInstance().encode("key_theme_mode_index", 2)
                    }

                    "light" -> {
                        switchBarDarkOrMode(false)
                        MMKVUtil.getInstance().encode("key_theme_mode_index", 1)
                    }
                }
            }

            RequestCode.SWITCH_HIDE_SHOW_BOTTOM_NAV -> {
                // data must be a Boolean here and an Int for SWITCH_BOTTOM_NAV_INDEX; any other
                // type throws ClassCastException.
                switchBottomNavHideOrShow(event.data as Boolean)
            }

            RequestCode.SWITCH_BOTTOM_NAV_INDEX -> {
                setCurrentPosition(event.data as Int)
            }

            RequestCode.CURRENT_FILE_PREVIEW_MODE -> {
                // The clipping flag is only logged; no state changes here.
                val isClipping = event.data as Boolean
                println("CURRENT_FILE_PREVIEW_MODE.isClipping:${isClipping}")
            }
        }
    }
}
