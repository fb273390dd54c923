/*
 * Drives VideoPlayerActivity on Robolectric's MediaPlayer shadow. makeVideo writes a small file
 * and registers a duration for its path, and open starts the screen with mode 0 and the path as
 * extras. Tests reach the controls through the single ControlFunctionBarView of the player's
 * controller, find the sheets by fragment tag, and click list rows after forcing a layout. open
 * returns the ActivityController, so the last test can pause and resume the lifecycle.
 */
package com.nortalio.file.core.common.v.app

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.widget.sheet.BottomMultipleSheetDialog
import com.nortalio.file.core.common.widget.sheet.BottomVideoSheetDialog
import com.nortalio.file.core.entity.video.PlaybackSpeed
import com.nortalio.file.player.mediaplayer.model.PlayerState
import com.nortalio.file.player.widget.R
import com.nortalio.file.player.widget.controls.ControlFunctionBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The player screen plays a local video, changes its speed from the speed sheet, switches to
 * another video of the folder from the playlist sheet, and pauses while the screen is away.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var folder: File

    @Before
    fun setUp() {
        MMKVUtil.getInstance().init(app)
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
        folder = File(app.filesDir, "videos").apply { mkdirs() }
    }

    /** A short clip: the host's MediaPlayer plays any file it is told the length of */
    private fun makeVideo(name: String, durationMs: Int = 8_000): File {
        val file = File(folder, name)
        file.writeBytes(ByteArray(2048) { it.toByte() })
        // The second MediaInfo argument is the preparation delay; 0 lets the player prepare at
        // once.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(file.path),
            ShadowMediaPlayer.MediaInfo(durationMs, 0)
        )
        return file
    }

    private fun open(video: File): ActivityController<VideoPlayerActivity> {
        val intent = Intent(app, VideoPlayerActivity::class.java)
            .putExtra("key_video_mode", 0)
            .putExtra("key_video_path", video.path)
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        // idle runs what the start-up posted, so playback has begun when the controller is
        // returned.
        idle()
        return controller
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single() fails if the controller holds no function bar, or more than one.
     */
    private fun VideoPlayerActivity.functionBar(): ControlFunctionBarView =
        mBinding.videoPlayer.controller.controls.filterIsInstance<ControlFunctionBarView>().single()

    private fun RecyclerView.clickItem(position: Int) {
        // Rows exist only after a measure and layout: exactly 1080 wide and at most 1920 high. A
        // row outside that area has no holder and fails the assertNotNull.
        measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)
        )
        layout(0, 0, measuredWidth, measuredHeight)
        val holder = findViewHolderForAdapterPosition(position)
        assertNotNull("no row $position", holder)
        holder!!.itemView.performClick()
        idle()
    }

    @Test
    fun playsALocalVideo() {
        val video = makeVideo("clip.mp4")
        val activity = open(video).get()
        val player = activity.mBinding.videoPlayer

        assertEquals(video.path, player.dataSource)
        assertEquals(PlayerState.STATE_PLAY, player.playerState)
        assertTrue(player.isPlaying)
        // 8 000 ms is the duration makeVideo registered by default, so it shows the file was
        // prepared.
        assertEquals(8_000L, player.duration)
    }

    @Test
    fun changesTheSpeedFromTheSpeedSheet() {
        val activity = open(makeVideo("clip.mp4")).get()
        val player = activity.mBinding.videoPlayer
        assertEquals(1.0f, player.speed)

        // tvMultiple opens the speed sheet, which is then found by its fragment tag.
        activity.functionBar().findViewById<View>(R.id.tvMultiple)!!.performClick()
        idle()
        val sheet = activity.supportFragmentManager
            .findFragmentByTag("bottommultiplesheetdialog") as BottomMultipleSheetDialog
        // The sheet lists the speeds from the fastest down
        val speeds = PlaybackSpeed.values().toList().reversed()
        // Row 0 is the last PlaybackSpeed value, which is speeds[0] after the reversal.
        sheet.requireView().findViewById<RecyclerView>(com.nortalio.file.core.common.R.id.rvMultiple)!!.clickItem(0)

        assertEquals(speeds[0].speedFactor, player.speed)
        // Changing the speed keeps the video playing.
        assertTrue(player.isPlaying)
    }

    @Test
    fun picksAnotherVideoOfTheFolderFromThePlaylist() {
        val first = makeVideo("a_first.mp4")
        val second = makeVideo("b_second.mp4", 12_000)
        val activity = open(first).get()
        val player = activity.mBinding.videoPlayer

        val listButton = activity.functionBar().findViewById<View>(R.id.ivVideoList)!!
        // Visibility is checked on its own, because performClick fires even on a hidden view.
        assertEquals(View.VISIBLE, listButton.visibility)
        listButton.performClick()
        idle()
        val sheet = activity.supportFragmentManager
            .findFragmentByTag("dialogFragment") as BottomVideoSheetDialog
        // The row is found by path rather than assumed, so the sheet's order does not matter; -1
        // would mean the file is not listed.
        val position = sheet.videoFiles.indexOfFirst { it.path == second.path }
        assertTrue("the playlist lists the folder's videos", position >= 0)
        sheet.requireView().findViewById<RecyclerView>(com.nortalio.file.core.common.R.id.rvVideo)!!.clickItem(position)

        assertEquals(second.path, player.dataSource)
        assertEquals(PlayerState.STATE_PLAY, player.playerState)
        // 12 000 ms is the duration registered for the second file, so it shows the player
        // switched files.
        assertEquals(12_000L, player.duration)
    }

    @Test
    fun pausesWhenLeftAndResumesOnReturn() {
        val controller = open(makeVideo("clip.mp4"))
        val player = controller.get().mBinding.videoPlayer
        assertTrue(player.isPlaying)

        // controller.pause() runs the activity's onPause, and the player must pause with it;
        // resume must restart it.
        controller.pause()
        idle()
        assertEquals(PlayerState.STATE_PAUSE, player.playerState)
        assertFalse(player.isPlaying)

        controller.resume()
        idle()
        assertEquals(PlayerState.STATE_PLAY, player.playerState)
        assertTrue(player.isPlaying)
    }
}
