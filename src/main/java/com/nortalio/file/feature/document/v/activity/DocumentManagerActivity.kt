/*
 * Shows one directory level by hosting a fragment fetched through ARouter, and records this
 * activity in DirectoryStackManager under its folder path, so back navigation can move between
 * activity instances, one per directory. Route extras fill the mode code, folder path, selected
 * paths and global mode. On start, initView trims the path, commits the fragment and then
 * registers the activity. Back handling branches on the mode code. Codes 0–2 compare the stack
 * depth with the path depth below a root, and either pop the stack or open the parent directory's
 * activity and close this one. Codes 3–5 pop while more than one activity remains, and otherwise
 * call hintDialog, which either moves up a level or offers to end the remote session through the
 * view model.
 */
package com.nortalio.file.feature.document.v.activity

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.manager.activity.DirectoryStackManager
import com.nortalio.file.core.common.manager.fragment.FragmentStackManager
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentManagerViewModel
import com.nortalio.file.feature.document.databinding.ActivityDocumentManagerBinding
import kotlin.jvm.JvmField
import logging.Logger

@Route(path = "/document/DocumentManagerActivity")
class DocumentManagerActivity : AppActivity<ActivityDocumentManagerBinding, DocumentManagerViewModel>() {

    /**
     * Holds the fragment built by the most recent commitFragment call that had isBack set to
     * false.
     */
    var documentManagerFragment: Fragment? = null

    /**
     * Selects the back logic. Codes 0 and 1 measure depth against the app public path, code 2
     * against external storage, and codes 3–5 use the stack-size rule. In hintDialog, 5 is treated
     * as SMB, 4 as WebDAV and every other code as FTP.
     */
    @JvmField
    @Autowired(name = "key_file_mode")
    var mCurrentManagerCode: Int = 0
    
    /**
     * Used as the key for this activity in DirectoryStackManager and for its fragment in
     * FragmentStackManager, so every lookup must use the same spelling. hintDialog rewrites it in
     * place.
     */
    @JvmField
    @Autowired(name = "key_jump_select_path")
    var currentFolderPath: String? = ""

    /**
     * Passed unchanged to the fragment on navigation. New activities opened for a parent directory
     * get an empty list instead.
     */
    @JvmField
    @Autowired(name = "key_selected_file_path_list")
    var mSelectFilePathList: ArrayList<String> = arrayListOf()

    /**
     * Forwarded both to the fragment and to any parent-directory activity this screen opens.
     */
    @JvmField
    @Autowired(name = "key_clipping_mode")
    var mGlobalMode: Int = -1

    override val mViewModel: DocumentManagerViewModel by viewModels()

    /**
     * Codes 0 and 1 only compute and log the depth, and code 2 takes no action. Codes 3–5 mirror
     * onBackPressed. Any other code pops the directory stack and falls back to the default
     * behaviour when the pop reports false.
     */
    override fun onBackEvent() {
        val stackSize = DirectoryStackManager.stackSize()
        when (mCurrentManagerCode) {
            0, 1 -> {
                val number = FileHelper.getSubdirectoryCount(FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH,currentFolderPath ?:"")
                println("current:${currentFolderPath};${number};${stackSize}")
            }
            2 -> {

            }
            3 -> {
                // With more than one activity on the stack, pop to the previous one. A false
                // result hands control to the base class.
                if (stackSize > 1) {
                    if (!DirectoryStackManager.navigateBack()) {
                        super.onBackEvent()
                    }
                }else{
                    // This is the last activity on the stack, so hintDialog either opens the
                    // parent or asks whether to disconnect.
                    hintDialog()
                }
            }
            4 -> {
                if (stackSize > 1) {
                    if (!DirectoryStackManager.navigateBack()) {
                        super.onBackEvent()
                    }
                }else{
                    hintDialog()
                }
            }
            5 -> {
                if (stackSize > 1) {
                    if (!DirectoryStackManager.navigateBack()) {
                        super.onBackEvent()
                    }
                }else{
                    hintDialog()
                }
            }
            else -> {
                // Codes outside 0–5 have no depth check and always try to pop first.
                if (!DirectoryStackManager.navigateBack()) {
                    super.onBackEvent()
                }
            }
        }

    }

