/*
 * Drives the overlay drawn over a full-screen image viewer: a top toolbar that shows the position
 * as index/total, a bottom bar for share, save and delete, and a check mark for picking images.
 * onViewCreated reads the launch arguments and then registers item-click, page-change,
 * button-click and back handlers. These handlers all read and write the same state:
 * mCurrentImagePath, mSelectedList, isHide and switchMultipleMode. Each action routes the path by
 * its scheme prefix to FTP, HTTP(S), SMB or local handling. When the viewer closes by back or by
 * dragging, an event carries the selection or the current path back to the list.
 */
package com.nortalio.file.core.common.v.app.fragment

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.statusBarHeight
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.ShareUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.databinding.FragmentLayerBinding
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.eventbus.PreviewPictureEntity
import com.nortalio.file.core.image.BaseInnerFragment
import com.nortalio.file.core.image.OpenImageActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class LayerFragment : BaseInnerFragment() {
    private var bgAnim: ObjectAnimator? = null
    private var hideAnim: AnimatorSet? = null
    private var hideBottomAnim: ObjectAnimator? = null
    private var hideTopAnim: ObjectAnimator? = null
    /**
     * End colour for the background animator: hiding runs from this value to Color.BLACK, and
     * showing runs back.
     */
    private val bgColor = Color.parseColor("#000000")
    /**
     * Read from the "type" argument; the check mark is shown only when it is 0.
     */
    private var currentType: Int = 0
    /**
     * True while the bars are hidden. Each item click flips it, and onTouchScale moves the bars
     * only while it is false.
     */
    private var isHide: Boolean = false
    /**
     * Set when the check container is tapped and never cleared here, so it stays true even if
     * every item is unchecked again. The system back callback reads it to pick which close event
     * to post.
     */
    private var switchMultipleMode = false
    /**
     * Inflated on first access, which happens in onCreateView, so the view tree returned there is
     * the one onViewCreated and the animators work on.
     */
    private val mFragmentLayerBinding: FragmentLayerBinding by lazy {
        FragmentLayerBinding.inflate(layoutInflater)
    }
    var mSelectImageUrl: String? = null
    /**
     * Paths the user has checked. It is seeded from the arguments, toggled by the check container,
     * and sent back in the close events.
     */
    var mSelectedList: MutableList<String> = mutableListOf()
    var dragImageUrl: String? = null
    var currentPath: String? = null

    /**
     * Optional list from the "rv_list" argument; onTouchStart indexes it by the touched position.
     */
    var rvList: MutableList<String> = mutableListOf()

    private var mCurrentIndex: Int = -1
    private var mCurrentTotal: Int = -1
    /**
     * Positional format, so the values 3 and 12 give "3/12".
     */
    private val textFormat: String = "%1\$d/%2\$d"

    /**
     * Empty until the page listener first fires. The share, save, delete and check actions all act
     * on whatever it holds at tap time.
     */
    private var mCurrentImagePath: String = ""
    private var classHashCode: Int = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).fullScreen(true).init()
        arguments?.apply {
            currentType = getInt("type", 0)
            // Bundle.getInt without a default returns 0 for a missing key, so the -1 starting
            // values of the index fields are replaced by 0 in that case.
            classHashCode = getInt("class_hash_code")
            mCurrentIndex = getInt("image_current_index")
            mCurrentTotal = getInt("image_current_total")
            mSelectImageUrl = getString("image_select_image_url")
            mSelectedList =
                getStringArrayList("image_preview_selected_list")?.toMutableList() ?: mutableListOf()
            rvList = getStringArrayList("rv_list")?.toMutableList() ?: mutableListOf()
        }
        val tvCheck = mFragmentLayerBinding.tvCheck
        tvCheck.visibility =if (currentType == 0)View.VISIBLE else View.GONE
        EventData(classHashCode, mCurrentIndex).let {
            EventBusUtils.postEvent(it)
        }
        val selectedUrl = mSelectImageUrl
        // The check mark starts selected only when the opening URL is already in the passed
        // selection.
        if (mSelectedList.isNotEmpty() && selectedUrl != null) {
            if (mSelectedList.contains(selectedUrl)) {
                mFragmentLayerBinding.tvCheck.isSelected = true
            }
        }
        // The page listener shows position + 1, so this first title matches later ones only if the
        // incoming index is already one-based.
        mFragmentLayerBinding.toolbar.title = textFormat.format(mCurrentIndex, mCurrentTotal)
        // fullScreen(true) draws under the status bar, so the container grows by the status bar
        // height and the toolbar is pushed down by the same margin. For example, 46dp at density 3
        // is 138px, plus a 72px status bar gives 210px.
        val height = 46.dp2px() + statusBarHeight
        mFragmentLayerBinding.toolbarTopContainer.layoutParams.height = height
        val lp = mFragmentLayerBinding.toolbar.layoutParams as FrameLayout.LayoutParams
        lp.setMargins(0, statusBarHeight, 0, 0)
        // Chooses the animation from the isHide value before the flip: visible bars get the hide
        // animation, and hidden bars get the show animation.
        addOnItemClickListener { s, i, d ->
            if (isHide) {
                clickShowAnim()
            } else {
                clickHideAnim()
            }
            isHide = !isHide
        }

        // Runs on each page change. Position 0 out of 12 shows "1/12", and the check state is
        // recomputed from list membership.
        addOnSelectMediaListener { openImageUrl, position ->
            val selectedItem = openImageUrl.imageUrl
            mCurrentImagePath = selectedItem
            mFragmentLayerBinding.toolbar.title =
                textFormat.format(position + 1, mCurrentTotal)
            // The check mark follows whether the current item is in the selected list.
            mFragmentLayerBinding.tvCheck.isSelected = mSelectedList.contains(mCurrentImagePath)
        }

        setOnclickNoRepeat(
            mFragmentLayerBinding.flShare,
            mFragmentLayerBinding.flSave,
            mFragmentLayerBinding.flDelete,
            mFragmentLayerBinding.toolbar.leftView,
            mFragmentLayerBinding.flCheckContainer
        ) { view ->
            if (view === mFragmentLayerBinding.flShare) {
                if (mCurrentImagePath.startsWith("ftp://")) {
                    shareFile(3, mCurrentImagePath)
                } else if (mCurrentImagePath.startsWith("http://") || mCurrentImagePath.startsWith(
                        "https://"
                    )
                ) {
                    shareFile(4, mCurrentImagePath)
                } else if (mCurrentImagePath.startsWith("smb://")) {
                    shareFile(5, mCurrentImagePath)
                } else {
                    shareFile(0, mCurrentImagePath)
                }
            } else if (view === mFragmentLayerBinding.flSave) {
                if (mCurrentImagePath.startsWith("ftp://")) {
                    saveToAlbum(3, mCurrentImagePath)
                } else if (mCurrentImagePath.startsWith("http://") || mCurrentImagePath.startsWith(
                        "https://"
                    )
                ) {
                    saveToAlbum(4, mCurrentImagePath)
                } else if (mCurrentImagePath.startsWith("smb://")) {
                    saveToAlbum(5, mCurrentImagePath)
                } else {
                    saveToAlbum(0, mCurrentImagePath)
                }
            } else if (view === mFragmentLayerBinding.flDelete) {
                if (mCurrentImagePath.startsWith("ftp://")) {
                    deleteFile(3, mCurrentImagePath)
                } else if (mCurrentImagePath.startsWith("http://") || mCurrentImagePath.startsWith(
                        "https://"
                    )
                ) {
                    deleteFile(4, mCurrentImagePath)
                } else if (mCurrentImagePath.startsWith("smb://")) {
                    deleteFile(5, mCurrentImagePath)
                } else {
                    deleteFile(0, mCurrentImagePath)
                }
            } else if (view === mFragmentLayerBinding.toolbar.leftView) {
                (requireActivity() as OpenImageActivity).setExitScale(1f)
                // The list is told after the viewer has closed: the selection in multi mode,
                // otherwise that the dragged item is shown again.
                if (isMultiMode()) {
                    AppCoroutineScope.main.launch { postSelectedListEventAfterDelay(this@LayerFragment) }
                } else {
                    AppCoroutineScope.main.launch { postCloseDragEventAfterDelay() }
                }
            } else if (view === mFragmentLayerBinding.flCheckContainer) {
                switchMultipleMode = true
                // The mark flips on its own rather than being read from the list. The page
                // listener resyncs it with mSelectedList on each page change.
                mFragmentLayerBinding.tvCheck.isSelected = !mFragmentLayerBinding.tvCheck.isSelected
                if (mSelectedList.contains(mCurrentImagePath)) {
                    mSelectedList.remove(mCurrentImagePath)
                } else {
                    mSelectedList.add(mCurrentImagePath)
                }
            }
        }

        // Registered with the activity as lifecycle owner, so it lives as long as the activity
        // rather than this view. close() runs first and the event is posted from a coroutine
        // afterwards.
        requireActivity().onBackPressedDispatcher.addCallback(
            requireActivity(),
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    close()
                    if (switchMultipleMode) {
                        AppCoroutineScope.main.launch { postSelectedListEventAfterDelay(this@LayerFragment) }
                    } else {
                        AppCoroutineScope.main.launch { postCloseDragEventAfterDelay() }
                    }
                }
            })
    }

    /**
     * True as soon as at least one path is checked, whether it came from the arguments or from a
     * tap.
     */
    fun isMultiMode(): Boolean {
        return mSelectedList.size > 0
    }

    /**
     * Not tied to any lifecycle, so it stays registered until removed through the returned handle.
     * If the lambda returns false, the callback disables itself and re-dispatches so the next
     * enabled callback or the default runs. It then stays disabled for later presses.
     */
    fun addOnBackPressed(onBackPressed: () -> Boolean): OnBackPressedCallback {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // falls back to the default back handling when the callback does not consume it
                if (!onBackPressed()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(callback)
        return callback
    }

    /**
     * Same as the overload above, but the dispatcher ties it to owner: it is active only while
     * owner is started and is removed when owner is destroyed.
     */
    fun addOnBackPressed(
        owner: LifecycleOwner,
        onBackPressed: () -> Boolean
    ): OnBackPressedCallback {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // falls back to the default back handling when the callback does not consume it
                if (!onBackPressed()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(owner, callback)
        return callback
    }

    private fun clickHideAnim() {
        initClickAnim(true)
        hideAnim?.start()
    }

    private fun clickShowAnim() {
        initClickAnim(false)
        hideAnim?.start()
    }

    //是否隐藏
    private fun initClickAnim(isHide: Boolean) {
        if (hideAnim == null) {
            val activity = requireActivity()
            if (activity is OpenImageActivity) {
                val decorView = activity.bgView
                // Created only when the host is OpenImageActivity, so the set then plays three
                // animators instead of two. ArgbEvaluator makes the colour blend per channel
                // instead of as a plain integer. The 3000ms set here is overridden by the set's
                // 240ms, because AnimatorSet.setDuration applies to every child.
                bgAnim =
                    ObjectAnimator.ofInt(decorView, "backgroundColor", Color.BLACK, bgColor).apply {
                        duration = 3000L
                        setEvaluator(ArgbEvaluator())
                    }

            }
            hideTopAnim = ObjectAnimator.ofFloat(
                mFragmentLayerBinding.toolbarTopContainer,
                "translationY",
                0f,
                -mFragmentLayerBinding.toolbarTopContainer.height.toFloat()
            )
            hideBottomAnim = ObjectAnimator.ofFloat(
                mFragmentLayerBinding.llBottomContainer,
                "translationY",
                0f,
                mFragmentLayerBinding.llBottomContainer.height.toFloat()
            )
            hideAnim = AnimatorSet().apply {
                if (bgAnim != null) playTogether(hideTopAnim, hideBottomAnim, bgAnim) else playTogether(hideTopAnim, hideBottomAnim)
                duration = 240L
            }
        }
        // The isHide parameter shadows the field; this branch reads the argument. Hiding with a
        // 210px top bar moves it from 0 to -210, and moves the bottom bar from 0 down by its own
        // height.
        if (isHide) {
            hideTopAnim?.setFloatValues(
                0f,
                -mFragmentLayerBinding.toolbarTopContainer.height.toFloat()
            )
            hideBottomAnim?.setFloatValues(
                0f,
                mFragmentLayerBinding.llBottomContainer.height.toFloat()
            )
            bgAnim?.setIntValues(bgColor, Color.BLACK)
        } else {
            hideTopAnim?.setFloatValues(
                -mFragmentLayerBinding.toolbarTopContainer.height.toFloat(),
                0f
            )
            hideBottomAnim?.setFloatValues(
                mFragmentLayerBinding.llBottomContainer.height.toFloat(),
                0f
            )
            bgAnim?.setIntValues(Color.BLACK, bgColor)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the running animators so they no longer move views that are being torn down.
        hideAnim?.cancel()
    }

    override fun close() {
        super.close()
        println("👉close👈")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because of the lazy binding, every call returns the same root view.
        return mFragmentLayerBinding.root
    }

    override fun onTouchStart(position: Int) {
        super.onTouchStart(position)
        // rvList is only passed by some callers; otherwise the picture shown is the one dragged.
        currentPath = rvList.getOrNull(position) ?: mCurrentImagePath
        println("currentPicPath::" + "$position;${currentPath}")
    }

    override fun onTouchScale(f: Float) {
        super.onTouchScale(f)
        println("👉onTouchScale👈")
        // Only visible bars slide with the drag. With f = 0.9 they move 0.4 of their height, at f
        // = 0.75 they are fully off screen, and smaller f pushes them further.
        if (!isHide) {
            mFragmentLayerBinding.run {
                toolbarTopContainer.setTranslationY((1 - f) * (-toolbarTopContainer.height) * 4)
                llBottomContainer.setTranslationY((1 - f) * (llBottomContainer.height) * 4)
            }
        }
        if (dragImageUrl == mCurrentImagePath) {
        }
    }

    override fun onTouchClose(f: Float) {
        super.onTouchClose(f)
        // In multi mode the whole selection goes back with currentPath; otherwise only currentPath
        // is sent. currentPath is null if onTouchStart never ran.
        if (isMultiMode()) {
            EventData(
                RequestCode.EXIT_PREVIEW_MODE_SWITCH_MULTI_MODE,
                PreviewPictureEntity(
                    1,
                    mSelectedList,
                    currentPath
                )
            ).let {
                EventBusUtils.postEvent(it)
            }
        } else {
            EventData(RequestCode.EXIT_PREVIEW_MODE_PATH, currentPath).let {
                EventBusUtils.postEvent(it)
            }
        }
    }

    /**
     * Remote modes first clear the temp directory on the calling thread, build the temp path as
     * directory + separator + file name, and then download on IO. shareFile uses the same
     * directory, so starting either action removes files left by the other.
     */
    fun saveToAlbum(mode: Int, path: String) {
        when (mode) {
            3 -> {
                FileHelper.apply {
                    clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                    // FTP takes the name with getLastPathRegexToSegment and encodes only that
                    // name, not the whole path, before handing both paths and tempFile to the
                    // download.
                    val fileName = getLastPathRegexToSegment(path)
                    val encodePathForFtp =
                        encodePathForFtp(fileName ?: "")
                    val tempPath =
                        FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + fileName
                    val tempFile = File(tempPath)
                    AppCoroutineScope.io.launch {
                        downloadAndSaveToAlbum(this@LayerFragment, encodePathForFtp, tempPath, tempFile)
                    }
                }
            }

            // http and https paths take the name from getLastPathSegment and pass the original
            // path unencoded.
            4 -> {
                FileHelper.apply {
                    clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                    val fileName = getLastPathSegment(path)
                    val tempPath =
                        FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + fileName
                    AppCoroutineScope.io.launch {
                        webDavSaveToAlbum(path, tempPath)
                    }
                }
            }

            5 -> {
                FileHelper.apply {
                    clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                    val fileName = getLastPathSegment(path)
                    val tempPath =
                        FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + fileName
                    AppCoroutineScope.io.launch {
                        smbSaveToAlbum(path, tempPath)
                    }
                }
            }
            else -> {
                // Local paths skip the temp directory and go straight to localSaveToAlbum on IO.
                AppCoroutineScope.io.launch {
                    localSaveToAlbum(path)
                }
            }
        }
    }

    /**
     * Each branch only launches the delete on IO. Nothing here removes the path from mSelectedList
     * or rvList or updates the title.
     */
    fun deleteFile(mode: Int, path: String) {
        when(mode){
            3->{
                AppCoroutineScope.io.launch {
                    deleteFtpFile(path)
                }
            }
            4->{
                println("删除webdav文件:" + path)
                AppCoroutineScope.io.launch {
                    deleteWebDavFile(path)
                }
            }
            5 -> {
                AppCoroutineScope.io.launch {
                    deleteSmbFile(path)
                }
            }
            else -> {
                AppCoroutineScope.io.launch {
                    deleteLocalFile(path)
                }
            }
        }
    }

    /**
     * FTP downloads into the shared temp directory as saveToAlbum does. WebDAV and SMB receive the
     * path and a fresh empty Ref.ObjectRef holder.
     */
    fun shareFile(mode: Int, path: String) {
        when(mode){
            3->{
                FileHelper.apply {
                    clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                    val fileName = getLastPathRegexToSegment(path)
                    val encodePathForFtp =
                        encodePathForFtp(fileName ?: "")
                    val tempPath =
                        FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + fileName
                    val tempFile = File(tempPath)
                    AppCoroutineScope.io.launch {
                        downloadFtpForShare(encodePathForFtp, tempPath, tempFile, Ref.ObjectRef())
                    }
                }
            }
            4->{
                AppCoroutineScope.io.launch {
                    downloadWebDavForShare(path, Ref.ObjectRef())
                }
            }
            5 -> {
                AppCoroutineScope.io.launch {
                    downloadSmbForShare(path, Ref.ObjectRef())
                }
            }
            else->{
                // Local paths are wrapped in a File and shared directly on the calling thread,
                // with no download or temp copy.
                val file = File(path)
                ShareUtils.getInstance().shareFile(requireActivity(),file)
            }
        }
    }
}
