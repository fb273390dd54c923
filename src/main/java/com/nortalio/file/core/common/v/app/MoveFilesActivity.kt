/*
 * Lets the user pick a destination directory on an FTP server and move previously selected remote
 * files into it, with one screen per directory level. Each instance registers in
 * ActivityStackManager under "remote:move:" plus its path. That tag lets the breadcrumb bar pop
 * back to an existing level, and lets both buttons close every level at once. Connection details,
 * the current path and the selected items arrive as ARouter extras and are passed unchanged to
 * each deeper screen. onRequestData connects when no FTP client exists, then requests the listing,
 * which observe pushes into the directory adapter.
 */
package com.nortalio.file.core.common.v.app

import android.net.Uri
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.databinding.ActivityMoveFilesBinding
import com.nortalio.file.core.common.ext.parseFilePath
import com.nortalio.file.core.common.utils.ActivityStackManager
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.common.v.adapter.FtpNavigationAdapter
import com.nortalio.file.core.common.v.adapter.RemoteDocumentAdapter
import com.nortalio.file.core.common.vm.RemoteFileManagerViewModel
import com.nortalio.file.core.common.widget.decorator.GridDividerItemDecoration
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.core.entity.RemoteFileInfo
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmField

@Route(path = "/common/MoveFilesActivity")
class MoveFilesActivity : AppActivity<ActivityMoveFilesBinding, RemoteFileManagerViewModel>() {
    /**
     * Route extra key_remote_path: the directory this screen lists and the target of the move
     * button.
     */
    @JvmField
    @Autowired(name = "key_remote_path")
    var mRemotePath = ""

    @JvmField
    @Autowired(name = "key_remote_host")
    var mRemoteHost = ""

    @JvmField
    @Autowired(name = "key_remote_port")
    var mRemotePort = ""

    @JvmField
    @Autowired(name = "key_remote_account")
    var mRemoteAccount = ""

    @JvmField
    @Autowired(name = "key_remote_password")
    var mRemotePassword = ""

    /**
     * The items chosen for moving; carried to every level so any level can perform the move, and
     * its size labels the move button.
     */
    @JvmField
    @Autowired(name = "key_transfer_select_remote_info_list")
    var mTransferRemoteInfoList = arrayListOf<RemoteFileInfo>()

    override val mViewModel: RemoteFileManagerViewModel by viewModels()

