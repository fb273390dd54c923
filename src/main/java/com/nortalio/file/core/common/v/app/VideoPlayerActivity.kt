/*
 * Hosts a video player opened through an ARouter route, with the playback mode, path, jump URI and
 * path list injected into the @Autowired fields. renderData configures the player view, attaches a
 * controller with a toolbar and control overlays, picks a player factory by mode and starts
 * playback from currentUri or else mVideoPath. The speed and video-list buttons open a bottom
 * sheet in portrait or a right-side popup in landscape. Those paths share mCurrentPosition, and a
 * list pick rewrites mVideoPath before reset, setDataSource and prepare run again. Lifecycle
 * callbacks forward pause, resume and release to the player, and back press leaves only when the
 * player allows it.
 */
package com.nortalio.file.core.common.v.app

import android.view.Gravity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.isInLandscapeMode
import com.nortalio.file.core.base.utils.NavigationBarUtils
import com.nortalio.file.core.common.databinding.ActivityVideoPlayerBinding
import com.nortalio.file.core.common.popup.RightMultiplePopup
import com.nortalio.file.core.common.popup.RightVideoPopup
import com.nortalio.file.core.common.widget.dialog.DialogSheet
import com.nortalio.file.core.common.widget.popupwindow.adapter.CommonSelectAdapter
import com.nortalio.file.core.common.widget.sheet.BottomMultipleSheetDialog
import com.nortalio.file.core.common.widget.sheet.BottomVideoSheetDialog
import com.nortalio.file.player.mediaplayer.base.MediaPlayer
import com.nortalio.file.player.mediaplayer.controller.VideoController
import com.nortalio.file.player.mediaplayer.listener.OnPlayerEventListener
import com.nortalio.file.player.mediaplayer.model.PlayerState
import com.nortalio.file.player.mediaplayer.widget.view.MediaTextureView
import com.nortalio.file.player.widget.controls.ControWindowView
import com.nortalio.file.player.widget.controls.ControlCompletionView
import com.nortalio.file.player.widget.controls.ControlFunctionBarView
import com.nortalio.file.player.widget.controls.ControlGestureView
import com.nortalio.file.player.widget.controls.ControlLoadingView
import com.nortalio.file.player.widget.controls.ControlMultipleView
import com.nortalio.file.player.widget.controls.ControlStatusView
import com.nortalio.file.player.widget.controls.ControlToolBarView

import com.nortalio.file.player.mediaplayer.interfaces.IRenderView
import com.nortalio.file.player.primaryplayer.PrimaryPlayerFactory
import com.nortalio.file.player.secondaryplayer.SecondaryPlayerFactory

import java.io.File

@Route(path = "/common/VideoPlayerActivity")
class VideoPlayerActivity : AppActivity<ActivityVideoPlayerBinding ,BaseViewModel>() {

    private var MEDIA_CORE: Int = 0

    private var RENDER_CORE: Int = 0

    /**
     * The value 2 makes createMediaPlayer use PrimaryPlayerFactory, and any other value, including
     * the default 0, uses SecondaryPlayerFactory. The value is also handed to the bottom video
     * sheet.
     */
    @JvmField
    @Autowired(name = "key_video_mode")
    var mVideoMode: Int = 0


    /**
     * Played at start only when currentUri is null. Its parent folder feeds both video-list views,
     * and a pick from either list overwrites it with the chosen file's path.
     */
    @JvmField
    @Autowired(name = "key_video_path")
    var mVideoPath: String? = null

    /**
     * When non-null this wins over mVideoPath for the first source only, because later list picks
     * load mVideoPath instead.
     */
    @JvmField
    @Autowired(name = "key_jump_select_uri")
    var currentUri: String? = null

    /**
     * Passed to the bottom video sheet together with the mode and folder. The landscape popup
     * lists from the folder alone.
     */
    @JvmField
    @Autowired(name = "key_video_path_list")
    var mVideoPathList:ArrayList<String> = arrayListOf()

    /**
     * Assigned in renderData, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mController: VideoController


    /**
     * Built in renderData and returned from createRenderView, so the player renders into this
     * single instance.
     */
    private var mMediaTextureView: MediaTextureView?=null

    private val mDialogSheet: DialogSheet by lazy {
        DialogSheet(this)
    }

    private val mCommonSelectAdapter:CommonSelectAdapter by lazy {
        CommonSelectAdapter()
    }


    /**
     * Lazy, so every portrait list tap reuses one sheet instance, and its click listener is set
     * again on each show.
     */
    private val mBottomVideoSheetDialog:BottomVideoSheetDialog by lazy {
        BottomVideoSheetDialog()
    }

    private val mBottomMultipleSheetDialog:BottomMultipleSheetDialog by lazy {
        BottomMultipleSheetDialog()
    }


    /**
     * Both builders are rebuilt on every landscape tap. They are kept in fields so the onSelected
     * callbacks can push the new index back into the current builder.
     */
    var mRightMultiplePopup:RightMultiplePopup.Builder ?=null
    var mRightVideoPopup:RightVideoPopup.Builder ?=null

