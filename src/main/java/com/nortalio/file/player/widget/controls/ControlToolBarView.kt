/*
 * Top bar of the player: a back button, a title and three action buttons, whose clicks all go to
 * one listener set from outside. The bar shows and hides together with the controller. When the
 * player starts preparing, the title becomes the file name of the player's data source. Hosts
 * choose which buttons appear through the two visibility setters.
 */
package com.nortalio.file.player.widget.controls

import android.content.Context
import androidx.core.view.ViewCompat
import android.view.View
import android.widget.TextView
import com.nortalio.file.player.mediaplayer.base.BaseControlWidget
import com.nortalio.file.player.mediaplayer.model.PlayerState
import com.nortalio.file.player.widget.R
import java.io.File

/**
 * 顶部标题栏：返回、视频名、投屏/小窗/更多
 */
class ControlToolBarView(context: Context?) : BaseControlWidget(context) {

    private lateinit var mBack: TextView
    private lateinit var mTitle: TextView
    private lateinit var mTv: TextView
    private lateinit var mWindow: TextView
    private lateinit var mMenu: TextView
    /**
     * Null until setOnToolBarActionListener is called; the safe calls drop any click made before
     * then.
     */
    private var mListener: ToolBarActionListener? = null

    override fun getLayoutId(): Int = R.layout.player_control_toolar

    override fun initViews() {
        mBack = ViewCompat.requireViewById(this, R.id.controller_title_back)
        mTitle = ViewCompat.requireViewById(this, R.id.controller_title)
        mTv = ViewCompat.requireViewById(this, R.id.controller_title_tv)
        mWindow = ViewCompat.requireViewById(this, R.id.controller_title_window)
        mMenu = ViewCompat.requireViewById(this, R.id.controller_title_menu)
        // Each button only forwards its click; what back, tv, window and menu do is left to the
        // listener.
        mBack.setOnClickListener { mListener?.onBack() }
        mTv.setOnClickListener { mListener?.onTv() }
        mWindow.setOnClickListener { mListener?.onWindow() }
        mMenu.setOnClickListener { mListener?.onMenu() }
    }

    fun setBackVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
        mBack.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 右侧按钮：更多、小窗、投屏
     */
    fun setActionsVisible(menuVisible: Boolean, windowVisible: Boolean, tvVisible: Boolean) {
        mMenu.visibility = if (menuVisible) View.VISIBLE else View.GONE
        mWindow.visibility = if (windowVisible) View.VISIBLE else View.GONE
        mTv.visibility = if (tvVisible) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String?) {
        mTitle.text = title
    }

    fun setOnToolBarActionListener(listener: ToolBarActionListener?) {
        mListener = listener
    }

    override fun onControllerVisible(visible: Boolean) {
        if (visible) show() else hide()
    }

    override fun onPlayerState(state: PlayerState?, message: String?) {
        if (state == PlayerState.STATE_PREPARE) {
            // 标题为视频文件名
            val source = player?.dataSource ?: return
            // Anything after the first '?' is cut off before taking the last path segment, so
            // "/dir/movie.mp4?t=1" gives "movie.mp4".
            setTitle(File(source.substringBefore('?')).name)
        }
    }

    /**
     * Receives the toolbar's button clicks; an implementer must provide all four methods, even
     * ones it does not use.
     */
    interface ToolBarActionListener {
        fun onBack()

        fun onWindow()

        fun onMenu()

        fun onTv()
    }
}
