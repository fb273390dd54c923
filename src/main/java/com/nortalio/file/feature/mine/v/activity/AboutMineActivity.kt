/*
 * Shows the app name, version and ICP text, and wires three clickable rows: an update check and
 * two terms pages. The update check sends FetchData to the shared CommonViewModel, and the answer
 * arrives later through mainUIState, which observe collects. A success carrying an AppUpdateEntity
 * leads to downLoadApk, which builds and shows the update dialog. Only that dialog's confirm
 * button creates the AppUpdater and starts the APK download. Both terms rows route to the common
 * web view screen with a mode and a URL.
 */
package com.nortalio.file.feature.mine.v.activity

import android.net.Uri
import android.view.Gravity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.ext.getAppVersion
import com.nortalio.file.core.base.ext.statusHeight
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.dialog.update.AppDialog
import com.nortalio.file.core.common.dialog.update.UpdateDialog
import com.nortalio.file.core.common.mvi.intent.MainIntent
import com.nortalio.file.core.common.mvi.uistate.MainUIState
import com.nortalio.file.core.common.utils.SpannableStringUtils
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.CommonViewModel
import com.nortalio.file.core.entity.update.app.AppUpdateEntity
import com.nortalio.file.core.update.R as UpdateR
import com.nortalio.file.core.update.AppUpdater
import com.nortalio.file.core.update.UpdateConfig
import com.nortalio.file.core.update.callback.DownloadListener
import com.nortalio.file.core.update.utils.ApkDownloadUtils
import com.nortalio.file.core.update.http.UpdateHttpClients
import com.nortalio.file.feature.mine.databinding.ActivityAboutMineBinding
import kotlinx.coroutines.launch
import java.io.File

@Route(path = "/mine/AboutMineActivity")
class AboutMineActivity : AppActivity<ActivityAboutMineBinding, CommonViewModel>() {

    //通用的viewModel
    override val mViewModel: CommonViewModel by viewModels()
    /**
     * Stays null until the update dialog is confirmed, and is replaced by a new instance on every
     * confirm.
     */
    private var mAppUpdater: AppUpdater? = null

    /**
     * Each label is built from two appended segments: the app name at size 15 followed by the
     * version string from getAppVersion, then the ICP prefix in the text color followed by the
     * number in the primary color.
     */
    override fun ActivityAboutMineBinding.initView() {
        setTitle("关于我们")
        SpannableStringUtils.with(tvAppVersionName)
            .append("瞳环文件管家\t").setFontSize(15, true)
            .setForegroundColor(getColor(com.nortalio.file.core.base.R.color.app_text_color))
            .append("V${getAppVersion(this@AboutMineActivity)}")
            .create()

        SpannableStringUtils.with(tvAppICP)
            .append("ICP备案号：").setForegroundColor(getColor(com.nortalio.file.core.base.R.color.app_text_color))
            .append("闽ICP备2000000000号-1").setForegroundColor(getColor(com.nortalio.file.core.base.R.color.app_primary_color))
            .create()
    }

    override fun onRequestData() {
        super.onRequestData()
    }

    override fun renderData() {
        super.renderData()
    }

    override fun observe() {
        super.observe()
        // Collection runs in lifecycleScope, so it ends with the activity, and each state drives
        // the loading dialog.
        lifecycleScope.launch {
            mViewModel.mainUIState.collect { event ->
                when (event) {
                    is MainUIState.Idle -> {
                        println("空闲中...")
                    }
                    is MainUIState.Loading -> {
                        showLoading()
                    }
                    is MainUIState.Success<*> -> {
                        hideDialog()
                        val data = event.data
                        // Only an AppUpdateEntity payload opens the update dialog; any other
                        // success data just hides the loading dialog and is printed.
                        if (data is AppUpdateEntity) {
                            hideDialog()
                            println("请求成功:$data")
                            downLoadApk(data)
                        }
                        println("请求成功:${event.data}")
                    }
                    is MainUIState.Error -> {
                        // A failure only hides the loading dialog and is printed; nothing is shown
                        // to the user.
                        println("请求失败:$event")
                        hideDialog()
                    }
                }
            }
        }
    }