    /**
     * One index shared by the speed popup and both video-list paths, which each read it as the
     * selected row and write the picked position into it.
     */
    var mCurrentPosition:Int =0



    override val mViewModel: BaseViewModel
        get() = throw NotImplementedError("An operation is not implemented: Not yet implemented")

    /**
     * Each of these three overrides returns the opposite of the base result: if super gives true,
     * this screen reports false.
     */
    override fun isBaseRenderView(isRender: Boolean)  = !super.isBaseRenderView(isRender)

    override fun showTitleBar(isTitleBar: Boolean) = !super.showTitleBar(isTitleBar)

    override fun showNavBar(isNavBar: Boolean)  = !super.showNavBar(isNavBar)

    override fun ActivityVideoPlayerBinding.initView() {
        NavigationBarUtils.setNavigationBarVisible(this@VideoPlayerActivity, false)
    }

    override fun onRequestData() {
        super.onRequestData()
        System.out.println("mVideoPath:${mVideoPath}")
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
    }

    /**
     * The texture view is created before the player listener is set, so createRenderView returns a
     * non-null view when the player asks for it.
     */
    override fun renderData() {

        mMediaTextureView = MediaTextureView(this)


        mBinding.videoPlayer.apply {
            setLoop(false)
            setZoomModel(0)
            setProgressCallBackSpaceTime(300)
            setSpeed(1.0f)
            setMuted(false)
            setAutoChangeOrientation(true)
        }

        // The controller has to exist before addControl below attaches the overlays to it.
        mController = mBinding.videoPlayer.initController()

        val toolbar = ControlToolBarView(this)
            .apply {
                setTarget("toolBar")
                setBackVisible(true)
                setActionsVisible(false,false,false)
                setOnToolBarActionListener(object : ControlToolBarView.ToolBarActionListener{
                    override fun onBack() {
                        // Goes through this class's onBackPressed, so the canExit check applies to
                        // the toolbar back button too.
                        onBackPressed()
                    }

                override fun onWindow() {
                }

                override fun onMenu() {
                }

                override fun onTv() {
                }
            })
        }

        val controlFunctionBar = ControlFunctionBarView(this)
            .apply {
                setControlFunActionBarClickListener(
                    object : ControlFunctionBarView.FunctionBarActionListener{
                        override fun onClickSpeed() {
                            // Orientation is checked on each tap: portrait shows the bottom sheet
                            // and landscape builds a right-side popup.
                            if (!isInLandscapeMode(this@VideoPlayerActivity)) {
                                showBottomMultipleDialog()
                            }else{
                                mRightMultiplePopup = RightMultiplePopup.Builder(this@VideoPlayerActivity)
                                mRightMultiplePopup?.let { builder ->
                                    builder.setWidth(SCREEN_WIDTH() * 3 / 10)
                                        .setHeight(1080)
                                        .setData()
                                        .setGravity(Gravity.RIGHT)
                                        .setAnimStyle(R.style.RightAnimStyle)
                                        .setCurrentMultipleIndex(mCurrentPosition)
                                        .setListener(object : RightMultiplePopup.OnListener<String>{
                                            override fun onSelected(
                                                popupWindow: BasePopupWindow?,
                                                position: Int,
                                                data: String
                                            ) {

                                                // The row text is parsed as the speed, so "1.5"
                                                // gives 1.5f, and text that is not a number makes
                                                // toFloat throw NumberFormatException.
                                                mBinding.videoPlayer.setSpeed(data.toFloat())

                                                mCurrentPosition = position

                                                // Updates the stored builder so its highlighted row
                                                // follows the pick.
                                                mRightMultiplePopup?.setCurrentMultipleIndex(mCurrentPosition)
                                            }
                                        })
                                        .showAtLocation(mBinding.playerView)
                                }
                            }
                        }

                        override fun onClickVideoList() {
                            if (!isInLandscapeMode(this@VideoPlayerActivity)){
                                showBottomVideoDialog()
                            }else {
                                mRightVideoPopup = RightVideoPopup.Builder(this@VideoPlayerActivity)
                                mRightVideoPopup?.let { builder ->
                                    builder.setWidth(SCREEN_WIDTH() * 4 / 10)
                                        .setHeight(1080)
                                        .setData(File(mVideoPath).parent)
                                        .setGravity(Gravity.RIGHT)
                                        .setAnimStyle(R.style.RightAnimStyle)
                                        .setCurrentMultipleIndex(mCurrentPosition)
                                        .setListener(object : RightVideoPopup.OnListener<File>{
                                            override fun onSelected(
                                                popupWindow: BasePopupWindow?,
                                                position: Int,
                                                data: File
                                            ) {
                                                // Resets the player first and then loads the new
                                                // file with the same reset, setDataSource and
                                                // prepare order used for the first source.
                                                mBinding.videoPlayer.reset()
                                                mCurrentPosition = position
                                                mVideoPath = data.path

                                                mBinding.videoPlayer.setDataSource(mVideoPath)
                                                mBinding.videoPlayer.prepare()

                                                mRightVideoPopup?.setCurrentMultipleIndex(mCurrentPosition)
                                            }
                                        })
                                        .showAtLocation(mBinding.playerView)
                                }
                            }

                        }
                    }
                )
            }
            .apply { setSpeedAndListVisible(true, !mVideoPath.isNullOrEmpty()) }


        val controlGestureView = ControlGestureView(this)

        val controlMultipleView = ControlMultipleView(this)


        val controlCompletionView = ControlCompletionView(this)

        val controlStatusView = ControlStatusView(this)

        val controlLoadingView = ControlLoadingView(this)

        val controWindowView = ControWindowView(this)

        // Registers every overlay built above with the controller in a single call.
        mController.addControl(
            toolbar,controlFunctionBar,controlGestureView,
            controlCompletionView, controlStatusView,
            controlLoadingView, controWindowView, controlMultipleView
        )


        mBinding.videoPlayer.setOnPlayerActionListener(object : OnPlayerEventListener {
            override fun createMediaPlayer(): MediaPlayer? {
                // Called by the player when it needs an engine. Mode 2 gets the primary factory
                // and everything else gets the secondary one.
                return if(mVideoMode == 2){
                    PrimaryPlayerFactory.getInstance().createPlayer(this@VideoPlayerActivity)
                }else
                    SecondaryPlayerFactory.getInstance().createPlayer(this@VideoPlayerActivity)
            }

            // Hands back the view created at the top of renderData rather than making a new one.
            override fun createRenderView(): IRenderView? {
                return mMediaTextureView
            }

            override fun onMute(isMute: Boolean) {
            }

            override fun onPlayerState(state: PlayerState?, message: String?) {

                if (state != PlayerState.STATE_COMPLETION){
                }else {
                    state?.let {
                    }
                }

            }
        })




        // Both branches run the same reset, setDataSource and prepare sequence, and only the
        // source string differs.
        if (currentUri != null){
            mBinding.videoPlayer.reset()
            mBinding.videoPlayer.setDataSource(currentUri)
            mBinding.videoPlayer.prepare()
        }else{
            mBinding.videoPlayer.reset()
            mBinding.videoPlayer.setDataSource(mVideoPath)
            mBinding.videoPlayer.prepare()
        }

    }