    private val spanCount by lazy { 3 }
    private val itemDecoration by lazy { GridDividerItemDecoration(this, spanCount) }
    private val mFtpDocumentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RemoteDocumentAdapter()
    }
    private val mFtpNavigationAdapter by lazy(LazyThreadSafetyMode.NONE) { FtpNavigationAdapter() }


    /**
     * Rebuilds the absolute path for breadcrumb index by joining entries 1..index after a root
     * "/", and ignores entry 0's text. For entries x, "a", "b" and index 2, the steps give "/",
     * then "/a", then "/a/b". A negative index returns "".
     */
    private fun getNavPath(navPathList: List<String>, index: Int): String {
        var navAppPath = ""
        if (index >= 0) {
            //从第一个路由-->当前点击的路由
            for (i in 0..index) {
                if (i == 0) {
                    navAppPath = "/"
                    continue
                }
                // Only the root ends with "/", so this keeps "/a" from becoming "//a".
                if (navAppPath.endsWith("/")) {
                    navAppPath += navPathList[i]
                } else {
                    navAppPath += "/" + navPathList[i]
                }
            }
        }
        return navAppPath
    }


    override fun observe() {
        super.observe()
        // Each new listing replaces the adapter contents and forces a full redraw.
        mViewModel.mFilesLiveData.observe(this) {
            mFtpDocumentAdapter.submitList(it)
            mFtpDocumentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 点击
     */
    override fun onBindViewClick() {
        super.onBindViewClick()

        setOnclickNoRepeat(mBinding.btnLeftOperate,
            mBinding.btnRightOperate) {
            if (it === mBinding.btnLeftOperate) {
                // Cancel: closes every move screen, of any depth, by their shared tag prefix.
                ActivityStackManager.finishActivitiesWithPrefix("remote:move:")
            } else if (it === mBinding.btnRightOperate) {

                // Moves the selected items into this screen's path. All move screens close only
                // when the callback reports success, so on failure the user stays here.
                FTPClientHelper.moveFileOrDir(mTransferRemoteInfoList,
                    mRemotePath, callback = { success ->
                        if (success) {
                            // The callback may run off the main thread, so closing activities is
                            // posted to the UI thread.
                            runOnUiThread {
                                ActivityStackManager.finishActivitiesWithPrefix("remote:move:")
                            }
                        }
                    })

            }
        }
        mFtpDocumentAdapter.setOnItemClickListener { adapter, view, pos ->
            val serverBean = mFtpDocumentAdapter.getItem(pos)
            // Only directories navigate; tapping a file does nothing.
            if (serverBean?.isDir == true) {
                // Appends the directory name without doubling the slash: "/" + "docs" gives
                // "/docs", and "/a" + "docs" gives "/a/docs".
                val path =
                    if (mRemotePath.endsWith("/")) {
                        "${mRemotePath}${serverBean.fileName}"
                    } else {
                        "${mRemotePath}/${serverBean.fileName}"
                    }

                // Opens a new instance of this screen for the child directory, forwarding the
                // credentials and the selection.
                ARouter.getInstance()
                    .build(Uri.parse("/common/MoveFilesActivity")).withString("key_remote_path",
                        path).withString("key_remote_host",
                        mRemoteHost)
                    .withString("key_remote_port",
                        mRemotePort)
                    .withString("key_remote_account",
                        mRemoteAccount)
                    .withString("key_remote_password",
                        mRemotePassword)
                    .withParcelableArrayList("key_transfer_select_remote_info_list",
                        mTransferRemoteInfoList)
                    .navigation()

            }
        }

        mFtpNavigationAdapter.setOnItemClickListener { adapter, view, pos ->
            val navPath = adapter.items[pos]
            val path = navPath.path
            if (ActivityStackManager.getPrefixActivityListSize("remote:move:") > 1) {
                // A breadcrumb whose path already has an open level pops back to that screen
                // instead of stacking a duplicate.
                if (ActivityStackManager.isContainNavPath("remote:move:" + path)) {
                    ActivityStackManager.popActivityToStack("remote:move:" + path)
                } else {
                    // No open level has this path, so a fresh screen is opened for it with the
                    // same extras.
                    ARouter.getInstance()
                        .build(Uri.parse("/common/MoveFilesActivity"))
                        .withString("key_remote_path", path)
                        .withString("key_remote_host", mRemoteHost)
                        .withString("key_remote_port", mRemotePort)
                        .withString("key_remote_account", mRemoteAccount)
                        .withString("key_remote_password", mRemotePassword)
                        .withParcelableArrayList("key_transfer_select_remote_info_list",
                            mTransferRemoteInfoList)
                        .navigation()
                }

            } else {
                if (ActivityStackManager.isContainNavPath("remote:move:" + path)) {
                    ActivityStackManager.popActivityToStack("remote:move:" + path)
                } else {
                    ARouter.getInstance()
                        .build(Uri.parse("/common/MoveFilesActivity"))
                        .withString("key_remote_path", path)
                        .withString("key_remote_host", mRemoteHost)
                        .withString("key_remote_port", mRemotePort)
                        .withString("key_remote_account", mRemoteAccount)
                        .withString("key_remote_password", mRemotePassword)
                        .withParcelableArrayList("key_transfer_select_remote_info_list",
                            mTransferRemoteInfoList)
                        .navigation()
                }
            }


        }
    }

    /**
     * 获取数据
     */
    override fun onRequestData() {
        super.onRequestData()
        // Registers before loading so the breadcrumb and button handlers can find this level by
        // its path tag.
        ActivityStackManager.addActivityToStack(this,
            "remote:move:" + mRemotePath)

        lifecycleScope.launch {
            // Connects only when no shared client exists. The listing is requested only after a
            // successful connect, so a failed connect leaves the list empty. The port extra must
            // parse as an Int here.
            if (FTPClientHelper.getInstance() == null) {
                FTPClientHelper.connectToFtpServer(mRemoteHost,
                    mRemotePort.toInt(),
                    mRemoteAccount,
                    mRemotePassword,
                    callback = { boolean ->
                        if (boolean) {
                            mViewModel.getFtpFileList(
                                sortType = 0,
                                remotePath = mRemotePath,
                                host = mRemoteHost,
                                port = mRemotePort,
                                account = mRemoteAccount,
                                password = mRemotePassword)
                        }
                    })
            } else {
                // A client already exists, so the listing is requested directly.
                mViewModel.getFtpFileList(
                    sortType = 0,
                    remotePath = mRemotePath,
                    host = mRemoteHost,
                    port = mRemotePort,
                    account = mRemoteAccount,
                    password = mRemotePassword)
            }

            // The breadcrumb is built from the path alone and does not wait for the connection or
            // the listing.
            val navPathList = parseFilePath("/", mRemotePath)
            val finalRouteNavigationPathList = ArrayList<NavPath>()
            navPathList.forEachIndexed { index, s ->
                val navPath = NavPath(getNavPath(navPathList, index), s, null, index == 0)
                finalRouteNavigationPathList.add(navPath)
            }
            mFtpNavigationAdapter.submitList(finalRouteNavigationPathList)
        }


    }

    override fun showNavBar(isNavBar: Boolean): Boolean {
        // Returns the opposite of the base class's answer for the same argument.
        return !super.showNavBar(isNavBar)
    }


    override fun ActivityMoveFilesBinding.initView() {
        // The root gets a fixed title. Any other path is titled by its last segment, so "/a/b"
        // gives "b", and a path ending in "/" gives an empty title.
        if ("/" == mRemotePath) {
            setTitle("根目录")
        } else {
            val lastIndex = mRemotePath.lastIndexOf("/")
            val serverPathFileName = mRemotePath.substring(lastIndex + 1, mRemotePath.length)
            setTitle(serverPathFileName)
        }
        // Shows how many items will move; for three selected items the label ends in "(3)".
        mBinding.btnRightOperate.text = "移动(${mTransferRemoteInfoList.size})"


        mBinding.rvDocumentDetail.apply {
            layoutManager = LinearLayoutManager(this@MoveFilesActivity)
            adapter = mFtpDocumentAdapter
        }

        mBinding.rvRouteNavigation.apply {
            // Breadcrumbs scroll horizontally in one row.
            layoutManager = LinearLayoutManager(this@MoveFilesActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mFtpNavigationAdapter
        }
    }

}