    /**
     * All branches run inside a try block. Any exception is logged and swallowed, so that back
     * press then has no further effect.
     */
    override fun onBackPressed() {
        try {
            val stackSize = DirectoryStackManager.stackSize()
            println("mCurrentManagerCode:${mCurrentManagerCode}")
            when (mCurrentManagerCode) {
                0, 1 -> {
                    val number = FileHelper.getSubdirectoryCount(FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH,currentFolderPath ?:"")
                    // Equal values mean the stack holds one activity per level below the root: for
                    // example, a path two levels deep with two stacked activities just pops.
                    // Otherwise the parent has no activity on the stack, so one is opened on the
                    // right and this one is closed.
                    if (number == stackSize) {
                        if (!DirectoryStackManager.navigateBack()) {
                            super.onBackPressed()
                        }
                        // When the folder sits one level below the root, position 0 is selected
                        // after the pop.
                        if (number == 1) {
                            setCurrentPosition(0)
                        }
                    }else{
                        val parentDirectory = FileHelper.getParentDirectory(currentFolderPath)
                        // The parent is opened only when no activity is registered for it, which
                        // avoids a duplicate screen for the same directory.
                        if (!DirectoryStackManager.hasActivity(parentDirectory ?:"")) {
                            DocumentHelper.toRightEnterDocumentManager(this,parentDirectory,mCurrentManagerCode,arrayListOf(),mGlobalMode)
                            // The current activity is closed by its path key only after the parent
                            // has been launched.
                            DirectoryStackManager.closeManagerStack(currentFolderPath ?:"")
                        }
                    }
                }
                2 -> {
                    val number = FileHelper.getSubdirectoryCount(FileHelper.getExternalStorageDirectory(),currentFolderPath ?:"")
                    // Here the stack has one more entry than the depth below external storage: a
                    // depth of 2 with 3 activities pops. A depth of 0 means the storage root
                    // itself, which closes the whole manager stack.
                    if (stackSize == number + 1) {
                        if (!DirectoryStackManager.navigateBack()) {
                            super.onBackPressed()
                        }
                    }else if (number == 0) {
                        DirectoryStackManager.closeManagerStack()
                    }else{
                        val parentDirectory = FileHelper.getParentDirectory(currentFolderPath)
                        if (!DirectoryStackManager.hasActivity(parentDirectory ?:"")) {
                            DocumentHelper.toRightEnterDocumentManager(this,parentDirectory,mCurrentManagerCode,arrayListOf(),mGlobalMode)
                            DirectoryStackManager.closeManagerStack(currentFolderPath ?:"")
                        }
                    }
                }
                // These codes ignore path depth and rely only on how many activities are stacked.
                3, 4, 5 -> {
                    if (stackSize > 1) {
                        if (!DirectoryStackManager.navigateBack()) {
                            super.onBackPressed()
                        }
                    }else{
                        hintDialog()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("onBackPressed：${e.message}")
            e.printStackTrace()
        }
    }

    override fun ActivityDocumentManagerBinding.initView() {

        // Trimmed before it becomes a stack key, so that keys with stray spaces match the paths
        // used in later lookups.
        currentFolderPath = currentFolderPath?.trim()
        println("currentFolderPath::::${currentFolderPath}")
        // The fragment is committed before the activity is registered in the directory stack.
        commitFragment(currentFolderPath, false)
        addStack()

    }

    /**
     * Inverts the base result, so the title bar setting is the opposite of what AppActivity would
     * choose.
     */
    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        return !super.showTitleBar(isTitleBar)
    }

    override fun showNavBar(isNavBar: Boolean): Boolean {
        return super.showNavBar(isNavBar)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the status bar returns to dark icons on white after
        // another screen changes it.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).init()
    }

    fun finishCurrentActivity() {
        finish()
    }

    /**
     * A null dirPath is replaced by a fixed placeholder key, so registration and lookup still pair
     * up. When isBack is true, no new fragment is created; the manager returns to the one
     * registered under dirPath.
     */
    fun commitFragment(dirPath:String?="未知目录路径",isBack:Boolean) {
        if (!isBack) {
            // The cast throws if the route does not produce a Fragment. The try block in
            // onBackPressed does not cover this call.
            documentManagerFragment = ARouter.getInstance().build("/home/DocumentManagerFragment").navigation() as Fragment
            documentManagerFragment?.let {
                FragmentStackManager.registerDirectoryFragment(dirPath ?:"未知目录路径",it)
                FragmentStackManager.navigateToFragment(dirPath ?:"未知目录路径",supportFragmentManager,mBinding.fragmentContainerView.id,false,mGlobalMode,mCurrentManagerCode,mSelectFilePathList)
            }
            println("currentFragment.top:${FragmentStackManager.peekFragment()}");
            println("backStackCount:${FragmentStackManager.stackSize()}");
        }else {
            FragmentStackManager.navigateBackToFragment(dirPath ?:"未知目录路径",supportFragmentManager)
            println("currentFragment.top:${FragmentStackManager.peekFragment()}");
            println("backStackCount:${FragmentStackManager.stackSize()}");
        }

    }

    /**
     * A root request clears every fragment stack; any other path goes through commitFragment.
     */
    fun navigatePath(isRoot:Boolean,path:String,isBack:Boolean){
        if (isRoot) {
            toBackRootNav(isRoot)
        }else{
            commitFragment(path, isBack)
        }
    }
    /**
     * When isRoot is false, the stacks are cleared only if the FragmentManager back stack holds at
     * most one entry. navigatePath calls this only with isRoot set to true.
     */
    fun toBackRootNav(isRoot: Boolean) {
        if (isRoot) {
            //关闭时 清除所有finagment栈
            clearStack()
        }else{
            var backStackCount = supportFragmentManager.backStackEntryCount;
            println("backStackCount:${backStackCount}")
            if (backStackCount > 1) {
                println("activity容器中不止一个fragment")
            }else{
                clearStack()
                println("backStackCount:${supportFragmentManager.backStackEntryCount};localStack:${FragmentStackManager.stackSize()}")
            }
        }
    }

    fun addStack() {
        println("stackSize:::::${DirectoryStackManager.stackSize()};;;;;${currentFolderPath}")
        // Registration under the folder path comes first, so hasActivity and closeManagerStack can
        // find this activity by that key.
        DirectoryStackManager.registerDirectoryActivity(currentFolderPath ?:"",this)
        DirectoryStackManager.navigateToActivity(this)
    }

    /**
     * The FragmentManager back stacks are cleared before the local stack, keeping the two empty
     * together.
     */
    fun clearStack(){
        FragmentStackManager.clearBackStacks(supportFragmentManager)
        FragmentStackManager.clearStack()
    }

    fun hintDialog(){
        println("hintDialog:${currentFolderPath}")
        // isRoot decides between moving up a level and offering to disconnect.
        val isRoot = FileHelper.isSingleLevelDirectory(currentFolderPath ?:"")
        val pop = DirectoryStackManager.stackSize()
        println("isRoot:${isRoot};;;;${currentFolderPath}:::${pop}")
        if (!isRoot) {
            // The trailing slash is removed so the parent can be extracted, for example turning
            // "dir/sub/" into "dir/sub". A slash is appended again before closing, so the close
            // key always ends with one slash.
            currentFolderPath = currentFolderPath?.removeSuffix("/")
            val parentUrl:String? = FileHelper.extractParentDirectoryFromUrl(currentFolderPath ?:"")
            println("parentUrl:${parentUrl}::${currentFolderPath};;;${mCurrentManagerCode}")
            val isHas = DirectoryStackManager.hasActivity(parentUrl ?:"")
            println("isHas::::${isHas}")
            // As in onBackPressed, a parent activity is launched only when none is registered for
            // that path.
            if (!isHas) {
                DocumentHelper.toRightEnterDocumentManager(this,parentUrl,mCurrentManagerCode,arrayListOf(),mGlobalMode)
                currentFolderPath = currentFolderPath+"/"
                DirectoryStackManager.closeManagerStack(currentFolderPath ?:"")
            }
        } else {
            // 5: SMB，4: WebDAV，其余为FTP
            val protocol = when (mCurrentManagerCode) {
                5 -> "SMB"
                4 -> "WebDAV"
                else -> "FTP"
            }
            // The title and message are built from the protocol label chosen above.
            var url = "断开${protocol}连接"
            var msg = "当前正在访问${protocol}文件列表\n关闭当前页面会断开${protocol}连接?"
            // The disconnect runs only when the callback reports isPositive as false. Any other
            // answer just logs, and the screen stays open.
            DialogManager.showCommonHintDialog(this,
                title = url,
                desc = msg, btnCancelDesc = "继续", btnConfirmDesc = "取消", onImportContractCallback = { isPositive, desc ->
                    if (!isPositive) {//关闭
                        // Each protocol uses its own view-model call. The manager stack is closed
                        // only after a successful disconnect; on failure, the message is logged
                        // and every screen stays open.
                        if (mCurrentManagerCode == 5) {//SMB连接关闭
                            mViewModel.disSmbConnect { isSuccess, disConnectMessage ->
                                if (isSuccess) {
                                    Logger.info("关闭FTP or SMB连接成功")
                                    DirectoryStackManager.closeManagerStack()
                                }else{
                                    Logger.error("关闭FTP or SMB连接失败:${disConnectMessage}")
                                }
                            }
                        }else if (mCurrentManagerCode == 4) {//WebDAV连接关闭
                            mViewModel.disWebDavConnect { isSuccess, disConnectMessage ->
                                if (isSuccess) {
                                    Logger.info("关闭WebDAV连接成功")
                                    DirectoryStackManager.closeManagerStack()
                                }else{
                                    Logger.error("关闭WebDAV连接失败:${disConnectMessage}")
                                }
                            }
                        }else{//FTP连接关闭
                            // Every code other than 4 and 5 ends its session through the generic
                            // disconnect call.
                            mViewModel.disconnect { isSuccess, disConnectMessage ->
                                if (isSuccess) {
                                    Logger.info("关闭FTP or SMB连接成功")
                                    DirectoryStackManager.closeManagerStack()
                                }else{
                                    Logger.error("关闭FTP or SMB连接失败:${disConnectMessage}")
                                }
                            }
                        }
                    }
                    else Logger.info("取消FTP or SMB连接～")
                })
        }
    }
}