    /**
     * The portrait speed picker applies the chosen float directly and leaves mCurrentPosition
     * unchanged, unlike the landscape popup.
     */
    fun showBottomMultipleDialog() {

        val bottomMultipleSheetDialog = mBottomMultipleSheetDialog
        bottomMultipleSheetDialog.show(supportFragmentManager, "bottommultiplesheetdialog")
        bottomMultipleSheetDialog.setOnMultipleListItemClickListener(object : BottomMultipleSheetDialog.OnMultipleListItemClickListener{
            override fun onMultipleItemClick(
                 mPosition: Int,
                itemData: Float
            ) {
                mBinding.videoPlayer.setSpeed(itemData)
            }
        })
    }

    fun showBottomVideoDialog() {
        // Folder of the current file, so "/sdcard/Movies/a.mp4" gives "/sdcard/Movies". A path
        // with no parent gives null.
        val mCurrentFolderPath = File(mVideoPath).parent
        val bottomVideoSheetDialog = mBottomVideoSheetDialog

        bottomVideoSheetDialog.setCurrentFolderPath(
                mVideoMode,
                mCurrentFolderPath,
                mVideoPathList
        )
        // Passes the shared index so the sheet can mark the current video.
        bottomVideoSheetDialog.setCurrentVideoIndex(mCurrentPosition)
        bottomVideoSheetDialog.show(supportFragmentManager, "dialogFragment")
        bottomVideoSheetDialog.setOnVideoListItemClickListener(object : BottomVideoSheetDialog.OnVideoListItemClickListener{
            override fun onVideoItemClick(mPosition: Int, data: File) {

                mBinding.videoPlayer.reset()

                // Stores the new index and path before loading, so later list opens and the
                // landscape popup see this pick.
                mCurrentPosition = mPosition
                mVideoPath = data.path

                mBinding.videoPlayer.setDataSource(mVideoPath)
                mBinding.videoPlayer.prepare()

            }
        })
    }

    /**
     * Playback follows the activity lifecycle: paused when it leaves the foreground and resumed
     * when it returns.
     */
    override fun onPause() {
        super.onPause()
        mBinding.videoPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        mBinding.videoPlayer.resume()
    }

    /**
     * Releases the player once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding.videoPlayer.release()
    }

    /**
     * When canExit returns false the back press is consumed and the activity stays open.
     */
    override fun onBackPressed() {
        if (mBinding.videoPlayer.canExit()) {
            super.onBackPressed()
        }
    }
}