    override fun showNavBar(isNavBar: Boolean): Boolean {
        // Returns the opposite of whatever the base class decides for the navigation bar on this
        // screen.
        return !super.showNavBar(isNavBar)
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        // One handler serves all three views, and the branch is picked by comparing the clicked
        // view against each binding field.
        setOnclickNoRepeat(mBinding.tvAppUpdate, mBinding.tvServiceTerms, mBinding.tvCopyrightTerms) {
            when (it) {
                mBinding.tvAppUpdate -> {
                    checkUpdates()
                }
                mBinding.tvServiceTerms -> {
                    toWeb(1)
                }
                mBinding.tvCopyrightTerms -> {
                    toWeb(0)
                }
            }
        }
    }

    private fun checkUpdates() {
        lifecycleScope.launch {
            // Nothing is returned here; the result reaches this screen only through the
            // mainUIState collector in observe.
            mViewModel.mainIntent.send(MainIntent.FetchData)
        }
    }

    fun toWeb(urlMode: Int) {
        ARouter.getInstance()
            .build(Uri.parse("/common/WebViewActivity"))
            .withInt("key_web_url_mode", urlMode)
            .withString(
                "key_web_url",
                if (urlMode == 0) getString(com.nortalio.file.core.common.R.string.url_copyright_terms)
                else getString(com.nortalio.file.core.common.R.string.url_service_terms))
            .navigation()
    }

    fun downLoadApk(appUpdateEntity: AppUpdateEntity) {
        val mUpdateDialog = UpdateDialog(this)
        // The pattern is the literal backslash-r-backslash-n text, not real line breaks, so
        // escaped sequences in the description become newlines.
        val descMsg = appUpdateEntity.update_description.replace("\\r\\n", "\n")
        val apkName = ApkDownloadUtils.getApkFileName(
            this,
            appUpdateEntity.apk_url,
            resources.getString(com.nortalio.file.core.update.R.string.app_name))
        val mFile = File(ApkDownloadUtils.getApkCacheDir(this), apkName)
        // When the cached file already matches new_version, the market option is hidden and the
        // button reads install instead of upgrade.
        val mIsApkDownloaded = ApkDownloadUtils.isApkDownloaded(
            this, appUpdateEntity.new_version, mFile)
        mUpdateDialog.setTitle("发现新版本")
            .setVersion("V${appUpdateEntity.new_version_name}")
            .setSize(appUpdateEntity.new_apk_size)
            .setMarketUpdateHidden(mIsApkDownloaded)
            .setUpdateText(if (mIsApkDownloaded) "立即安装" else "立即升级")
            .setDesc(descMsg)
            .setGravity(Gravity.CENTER)
            .setWidth(-statusHeight)

            .setConfirmListener { view ->
                val mUpdateConfig = UpdateConfig()
                // Each confirm builds a fresh config from the entity's URL and version code and
                // starts the download at once.
                mUpdateConfig.setUrl(appUpdateEntity.apk_url)
                mUpdateConfig.setSmallIcon(UpdateR.drawable.ic_stat_)
                mUpdateConfig.setVersionCode(appUpdateEntity.new_version)
                mAppUpdater = AppUpdater(this, mUpdateConfig)
                    .setHttpClient(UpdateHttpClients.getInstance())
                    .setDownloadListener(object : DownloadListener {
                        override fun onStart(url: String?) {

                        }

                        override fun onProgress(progress: Long, total: Long, isChanged: Boolean) {

                        }

                        override fun onError(e: java.lang.Exception?) {

                        }

                        override fun onDownloading(isDownloading: Boolean) {
                            // Only the already-downloading case is acted on, and only by printing
                            // a message.
                            if (isDownloading) {
                                println("已经在下载中,请勿重复下载。")
                            }
                        }

                        override fun onFinish(file: File?) {
                            println("下载完成")
                        }

                        override fun onCancel() {

                        }

                    })
                mAppUpdater?.start()
            }
        // Showing the dialog starts nothing; the download begins only from the confirm listener.
        AppDialog.showDialog(mUpdateDialog)
    }
}
