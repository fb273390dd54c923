/*
 * Lets the user pick a destination directory, then moves either one file or every file in the
 * transfer-receive temp directory into it. Each directory level is its own instance of this
 * fragment, added through the parent fragment manager with the directory path as its back stack
 * name, so the breadcrumb and the back button move between levels by popping named entries.
 * onRequestData reads the arguments and calls renderCurrentData, which sets the title, asks the
 * view model for breadcrumb and listing data (delivered through observe), and then shows the cut
 * popup. Confirming the popup moves files on the IO scope, stores the outcome in MMKV, clears the
 * back stack and finishes the activity; cancelling exits the same way without moving anything.
 */
package com.nortalio.file.feature.document.v.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.v.adapter.DocumentAdapter
import com.nortalio.file.core.common.v.adapter.RouterNavigationAdapter
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.common.widget.decorator.GridDividerItemDecoration
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.feature.document.databinding.FragmentMoveFileBinding
import com.nortalio.file.feature.document.vm.MoveFileViewModel
import kotlinx.coroutines.launch
import unnamed.runOnUI
import java.io.File
import java.net.URLDecoder

class MoveFileFragment : AppFragment<FragmentMoveFileBinding, MoveFileViewModel>() {

    private val TAG = "MoveFileFragment"

    /**
     * Forwarded unchanged to every deeper level by createFragment; it is not read anywhere else
     * here.
     */
    private var currentDirUri: String? = null
    private var currentMoveFilePath: String? = null
    /**
     * Read from "move_file_mode" in onRequestData: 0 takes the source files from the temp receive
     * directory, and any other value takes the single currentMoveFilePath.
     */
    private var currentMoveMode: Int = 0
    /**
     * The lazy delegate uses no locking, so first access must come from a single thread; here that
     * is the main thread that binds views.
     */
    private val currentDirNavAdapter: RouterNavigationAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RouterNavigationAdapter()
    }
    private val mDocumentAdapter: DocumentAdapter by lazy(LazyThreadSafetyMode.NONE) { DocumentAdapter() }
    private var currentDirPath: String? = null
    /**
     * Three columns, matching the GridLayoutManager span set in changeLayout. It is lazy because
     * requireActivity only works once the fragment is attached.
     */
    private val itemGridDecoration: GridDividerItemDecoration by lazy {
        GridDividerItemDecoration(requireActivity(), 3)
    }

    /**
     * List-mode divider: 0.25dp thick, inset 86dp from the start, with no line above the first row
     * or below the last.
     */
    private val itemDecoration: RecyclerViewLinearItemDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(context)
            .color(getColors(R.color.app_divider_color))
            .thickness(dp2px(0.25f))
            .paddingStart(dp2px(86))
            .paddingEnd(dp2px(0))
            .firstLineVisible(false)
            .lastLineVisible(false)
            .create()
    }
    override val mViewModel: MoveFileViewModel by viewModels()

    /**
     * Listed once, on first use in cutToLocal, and cached after that, so files that arrive in the
     * temp directory later are not picked up by this instance.
     */
    private val tempReceivedFileList by lazy { File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).listFiles() }

    /**
     * Scans the back stack from the bottom and pops the first entry named navPath together with
     * every entry above it. It then removes whatever fragment is left in fileListContainer at once
     * through commitNow.
     */
    fun navigateBackToNavPath(navPath: String) {
        val backStackCount = parentFragmentManager.backStackEntryCount
        var isFound = false
        for (i in 0 until backStackCount) {
            val backStackEntry = parentFragmentManager.getBackStackEntryAt(i)
            if (backStackEntry.name == navPath) {
                val targetFragmentTag = parentFragmentManager.getBackStackEntryAt(i).name
                parentFragmentManager.popBackStack(targetFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                isFound = true
                break
            }
        }
        if (!isFound) {
            println("回退栈中没有找到对应的 Fragment 路径: $navPath")
        }
        closeCurrentSubDirectoryFragment()
    }

    //移动文件路径列表
    private var filePathList = mutableListOf<String>()
    override fun observe() {
        super.observe()
        // The breadcrumb and listing requested in requestNavList and requestDirList arrive here
        // asynchronously from the view model.
        mViewModel.navPathList.observe(this) {
            currentDirNavAdapter.submitList(it)
        }
        mViewModel.itemDirList.observe(this) {
            // The empty-state layout shows only when the directory listing has no items.
            mBinding.includeEmptyLayout.clEmptyContainer.visibility =
                if (it.isEmpty()) {
                    View.VISIBLE
                } else View.GONE


            mDocumentAdapter.submitList(it)

        }
    }

    /**
     * 渲染当前目录数据
     */
    fun renderCurrentData() {
        // The path is compared as it is, since it is the real directory path.
        // Other paths are titled by their last segment, e.g. "/storage/emulated/0/Download" gives
        // "Download".
        val currentRealDirPath = currentDirPath ?: ""
        // An empty or null path falls through to else, and substringAfterLast returns the whole
        // string when there is no "/", so the title is empty.
        val dirTitle = when (currentRealDirPath) {
            FileHelper.getExternalStorageDirectory() -> {
                "根目录"
            }
            FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH -> {
                "首页"
            }
            else -> {
                currentRealDirPath.substringAfterLast("/")
            }
        }
        // Order matters: the breadcrumb and listing are requested before cutToLocal shows the
        // popup for this same directory.
        mBinding.toolbar.setTitle(dirTitle)
        requestNavList()
        requestDirList()
        cutToLocal()
    }

    /**
     * 剪切到本地
     *
     */
    private fun cutToLocal() {

        // The popup work is posted to the decor view, so it runs as a later main-thread message
        // instead of inside the current call.
        val rootView = requireActivity().window.decorView

        rootView.post {


            // The list is cleared first, so repeated renders (for example from
            // toNavTargetFragment) do not add the same paths twice.
            filePathList.clear()
            if (currentMoveMode == 0) {
                tempReceivedFileList.forEach { item ->
                    filePathList.add(item.path)
                }

            } else {
                // A null move path is added as "", so the list always holds exactly one entry in
                // this mode.
                filePathList.add(currentMoveFilePath ?: "")
            }

            // With no destination directory the popup is never shown, and nothing can be moved.
            if (!currentDirPath.isNullOrEmpty()) {
                PopupManager.cutMode(onConfirmFunc = {
                    AppCoroutineScope.io.launch {
                        // Read when the coroutine runs, not when the popup was shown; the
                        // non-empty check above is what makes the !! hold.
                        val destPath = currentDirPath!!
                        FileHelper.moveFileList(destPath, selectedList = filePathList) {
                                isMoveSuccess, successFileCount, failFileCount, desc ->




                            AppCoroutineScope.io.launch {
                                // The temp receive directory is cleared only after a successful
                                // move of all received files.
                                if (isMoveSuccess && currentMoveMode == 0) {
                                    FileHelper.clearDestDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                                }

                                // Preference writes, toasts and fragment pops all touch the UI, so
                                // they are switched back to the main thread.
                                runOnUI {
                                    if (isMoveSuccess) {
                                        // On success "key_down_path" records the destination
                                        // directory. On failure it is reset to the download path,
                                        // and "key_move_file_mode" is not written.
                                        MMKVUtil.getInstance().encode("key_move_file_mode", true)
                                        MMKVUtil.getInstance().encode("key_down_path",
                                            currentDirPath ?: FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH)
                                        clearFragmentsAndExit()
                                        ToastHelper.successToast(null, "移动成功")
                                    } else {
                                        MMKVUtil.getInstance().encode("key_down_path",
                                            FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH)
                                        ToastHelper.errorToast(null, "移动失败")

                                        clearFragmentsAndExit()


                                    }


                                }

                            }


                        }
                    }

                    PopupManager.exitCutOrSaveAndCopyMode()
                }, cancelFunc = { runOnUI { clearFragmentsAndExit() } })

                // Fills the popup with the source count and the destination once the popup has
                // been opened.
                updateCutState()

            }
        }


    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry. Any exception thrown
     * by the pop or by finish is caught and printed, so the activity may stay open in that case.
     */
    fun clearFragmentsAndExit() {
        try {
            parentFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            requireActivity().finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 剪切 or 粘贴 popup 状态设置
     *
     */
    private fun updateCutState() {
        // The first source path is passed as the displayed name, so with several received files
        // only the first one is named, together with the count.
        val selectedSize = filePathList.size
        if (selectedSize > 0) {
            val fileName = filePathList[0]
            PopupManager.updateCutOrTransferAndCopyState(2, selectedSize, fileName,
                currentDirPath ?: "")
        } else {
            PopupManager.updateCutOrTransferAndCopyState(2, 0, "",
                currentDirPath ?: "")
        }


    }


    /**
     * commitNow removes the fragment synchronously, so a lookup that comes right after it no
     * longer finds it.
     */
    fun closeCurrentSubDirectoryFragment() {

        val currentSubDirectoryFragment =
            parentFragmentManager.findFragmentById(mBinding.fileListContainer.id)
        currentSubDirectoryFragment?.let {
            parentFragmentManager.beginTransaction().remove(currentSubDirectoryFragment).commitNow()
        }

    }

    /**
     * 创建fragment
     *
     * @param targetDirPath 栈fragment 路径
     */
    fun createFragment(targetDirPath: String) {

        // Only the directory path changes between levels; the mode, the SAF uri and the source
        // path carry over, so every level rebuilds the same source list.
        val targetFragment = newInstance(moveMode = currentMoveMode, currentDirUri = currentDirUri,moveFilePath = currentMoveFilePath, currentDirPath = targetDirPath)

        // The fragment is added rather than replaced, and the back stack entry is named after the
        // path so that isFragmentInBackStack and the breadcrumb pops can find it. The four
        // animations are enter, exit, pop-enter and pop-exit.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                com.nortalio.file.core.common.R.anim.right_in,
                com.nortalio.file.core.common.R.anim.left_out,
                com.nortalio.file.core.common.R.anim.left_in,
                com.nortalio.file.core.common.R.anim.right_out
            )
            .add(mBinding.fileListContainer.id, targetFragment)
            .addToBackStack(targetDirPath)
            .commit()
    }

    /**
     * 获取当前目录路径
     */
    fun geCurrentDirPath(): String? {
        // Null and "" both come back as "", so callers never receive null.
        return if (currentDirPath.isNullOrEmpty()) "" else currentDirPath

    }


    /**
     * 请求目录数据
     *
     */
    fun requestDirList() {
        mViewModel.getCurrentDirList(currentDirPath ?: "")
    }

    /**
     * 请求导航数据
     *
     */
    fun requestNavList() {
        mViewModel.getNavPathList(currentDirPath ?: "")
    }


    /**
     * 切换到指定Fragment
     */
    fun toNavTargetFragment(navPath: String) {

        // Popping inclusively removes the entry named navPath as well, so the level below it
        // becomes visible. If no entry has that name, this instance reloads the new path in place.
        if (isFragmentInBackStack(navPath)) {
            parentFragmentManager.popBackStack(navPath, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            //backStack 中不存在该fragment
            currentDirPath = navPath
            println("toNavTargetFragment:$navPath")
            renderCurrentData()
        }
    }

    /**
     * 检查指定路径的 Fragment 是否在回退栈中
     */
    fun isFragmentInBackStack(navPath: String): Boolean {
        val backStackCount = parentFragmentManager.backStackEntryCount
        for (i in 0 until backStackCount) {
            val backStackEntry = parentFragmentManager.getBackStackEntryAt(i)
            if (backStackEntry.name == navPath) {
                return true
            }
        }
        return false
    }

    /**
     * Does the same back stack name lookup as isFragmentInBackStack.
     */
    fun isStackFragment(navPath: String): Boolean {
        val backStackCount = parentFragmentManager.backStackEntryCount
        for (i in 0 until backStackCount) {
            val backStackEntry = parentFragmentManager.getBackStackEntryAt(i)
            if (backStackEntry.name == navPath) {
                return true
            }
        }
        return false
    }


    /**
     * 改变布局
     */
    private fun changeLayout(layoutMode: Int) {
        // itemDecorationCount is evaluated once for the range, and index 0 is removed on each
        // pass, so every decoration is cleared before the new one is added.
        if (mBinding.rvDocument.itemDecorationCount > 0) {
            for (i in 0 until mBinding.rvDocument.itemDecorationCount) {
                mBinding.rvDocument.removeItemDecorationAt(0)
            }
        }
        mDocumentAdapter.changeArrangement(layoutMode)
        mBinding.rvDocument.run {
            when (layoutMode) {
                // 0 is the three-column grid on a transparent background. 1 is the list on white
                // with the inset divider. Any other value keeps the current layout manager and
                // adds no decoration.
                0 -> {
                    this.setBackgroundColor(getColors(com.nortalio.file.core.common.R.color.transparent))
                    layoutManager = GridLayoutManager(requireActivity(), 3)
                    addItemDecoration(itemGridDecoration)
                }

                1 -> {
                    this.setBackgroundColor(getColors(com.nortalio.file.core.common.R.color.white))
                    layoutManager = LinearLayoutManager(requireActivity())
                    addItemDecoration(itemDecoration)
                }
            }
            adapter = mDocumentAdapter
            itemAnimator = null
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(
            moveMode: Int,
            moveFilePath: String? = "",
            currentDirPath: String? = "",
            currentDirUri: String? = ""

        ): MoveFileFragment =
            MoveFileFragment().apply {
                // These keys must match the ones read in onRequestData.
                arguments = Bundle().apply {

                    putString("current_dir_path", currentDirPath)
                    putString("current_saf_uri", currentDirUri)
                    putString("move_file_path", moveFilePath)
                    putInt("move_file_mode", moveMode)
                }
            }
    }

    override fun FragmentMoveFileBinding.initView() {


        //设置toolbar
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                requireActivity().resources.getColor(R.color.app_text_accessory_color),
                requireActivity().resources.getColor(R.color.app_text_accessory_color),
                requireActivity().resources.getColor(R.color.app_text_color)
            )
        )
        toolbar.run {

            // 设置沉浸式状态栏
            ImmersionBar.with(requireActivity())
                .titleBar(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init()
            this.setRightTitleColor(colorStateList)
            this.setRightTitle("新建文件夹")
            // The title stays empty until renderCurrentData sets it from the current path.
            setTitle("")
        }

        //初始化导航recyclerView
        rvFilePathNav.run {
            layoutManager =
                LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            adapter = currentDirNavAdapter
        }
    }

    override fun onRequestData() {
        super.onRequestData()

        // Without arguments the fields keep their defaults: mode 0 and null paths, which
        // renderCurrentData and cutToLocal treat as "".
        arguments?.let {
            currentMoveMode = it.getInt("move_file_mode", 0)
            currentMoveFilePath = it.getString("move_file_path", "")
            currentDirPath = it.getString("current_dir_path", "")
            currentDirUri = it.getString("current_saf_uri", "")
        }
        renderCurrentData()

    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so a grid or list choice changed elsewhere is picked up when
        // this screen comes back.
        changeLayout(if (!AppConfig.isGridLayout()) 1 else 0)
    }

    /**
     * on bind view click
     *
     */
    override fun onBindViewClick() {
        super.onBindViewClick()
        setOnclickNoRepeat(arrayOf(mBinding.toolbar.leftView, mBinding.toolbar.rightView)) {
            when (it) {
                mBinding.toolbar.leftView -> {
                    // At the last back stack entry, popping alone would leave an empty container,
                    // so the activity is finished as well.
                    if (parentFragmentManager.backStackEntryCount == 1) {
                        parentFragmentManager.popBackStackImmediate()
                        requireActivity().finish()
                    } else {
                        parentFragmentManager.popBackStack()
                    }
                }
                mBinding.toolbar.rightView -> {
                    if (!currentDirPath.isNullOrEmpty()) {
                        // When the create popup reports success, the listing is requested again so
                        // the new folder appears.
                        PopupManager.createFileOrFolder(1, currentDirPath!!) {
                            if (it) requestDirList()
                        }
                    }

                }
            }
        }
        // Every tapped item pushes a deeper level, using the item's path as the new directory.
        mDocumentAdapter.setOnItemClickListener { _, _, position ->
            val targetPath = (mDocumentAdapter.items[position] as FileDoc).path
            createFragment(targetDirPath = targetPath ?: "")
        }

        currentDirNavAdapter.setOnItemClickListener { _, _, position ->
            val item = currentDirNavAdapter.items[position] as NavPath
            val targetPath = item.path

            // For the root item already on the stack, only currentDirPath and the listing are
            // updated; the title and breadcrumb are not refreshed.
            if (item.isRoot) {
                if (isStackFragment(targetPath)) {
                    currentDirPath = targetPath
                    requestDirList()
                } else {
                    createFragment(targetPath)
                }

            } else {
                // 存在栈中
                if (isStackFragment(targetPath)) {
                    // The entry popped is named after the next breadcrumb item, so the clicked
                    // level stays on top. With a breadcrumb of /a, /a/b and /a/b/c, tapping /a/b
                    // pops "/a/b/c" and everything above it. Tapping the last item finds no next
                    // item, so nothing happens.
                    val navPath = currentDirNavAdapter.items.getOrNull(position + 1) as NavPath?
                    navPath?.let {
                        parentFragmentManager.popBackStackImmediate(it.path, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }


                } else {
                    createFragment(targetPath)
                }

            }
        }
    }


}
