/*
 * Shows a full-screen scanner that decodes a code from each camera frame, or from an image the
 * album listener hands back, and reports the first text found to the listener in the shared
 * Config. onCreate takes the Config that ScanningManager stored before starting this screen,
 * builds the views in code and binds an ImageAnalysis use case to the back camera. Camera frames
 * and album images are decoded on one single-thread executor. Both paths end in deliverResult on
 * the main thread, where the isFinished flag lets only the first result through. onDestroy stops
 * analysis, shuts the executor down and clears the manager's config if it is still this screen's.
 */
package cn.weldalia.barcodescanning

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import cn.weldalia.barcodescanning.config.Config
import cn.weldalia.barcodescanning.extentions.dp2px
import cn.weldalia.barcodescanning.interfaces.CallBackFileUri
import com.google.zxing.PlanarYUVLuminanceSource
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 扫码页面：相机取景逐帧识别，或从相册选择图片识别
 */
class ScanningActivity : AppCompatActivity() {

    /**
     * Kept after onCreate so that onDestroy can compare it by identity with the manager's current
     * config.
     */
    private var config: Config? = null
    /**
     * Set once by the first delivered result or by onDestroy, and read on both the analysis thread
     * and the main thread. compareAndSet in deliverResult makes only the first caller win.
     */
    private val isFinished = AtomicBoolean(false)
    /**
     * One thread serves both camera frames and album images, so two decodes never run at the same
     * time.
     */
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Null until the camera provider is ready; deliverResult and onDestroy use it to detach the
     * analyzer.
     */
    private var imageAnalysis: ImageAnalysis? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = ScanningManager.getInstance().config
        // A local val so Kotlin can smart-cast it; the property is a mutable var.
        val currentConfig = config
        // Without a config there is no listener to report to, so the screen closes before it
        // builds views or starts the camera.
        if (currentConfig == null) {
            finish()
            return
        }
        setContentView(buildContentView(currentConfig))
        startCamera()
    }

    private fun buildContentView(config: Config): View {
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        // 取景框
        val frameSize = dp2px(240f)
        root.addView(View(this).apply {
            background = GradientDrawable().apply {
                setStroke(dp2px(2f), Color.WHITE)
                setColor(Color.TRANSPARENT)
            }
        }, FrameLayout.LayoutParams(frameSize, frameSize, Gravity.CENTER))
        // With CENTER gravity, FrameLayout moves the child down by its topMargin. Half of the
        // 240dp frame plus 24dp is 144dp, so the hint sits 24dp past the frame's lower edge.
        root.addView(TextView(this).apply {
            text = "将二维码放入框内，即可自动扫描"
            setTextColor(Color.WHITE)
            textSize = 13f
        }, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ).apply { topMargin = frameSize / 2 + dp2px(24f) })
        root.addView(TextView(this).apply {
            text = "返回"
            setTextColor(Color.WHITE)
            textSize = 15f
            setPadding(dp2px(16f), dp2px(16f), dp2px(16f), dp2px(16f))
            // Closes without a result; no listener is called.
            setOnClickListener { finish() }
        }, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.START
        ))
        val albumListener = config.albumOnClickListener
        // The album button exists only when album picking is enabled and a listener is set. The
        // listener gets the clicked view and a callback; an image Uri passed back to the callback
        // goes to scanPicture.
        if (config.enabled && albumListener != null) {
            root.addView(TextView(this).apply {
                text = "相册"
                setTextColor(Color.WHITE)
                textSize = 15f
                setPadding(dp2px(16f), dp2px(16f), dp2px(16f), dp2px(16f))
                setOnClickListener { view ->
                    albumListener.onClick(view, object : CallBackFileUri {
                        override fun callBackUri(uri: Uri) {
                            scanPicture(uri)
                        }
                    })
                }
            }, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            ).apply { bottomMargin = dp2px(48f) })
        }
        return root
    }

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The provider arrives asynchronously and this listener runs on the main thread.
        providerFuture.addListener({
            // The screen may have ended before the provider was ready, so nothing is bound then.
            if (isFinished.get() || isDestroyed) return@addListener
            val provider = providerFuture.get()
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            analysis.setAnalyzer(analysisExecutor) { image -> analyzeFrame(image) }
            imageAnalysis = analysis
            // Tied to this activity's lifecycle, so CameraX starts and stops the camera with it.
            provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, analysis)
        }, ContextCompat.getMainExecutor(this))
    }

    // 相机帧：取亮度（Y）平面识别
    private fun analyzeFrame(image: ImageProxy) {
        // Every path reaches image.close() in finally, because CameraX delivers no further frame
        // until the current one is closed.
        try {
            if (isFinished.get()) return
            // Plane 0 of the YUV frame is luminance, which is all ZXing needs.
            val plane = image.planes[0]
            val buffer = plane.buffer
            // The bytes are copied out because the buffer belongs to the frame, and the frame is
            // closed in finally.
            val data = ByteArray(buffer.remaining())
            buffer.get(data)
            // The data width is rowStride, because rows can carry padding, and the crop of width
            // by height cuts that padding off. For example, with width 640 and rowStride 704, each
            // row holds 704 bytes and only the first 640 are read.
            val source = PlanarYUVLuminanceSource(
                data, plane.rowStride, image.height, 0, 0, image.width, image.height, false
            )
            val value = ScanningManager.getInstance().decode(source, config?.scanType ?: 0)
            if (value != null) {
                runOnUiThread { deliverResult(value) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            image.close()
        }
    }

    // 相册图片识别
    private fun scanPicture(uri: Uri) {
        // Queued on the same executor, so an album decode waits behind a frame that is still being
        // decoded.
        analysisExecutor.execute {
            val value = try {
                // If the Uri cannot be opened or the data is not an image, value ends up null. use
                // closes the stream.
                contentResolver.openInputStream(uri)?.use { input ->
                    BitmapFactory.decodeStream(input)
                }?.let { ScanningManager.getInstance().decode(it, config?.scanType ?: 0) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                null
            }
            runOnUiThread {
                if (value != null) {
                    deliverResult(value)
                } else if (!isFinished.get()) {
                    config?.scanResultListener?.onFailureListener("未识别到二维码")
                }
            }
        }
    }

    private fun deliverResult(value: String) {
        // If a camera frame and an album result both decode, the later call returns here, so the
        // listeners fire once.
        if (!isFinished.compareAndSet(false, true)) return
        // Stops decoding further frames before the listeners run and the screen finishes.
        imageAnalysis?.clearAnalyzer()
        config?.scanResultListener?.apply {
            onSuccessListener(value)
            onCompleteListener(value)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending frames and queued main-thread callbacks see this flag and bail out; shutdown
        // stops new tasks but lets a task already queued run.
        isFinished.set(true)
        imageAnalysis?.clearAnalyzer()
        analysisExecutor.shutdown()
        // If openScanningActivity has already stored a newer config, it is left in place.
        // Otherwise the singleton drops this screen's listeners.
        if (ScanningManager.getInstance().config === config) {
            ScanningManager.getInstance().config = null
        }
    }
}
