/*
 * Implements ApplicationLifecycle so the app can initialise its shared libraries and services and
 * react to system events. onAttachBaseContext publishes the instance through the companion,
 * initByBackstage sets up storage and keys, and initByFrontDesk returns a list of deferred init
 * steps, each returning a label string, but only in the main process. Memory callbacks are passed
 * on to Glide, night-mode changes switch the skin, and termination closes the transfer server and
 * stops network monitoring. Ads, crash capture, network listening and the local server are each
 * gated by consent or phone-state flags read from MMKV and AppConfig.
 */
package com.nortalio.file.core.common

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.VideoFrameDecoder
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.ext.isMainProcess
import com.nortalio.file.core.base.impl.ApplicationLifecycle
import com.nortalio.file.core.base.server.broadcastreceiver.NetworkStateReceiver
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.hlper.coroutine.Coroutine
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.base.utils.network.monitor.NetworkMonitorManager
import com.nortalio.file.core.base.utils.webview.base.WebViewInitTask
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.constant.PublicKeyManager
import com.nortalio.file.core.common.ext.getNetworkType
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.manager.SkinHelper
import com.nortalio.file.core.common.manager.UpgradeManager
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.advertise.TTAdSdkPlatform
import com.nortalio.file.core.common.utils.advertise.TTHotSplashAdvStrategy
import com.nortalio.file.core.common.utils.advertise.TTSplashAdvEngine
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.sdk.ttad.hlper.TTAdSplashHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import splitties.init.appCtx
import xcrash.XCrash

class CommonApplication : ApplicationLifecycle {
    companion object {
        /**
         * Assigned in onAttachBaseContext; because it is lateinit, reading it before that callback
         * throws UninitializedPropertyAccessException.
         */
        lateinit var mCommonApplication: CommonApplication
    }

    /**
     * Assigned only in the pre-N branch of startNetworkMonitoring, and read only by
     * stopNetworkMonitoring on those same API levels, so start must run before stop there.
     */
    private lateinit var networkStateReceiver: NetworkStateReceiver
    private val TAG = "CommonApplication"

    override fun onCreate(application: Application) {}

    override fun onAttachBaseContext(context: Context) {
        mCommonApplication = this
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Masking uiMode keeps only the night bits, so only UI_MODE_NIGHT_YES selects skin 2. In
        // day mode the skin goes back to 1 only when the current index is 2, so any other chosen
        // skin, for example 3, is kept.
        if ((newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            //深色模式
            SkinHelper.applySkin(2)
        } else {
            //非深色模式
            if (SkinHelper.getSkinIndex() == 2) {
                SkinHelper.applySkin(1)
            }
        }

    }

    override fun onLowMemory(application: Application) {
        // Hands the system's low-memory signal to Glide so it can release its caches.
        Glide.get(application).onLowMemory()
    }

    override fun onTerminate(application: Application) {
        // The transfer server is closed before network monitoring is torn down.
        TransferServerManager.closeServer()
        stopNetworkMonitoring()
    }

    override fun onTrimMemory(application: Application, level: Int) {
        // The trim level is passed on unchanged, so Glide decides how much to release.
        Glide.get(application).onTrimMemory(level)
    }

    /**
     * 初始化创建路径
     */
    private fun createLocalDirectory(): String {
        // runBlocking blocks the calling thread until both launched children finish, so every
        // folder exists once this step returns. The children share runBlocking's single thread and
        // can interleave only at suspension points.
        runBlocking {
            //统一管理原ROOT路径和外存ROOT路径文件夹
            launch {
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_INTERNAL_ROOT_PATH)
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_EXTERNAL_ROOT_PATH)
            }
            launch {
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_INTERNAL_STORAGE_DEFAULT_PRIVATE_PATH)

                FileUtils.createFolderIfNotExist(FilePathConstant.APP_INTERNAL_STORAGE_USERS_PATH)
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_INTERNAL_STORAGE_DEFAULT_USER_PATH)

