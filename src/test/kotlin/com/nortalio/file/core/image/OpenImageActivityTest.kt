package com.nortalio.file.core.image

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.TitleBar
import com.nortalio.file.core.base.ext.lastClickTime
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.v.app.fragment.LayerFragment
import com.nortalio.file.core.image.photoview.PhotoView
import com.nortalio.file.feature.document.v.activity.DocumentActivity
import com.nortalio.file.feature.document.v.activity.DocumentScreens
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
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * Pictures opened from a folder screen (DocumentActivity) in the viewer: swipe to the next, zoom,
 * delete, save to the album and select.
 */
@RunWith(RobolectricTestRunner::class)
class OpenImageActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var folder: File

    @Before
    fun setUp() {
        MMKVUtil.getInstance().init(app)
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        ARouter.init(app)
        folder = File(app.filesDir, "pictures").apply { mkdirs() }
        listOf("a.png", "b.png", "c.png").forEachIndexed { i, name ->
            val image = BufferedImage(64 + i * 8, 48, BufferedImage.TYPE_INT_RGB)
            ImageIO.write(image, "png", File(folder, name))
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets worker threads (file listing, Glide, deletes) finish and runs what they post */
    private fun waitUntil(what: String, condition: () -> Boolean) =
        DocumentScreens.idleUntil(what = what, condition = condition)

    private fun openFolder(): DocumentActivity {
        val intent = Intent(app, DocumentActivity::class.java)
            .putExtra("key_jump_select_path", folder.path)
        val activity = Robolectric.buildActivity(DocumentActivity::class.java, intent).setup().get()
        waitUntil("the folder listing") { activity.mDocumentAdapter.items.size == 3 }
        return activity
    }

    private fun openPicture(documentActivity: DocumentActivity, name: String): OpenImageActivity {
        val rv = documentActivity.mBinding.rvDocumentDetail
        val index = documentActivity.mDocumentAdapter.items.indexOfFirst { it.path?.endsWith(name) == true }
        waitUntil("the list rows") { rv.findViewHolderForAdapterPosition(index) != null }
        lastClickTime = 0L
        rv.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        val intent: Intent? = shadowOf(documentActivity).nextStartedActivity
        assertNotNull("the viewer was not started", intent)
        assertEquals(OpenImageActivity::class.java.name, intent!!.component?.className)
        val viewer = Robolectric.buildActivity(OpenImageActivity::class.java, intent).setup().get()
        waitUntil("the picture") { currentPhoto(viewer)?.drawable != null }
        return viewer
    }

    private fun viewPager(viewer: OpenImageActivity): ViewPager2 =
        findView(viewer.window.decorView) { it is ViewPager2 } as ViewPager2

    private fun currentPhoto(viewer: OpenImageActivity): PhotoView? {
        val pager = viewPager(viewer)
        val recycler = pager.getChildAt(0) as RecyclerView
        return recycler.findViewHolderForAdapterPosition(pager.currentItem)?.itemView as? PhotoView
    }

    private fun findView(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findView(view.getChildAt(i), match)?.let { return it }
            }
        }
        return null
    }

    private fun layer(viewer: OpenImageActivity): LayerFragment =
        viewer.supportFragmentManager.fragments.filterIsInstance<LayerFragment>().single()

    private fun layerClick(viewer: OpenImageActivity, id: Int) {
        lastClickTime = 0L
        layer(viewer).requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun title(viewer: OpenImageActivity): String =
        layer(viewer).requireView().findViewById<TitleBar>(R.id.toolbar)!!.title.toString()

    private fun swipeToNext(viewer: OpenImageActivity) {
        val pager = viewPager(viewer)
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.7f)
        pager.endFakeDrag()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun opensAPictureOfAFolderAndSwipesToTheNext() {
        val viewer = openPicture(openFolder(), "a.png")
        assertEquals(0, viewPager(viewer).currentItem)
        assertEquals("1/3", title(viewer))

        swipeToNext(viewer)

        assertEquals(1, viewPager(viewer).currentItem)
        assertEquals("2/3", title(viewer))
        waitUntil("the next picture") { currentPhoto(viewer)?.drawable != null }
    }

    @Test
    fun zoomsAPictureWithADoubleTap() {
        val viewer = openPicture(openFolder(), "b.png")
        val photo = currentPhoto(viewer)!!
        assertEquals(1f, photo.scale, 0.01f)

        val x = photo.width / 2f
        val y = photo.height / 2f
        val t = SystemClock.uptimeMillis()
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, x, y, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 160, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(1.75f, photo.scale, 0.01f)
    }

    @Test
    fun deletesThePictureFromTheViewer() {
        val documentActivity = openFolder()
        val viewer = openPicture(documentActivity, "c.png")
        val picture = File(folder, "c.png")

        layerClick(viewer, R.id.flDelete)

        waitUntil("the file deleted") { !picture.exists() }
        waitUntil("the viewer closed") { viewer.isFinishing }
        // The folder screen lists what is left
        waitUntil("the folder refreshed") { documentActivity.mDocumentAdapter.items.size == 2 }
    }

    @Test
    fun savesThePictureToTheAlbum() {
        val viewer = openPicture(openFolder(), "a.png")

        layerClick(viewer, R.id.flSave)

        val resolver = shadowOf(app.contentResolver)
        waitUntil("the album insert") {
            resolver.insertStatements.any {
                it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI &&
                    it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) == "a.png"
            }
        }
        assertTrue(File(folder, "a.png").exists())
    }

    @Test
    fun selectsPicturesInTheViewer() {
        val documentActivity = openFolder()
        val viewer = openPicture(documentActivity, "a.png")
        val check = layer(viewer).requireView().findViewById<View>(R.id.tvCheck)!!
        assertEquals(View.VISIBLE, check.visibility)

        layerClick(viewer, R.id.flCheckContainer)
        assertTrue(check.isSelected)
        swipeToNext(viewer)
        layerClick(viewer, R.id.flCheckContainer)

        // Back closes the viewer and hands the selection to the folder screen
        viewer.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(viewer.isFinishing)

        assertTrue(documentActivity.isMultipleChoice)
        val selected = documentActivity.mDocumentAdapter.getSelectedItemList()!!.map { File(it.path!!).name }
        assertEquals(listOf("a.png", "b.png"), selected.sorted())
        assertFalse(selected.contains("c.png"))
    }
}
