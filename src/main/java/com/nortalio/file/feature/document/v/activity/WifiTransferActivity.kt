/*
 * Runs the WiFi transfer web service for a folder passed in by the router and shows the browser
 * address that reaches it. renderData either reuses an already running WebService and its port,
 * setting isRunning, or starts a new one on a random port, then shows this device's LAN address
 * with that port. When the page closes, termDialog reads isRunning to decide whether to stop the
 * service. Back press, the toolbar back button and the back event all lead to that dialog.
 */
package com.nortalio.file.feature.document.v.activity

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ktx.statusBarHeight
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.copyToClipboard
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.keepScreenOn
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.ServiceUtils
import com.nortalio.file.core.common.ext.getRandomPortNumber
import com.nortalio.file.core.common.service.WebService
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.widget.dialog.CommonDialog
import com.nortalio.file.feature.document.databinding.ActivityWifiTransferBinding
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

@Route(path = "/document/WifiTransferActivity")
class WifiTransferActivity :
    AppActivity<ActivityWifiTransferBinding, BaseViewModel>() {


    @JvmField
    @Autowired(name = "key_jump_select_folder_path")
    var targetFolderPath: String? = null
    /**
     * Set only when renderData finds the service already running; termDialog then stops it only if
     * the stored stop flag is set.
     */
    private var isRunning: Boolean = false

    // First non-loopback site-local address of this device, or "" if none
    private fun getIPAddress(): String {
        val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val networkInterface: NetworkInterface = interfaces.nextElement()
            val addresses: Enumeration<InetAddress> = networkInterface.getInetAddresses()
            while (addresses.hasMoreElements()) {
                val address: InetAddress = addresses.nextElement()
                // Site-local covers private LAN ranges such as 192.168.x.x or 10.x.x.x, so public
                // and link-local addresses are passed over; the first match in enumeration order
                // wins.
                if (!address.isLoopbackAddress() && address.isSiteLocalAddress()) {
                    return address.getHostAddress()
                }
            }
        }
        return ""
    }

    private fun termDialog() {
        // Dialog spans the screen width less 20dp on each side and is shifted up by the status bar
        // height.
        CommonDialog.Builder(this).setWidth(SCREEN_WIDTH() - 20.dp2px() * 2)
            .setYOffset(-statusBarHeight)
            .setTitle("提示").setDesc("关闭当前页面会结束WiFi传输服务，是否关闭").setListener(
                { dialog, which ->
                    when (which) {
                        // Only the button value 1 acts: it may stop the service and then always
                        // finishes the page; any other value leaves the page open.
                        1 -> {
                            if (!isRunning) {
                                WebService.stop(this)
                            } else {
                                // A service this page did not start is stopped only when the
                                // stored key_wifi_transfer_is_stop flag is true, and only then is
                                // keep-screen-on released.
                                val isStop =
                                    MMKVUtil.getInstance().mmKv.decodeBool("key_wifi_transfer_is_stop", false)
                                if (isStop) {
                                    keepScreenOn(this, false)
                                    WebService.stop(this)
                                }
                            }
                            finish()
                        }
                    }
                }).show()
    }

    /**
     * Returns the opposite of the base class's answer for the same flag.
     */
    override fun disableLeftViewClick(isDisable: Boolean): Boolean = !super.disableLeftViewClick(isDisable)

    override val mViewModel: BaseViewModel
        get() = TODO("Not yet implemented")


    override fun onBackEvent() {
        super.onBackEvent()
        println("onBackEvent")
        termDialog()
    }

    /**
     * Skips the default back handling, so the page closes only through the dialog's confirm
     * button.
     */
    override fun onBackPressed() {
        termDialog()
    }

    override fun onBindViewClick() {
        super.onBindViewClick()

        setOnclickNoRepeat(arrayOf(mBinding.tvBrowserAddress, mViewTitleLayoutBinding.toolbar.leftView)) {
            if (it == mBinding.tvBrowserAddress) {
                copyToClipboard(mBinding.tvBrowserAddress.textStringTrim())
                Toaster.show("已复制到剪切板")
            } else if (it == mViewTitleLayoutBinding.toolbar.leftView) {
                termDialog()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        ServiceUtils.isServiceRunning(
            this@WifiTransferActivity,
            WebService::class.java
        )
    }


    override fun renderData() {
        super.renderData()
        WebService.DIR = targetFolderPath
        var port = getRandomPortNumber()
        if (ServiceUtils.isServiceRunning(
                this@WifiTransferActivity,
                WebService::class.java
            )
        ) {
            isRunning = true
            port = WebService.currentPort
            WebService.DIR = targetFolderPath
        } else {
            WebService.httpPort = port
            WebService.start(this@WifiTransferActivity)
        }
        keepScreenOn(this@WifiTransferActivity, true)
        val localIpAddress = getIPAddress()
        if (!TextUtils.isEmpty(localIpAddress)) {
            mBinding.tvBrowserAddress.text = "$localIpAddress:$port"

        } else {
            mBinding.tvBrowserAddress.text = "网络异常，请检查网络连接"
        }

    }

    override fun showNavBar(isNavBar: Boolean): Boolean = !super.showNavBar(isNavBar)


    override fun ActivityWifiTransferBinding.initView() {
        setTitle("WiFi传输")
    }
}
