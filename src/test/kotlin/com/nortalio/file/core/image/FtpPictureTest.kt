package com.nortalio.file.core.image

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.nortalio.file.core.common.utils.preview.PreviewImageModel
import com.nortalio.file.core.common.utils.remote.RemoteTestHosts
import com.nortalio.file.core.image.photoview.PhotoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * A picture on an FTP server opens in the viewer: Glide reads the ftp:// address through the app's
 * model loader (registered by MyAppGlideModule).
 */
@RunWith(RobolectricTestRunner::class)
class FtpPictureTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var ftp: RemoteTestHosts.Ftp

    @Before
    fun startServer() {
        ftp = RemoteTestHosts.startFtp()
        File(ftp.home, "photos").mkdirs()
        ImageIO.write(BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", File(ftp.home, "photos/remote.png"))
    }

    @After
    fun stopServer() {
        ftp.stop()
    }

    @Test
    fun opensAPictureFromAnFtpServer() {
        val url = "ftp://${ftp.user}:${ftp.password}@127.0.0.1:${ftp.port}/photos/remote.png"
        ImagePreview.with(app)
            .setImageUrlList(listOf(PreviewImageModel(url)))
            .setClickPosition(0, 0)
            .show()
        val intent: Intent? = shadowOf(app).nextStartedActivity
        assertNotNull(intent)
        assertEquals(OpenImageActivity::class.java.name, intent!!.component?.className)

        val viewer = Robolectric.buildActivity(OpenImageActivity::class.java, intent).setup().get()
        var photo: PhotoView? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            val recycler = findPager(viewer.window.decorView)?.getChildAt(0) as? RecyclerView
            photo = recycler?.findViewHolderForAdapterPosition(0)?.itemView as? PhotoView
            if (photo?.drawable != null) break
            Thread.sleep(20)
        }
        assertNotNull("the FTP picture was not shown", photo?.drawable)
    }

    private fun findPager(view: android.view.View): ViewPager2? {
        if (view is ViewPager2) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findPager(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