                FileUtils.createFolderIfNotExist(FilePathConstant.APP_TEMP_PATH)
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH)

                FileUtils.createFolderIfNotExist(FilePathConstant.APP_SHARED_TEMP_PATH)
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH)
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_THUMBNAIL_PATH)

                // 创建传输文件临时目录
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_TRANSFER_SEND_TEMP_PATH)
                FileUtils.createFolderIfNotExist(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
            }
            launch {
            }
        }
        Coroutine.async {
        }

        // The string is only a label naming the step, the same form every front-desk step returns.
        return "createLocalDirectory -->> init create"
    }

    override fun initByBackstage() {
        // Room, ObjectBox and the public key manager are set up here, apart from the main-process
        // front-desk list.
        initRoom()
        initObjectBox()
        PublicKeyManager.init(BaseApplication.appContext)
    }

    override fun initByFrontDesk(): MutableList<() -> String> {

        // The steps are lambdas, so nothing runs until the caller invokes them. In a non-main
        // process the list is empty.
        return mutableListOf<() -> String>().apply {
            if (BaseApplication.appContext.isMainProcess) {
                add({ initARouter() })
                // MMKV appears before the ad, server and crash steps, which read or write MMKV
                // keys, so those steps depend on this order when the list runs in sequence.
                add({ initMMKV() })
                add({ initSdkAdsPro() })
                add({ initTheme() })
                add({ initGlide() })
                add({ initCoilConfig() })
                add({ initActivityManager() })
                add({ createLocalDirectory() })
                add({ initNetworkMonitor() })
                add({ initServer() })
                add({ initLoadingDialog() })
                add({ initToast() })
                add({ initWebView() })
                add({ initPlayerFactory() })
                add({ initXCrash() })
                add({ initWebSocket() })
            }
        }
    }

    private fun initARouter(): String {
        ARouter.init(BaseApplication.application)
        return "ARouter -->> init complete"
    }

    private fun initServer(): String {
        initLocalServer()
        return "localServer -->> init initServer"
    }

    private fun initLoadingDialog(): String {
        return "initLoadingDialog -->> init complete"
    }

    private fun initGlide(): String {
        return "initGlide -->> init complete"
    }

    private fun initCoilConfig(): String {
        val imageLoader =
            ImageLoader.Builder(BaseApplication.appContext).apply {
                // Registering VideoFrameDecoder.Factory lets Coil produce a still frame from a
                // video source. setImageLoader then makes this loader the process-wide default.
                val p = ComponentRegistry.Builder()
                p.add(VideoFrameDecoder.Factory())
                components(p.build())
            }.build()
        Coil.setImageLoader(imageLoader)
        return "CoilConfig -->> init complete"
    }

    private fun initPlayerFactory(): String {
        return "initPlayerFactory -->> init complete"
    }

    private fun initCompress(): String {
        return "SevenZip：-->> init complete"

    }

    private fun initMMKV(): String {
        MMKVUtil.getInstance().init(BaseApplication.appContext)
        return "MMKVUtil -->> init complete"
    }

    fun initRoom() {
    }

    private fun initObjectBox(): String {
        return "ObjectBox -->> init complete"
    }

    private fun initSdkAdsPro(): String {
        // The ad SDK is set up only after the user has accepted the protocol; with the key missing
        // it defaults to false, and the same label is returned either way.
        val isAgreeProtocol =
            MMKVUtil.getInstance().mmKv.decodeBool(
                "key_is_agree_protocol", false
            )
        if (isAgreeProtocol) {
            TTAdSplashHelper.init(BaseApplication.application)
            TTAdSplashHelper.sdkConfig {
                context = BaseApplication.application
                appId = "YOUR_AD_APP_ID"
                appName = "瞳环文件管家"
                // Splash ad loading is given 500 ms before it times out.
                timeOutMillis = 500L
                debug = true
            }
            TTAdSplashHelper.setGlobalAdvConfig {
                enableHotSplashAdv = true
                hotSplashAdvStrategy = TTHotSplashAdvStrategy()
            }
            TTAdSplashHelper.setPlatform(TTAdSdkPlatform())
            // apply is called after the platform and engine are set, so it sees the configuration
            // from the earlier calls.
            TTAdSplashHelper.setSplashAdvEngine(TTSplashAdvEngine())
                .apply()
        }
        return "SdkAdsPro -->> init complete"
    }

    private fun initActivityManager(): String {
        ActivityManager2.getInstance().init(BaseApplication.application)
        return "ActivityManager -->> init complete"
    }

    fun initNetworkListener() {
        // Only registers the monitor manager; it does not call startNetworkMonitoring.
        NetworkMonitorManager.instance.init(BaseApplication.application)
    }

    fun initNetworkMonitor(): String {
        // The listener is registered only when AppConfig reports the phone-state condition;
        // otherwise this step just returns its label.
        if (AppConfig.isPhoneState()) {
            //开启监听
            initNetworkListener()
        }
        return "initNetworkMonitor -->> init create"
    }

    /**
     * 开始监听网络
     */
    fun startNetworkMonitoring() {
        //当网络状态发生改变时，会通过intent filter广播
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 24 the default-network callback is used, and its overrides only call super. The
        // intent filter is used only by the receiver branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0 及以上设备上，需使用新api：ConnectivityManager.NetworkCallback
            val connectivityManager =
                appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(object :
                ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                }
            })
        } else {
            //android 6.0 及以下版本
            networkStateReceiver = NetworkStateReceiver()
            appCtx.registerReceiver(networkStateReceiver, intentFilter)
        }
    }

    /**
     * 停止监听网络
     */
    fun stopNetworkMonitoring() {
        // Only the broadcast receiver is unregistered, which matches the pre-N branch of
        // startNetworkMonitoring.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //注销广播
            appCtx.unregisterReceiver(networkStateReceiver)
        }
    }


    // init TOAST
    private fun initToast(): String {
        Toaster.init(BaseApplication.application)
        return "Toaster -->> init complete"
    }

    private fun initWebSocket(): String {
        return "initWebSocket -->> init complete"
    }

    private fun initWebView(): String {
        WebViewInitTask.init(BaseApplication.application)
        return "WebViewInitTask -->> init complete"
    }

    // init xCrash
    fun initXCrash(): String {
        // Crash capture is installed only when the protocol has been accepted, using the same key
        // and default as the ad step.
        val isAgreeProtocol =
            MMKVUtil.getInstance().mmKv.decodeBool(
                "key_is_agree_protocol", false
            )
        if (isAgreeProtocol) {
            XCrash.init(BaseApplication.appContext)
        }
        return "initXCrash -->> init create"
    }

    //主题加载
    private fun initTheme(): String {
        // The upgrade check runs before the skin is initialised.
        UpgradeManager.getInstance(
            BaseApplication.appContext
        ).checkUpgrade()
        SkinHelper.initSkin(BaseApplication.appContext)
        return "Theme -->> init complete"
    }

    private fun initLocalServer() {
        // Both the authorisation and phone-state flags must hold. The local-device search flag is
        // reset to false on each run of this step.
        if (AppConfig.isAuthorizeAgree() && AppConfig.isPhoneState()) {
            MMKVUtil.getInstance().encode("key_search_local_device", false)
            val networkType = getNetworkType()
            MMKVUtil.getInstance().encode(
                "key_record_current_net_state",
                networkType
            )
            // -1 means no network
            MMKVUtil.getInstance().encode(
                "KEY_RECORD_LOCAL_HOST",
                if (networkType != -1) {
                    NetWorkUtil.getIPAddress()
                } else {
                    "0.0.0.0"
                }
            )
            // The transfer server starts only when a network is present, after the net state and
            // host have been recorded.
            if (networkType != -1) {
                TransferServerManager.initializeLocalServer()
            }
        }
    }

}
