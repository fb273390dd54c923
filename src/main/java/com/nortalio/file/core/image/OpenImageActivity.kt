/*
 * Full-screen picture viewer started by ImagePreview.show(). It looks up its builder by the id in
 * the intent, then stacks a black background, a ViewPager2 of PhotoViews and a container for the
 * optional layer fragment. Each page is loaded through ImagePreview.bigImageLoader. Page changes
 * and taps go first to the layer fragment's listeners and then to the builder's. Dragging a
 * picture down drives the background alpha and the layer's hooks through DragClose. setExitScale
 * then shrinks the current picture onto its thumbnail in the list and finishes without a window
 * transition, and a finishing activity drops its builder from ImagePreview's map.
 */
package com.nortalio.file.core.image

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.nortalio.file.R
import com.nortalio.file.core.image.beans.OpenImageUrl
import com.nortalio.file.core.image.engine.OnLoadBigImageListener
import com.nortalio.file.core.image.photoview.PhotoView
import java.io.File

/**
 * 大图预览：左右滑动切换、双指/双击缩放、下拉关闭，上面盖着 LayerFragmentCreator 创建的一层
 */
class OpenImageActivity : AppCompatActivity() {

    /** 黑色背景，下拉时变淡 */
    lateinit var bgView: View
        /**
         * Assigned only in onCreate. Other classes may read it but not replace it.
         */
        private set

    private lateinit var viewPager: ViewPager2
    private lateinit var layerContainer: FrameLayout
    /**
     * Null when the id was unknown. Every method that uses it returns early in that case.
     */
    private var preview: ImagePreview? = null
    private var previewId = -1
    private var layerFragment: BaseInnerFragment? = null
    /**
     * Starts at -1 so the first announced page always counts as new. It is also the page that
     * sourceImageRect uses for the exit target.
     */
    private var currentPosition = -1
    /**
     * Makes setExitScale run only once, even if a drag release and a layer close both ask for it.
     */
    private var isExiting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        previewId = intent.getIntExtra(KEY_PREVIEW_ID, -1)
        // The builder exists only in ImagePreview's in-memory map, so a recreated process finds
        // nothing here and the activity closes at once.
        val preview = ImagePreview.get(previewId)
        if (preview == null) {
            finish()
            return
        }
        this.preview = preview

        val root = FrameLayout(this)
        bgView = View(this).apply { setBackgroundColor(Color.BLACK) }
        viewPager = ViewPager2(this)
        // A fixed container id lets the fragment manager place a restored layer fragment back into
        // this container.
        layerContainer = FrameLayout(this).apply { id = R.id.open_image_layer_container }
        root.addView(bgView, matchParent())
        root.addView(viewPager, matchParent())
        root.addView(layerContainer, matchParent())
        setContentView(root)

        viewPager.adapter = ImageAdapter(preview.imageUrlList)
        // show() refuses empty lists, so size - 1 is never negative. An out-of-range position such
        // as 7 with 5 pictures opens the last page, index 4.
        val start = preview.clickDataPosition.coerceIn(0, preview.imageUrlList.size - 1)
        viewPager.setCurrentItem(start, false)

        val creator = preview.layerFragmentCreator
        if (creator != null) {
            // After a configuration change the fragment manager has already restored the layer, so
            // it is reused instead of being added a second time.
            val existing = supportFragmentManager.findFragmentByTag(TAG_LAYER) as? BaseInnerFragment
            layerFragment = existing ?: creator.createLayerFragment().also { fragment ->
                fragment.arguments = preview.layerBundle
                // commitNow runs the transaction synchronously, so layerFragment is attached
                // before onPostCreate announces the first page.
                supportFragmentManager.beginTransaction()
                    .add(layerContainer.id, fragment, TAG_LAYER)
                    .commitNow()
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onCreate may have called finish() without building the views.
        if (preview == null) return
        // The layer's listeners are in place once its view exists, so the first picture is
        // announced only now.
        onPageSelected(viewPager.currentItem)
        // The manual announcement comes first. A later report of the same page is dropped by the
        // currentPosition check.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@OpenImageActivity.onPageSelected(position)
            }
        })
    }

    private fun onPageSelected(position: Int) {
        val preview = preview ?: return
        // Repeats are ignored, for example the pager reporting page 2 again right after the manual
        // announcement of page 2.
        if (position == currentPosition) return
        val item = preview.imageUrlList.getOrNull(position) ?: return
        currentPosition = position
        // The layer's listeners always run before the builder's own listener.
        layerFragment?.onSelectMediaListeners?.forEach { it.invoke(item, position) }
        preview.onSelectMediaListener?.invoke(item, position)
        // Scrolls the list only when the picture maps to a row. -1 leaves the list where it is.
        if (preview.autoScrollEnabled) {
            val viewPosition = sourcePosition(item)
            if (viewPosition >= 0) preview.recyclerView?.scrollToPosition(viewPosition)
        }
    }

    /** 当前图片在列表中的位置 */
    private fun sourcePosition(item: OpenImageUrl): Int {
        val preview = preview ?: return -1
        // The clicked picture maps straight to clickViewPosition. Any other picture maps to the
        // first sourceDataList entry with the same imageUrl, or to -1. For example, with
        // sourceDataList [a, b, c] and the pager on b, the result is 1; with duplicates, the first
        // match wins.
        if (item == preview.imageUrlList.getOrNull(preview.clickDataPosition)) {
            return preview.clickViewPosition
        }
        return preview.sourceDataList.indexOfFirst { it.imageUrl == item.imageUrl }
    }

    /**
     * Receives bindingAdapterPosition, which is -1 while the holder is unbound, and getOrNull then
     * drops the tap.
     */
    private fun onItemClick(position: Int) {
        val preview = preview ?: return
        val item = preview.imageUrlList.getOrNull(position) ?: return
        layerFragment?.let { layer -> layer.onItemClickListeners.forEach { it.invoke(layer, item, position) } }
        preview.onItemClickListener?.invoke(item, position)
    }

    /**
     * 关闭预览：图片从 scale 的大小缩回列表中的缩略图（找不到缩略图时淡出）
     */
    fun setExitScale(scale: Float) {
        // Remote deletes report back on a worker thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters itself on the main thread, because views and animators may only be touched
            // there.
            runOnUiThread { setExitScale(scale) }
            return
        }
        // Only the first call runs. Later calls, such as a second release or a layer close during
        // the animation, return here.
        if (isExiting) return
        isExiting = true
        // The thumbnail rect is taken for currentPosition, the last page announced, before the
        // exit listener runs.
        val photo = currentPhotoView()
        val target = sourceImageRect()
        preview?.onExitListener?.invoke()
        // With no holder view for the current page there is nothing to animate, so the activity
        // finishes at once.
        if (photo == null) {
            finishWithoutAnim()
            return
        }
        // Starts from the drag's scale so the shrink continues from where the finger left the
        // picture. close() passes 1.
        photo.scaleX = scale
        photo.scaleY = scale
        val animator = photo.animate().setDuration(EXIT_DURATION)
        // Without a thumbnail rect, or before the picture is laid out, the picture fades out
        // instead of shrinking.
        if (target != null && photo.width > 0 && photo.height > 0) {
            val location = IntArray(2)
            viewPager.getLocationOnScreen(location)
            // The smaller ratio fits the whole view inside the thumbnail. With a 1080×1920 view
            // and a 270×270 thumbnail, min(0.25, 0.14) gives 0.14.
            val toScale = minOf(
                target.width().toFloat() / photo.width,
                target.height().toFloat() / photo.height
            )
            // Scaling happens around the view's centre, so translating by the target centre minus
            // the pager's origin minus half the size lands the centres together. With a thumbnail
            // centre of (300, 800), the pager at (0, 0) and a 1080×1920 picture, the translation
            // is (-240, -160).
            animator.scaleX(toScale).scaleY(toScale)
                .translationX(target.exactCenterX() - location[0] - photo.width / 2f)
                .translationY(target.exactCenterY() - location[1] - photo.height / 2f)
        } else {
            animator.alpha(0f)
        }
        // The background fades over the same 250 ms as the picture.
        bgView.animate().alpha(0f).setDuration(EXIT_DURATION).start()
        // The activity finishes only when the picture's animation ends, and finishWithoutAnim
        // suppresses the default close transition.
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                finishWithoutAnim()
            }
        }).start()
    }

    private fun finishWithoutAnim() {
        // overridePendingTransition(0, 0) right after finish() turns off the window's close
        // animation.
        finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    /** 列表中当前图片缩略图在屏幕上的位置 */
    private fun sourceImageRect(): Rect? {
        // Returns null at the first missing link: no list, no row for the picture, no id function
        // or NO_ID, a row not laid out (scrolled off), no view with that id, or a view clipped
        // away entirely. For a partly visible thumbnail, the rect covers only its visible part.
        val preview = preview ?: return null
        val recyclerView = preview.recyclerView ?: return null
        val item = preview.imageUrlList.getOrNull(currentPosition) ?: return null
        val viewPosition = sourcePosition(item)
        if (viewPosition < 0) return null
        val imageViewId = preview.sourceImageViewIdGet?.invoke(item, viewPosition) ?: return null
        if (imageViewId == View.NO_ID) return null
        val itemView = recyclerView.layoutManager?.findViewByPosition(viewPosition) ?: return null
        val imageView = itemView.findViewById<View>(imageViewId) ?: return null
        val rect = Rect()
        if (!imageView.getGlobalVisibleRect(rect)) return null
        return rect
    }

    private fun currentPhotoView(): PhotoView? {
        // ViewPager2 hosts its pages in an inner RecyclerView, its first child, and the current
        // page's holder is looked up there.
        val recycler = viewPager.getChildAt(0) as? RecyclerView ?: return null
        return recycler.findViewHolderForAdapterPosition(viewPager.currentItem)?.itemView as? PhotoView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a real finish removes the builder. On a configuration change the recreated activity
        // must still resolve the same id.
        if (isFinishing) ImagePreview.remove(previewId)
    }

    private fun matchParent() = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    private inner class ImageAdapter(private val items: List<OpenImageUrl>) :
        RecyclerView.Adapter<ImageHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            val photoView = PhotoView(parent.context).apply { layoutParams = matchParent() }
            return ImageHolder(photoView)
        }

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            holder.bind(items[position].imageUrl, position)
        }

        override fun getItemCount(): Int = items.size
    }

    private inner class ImageHolder(val photoView: PhotoView) : RecyclerView.ViewHolder(photoView) {
        /**
         * The last url bound to this holder. A load that finishes after the holder was rebound to
         * another url is ignored.
         */
        private var url: String? = null

        fun bind(imageUrl: String, position: Int) {
            url = imageUrl
            // Clears the previous picture and any drag offset or shrink left over when a recycled
            // holder is reused.
            photoView.setImageDrawable(null)
            photoView.translationY = 0f
            photoView.scaleX = 1f
            photoView.scaleY = 1f
            // The position is read at tap time, so a holder that was rebound reports its current
            // page.
            photoView.setOnClickListener { onItemClick(bindingAdapterPosition) }
            // With operateEnabled false no drag-close listener is set, so a downward drag pans the
            // picture instead.
            photoView.setOnDragCloseListener(if (preview?.operateEnabled == true) DragClose(photoView) else null)
            ImagePreview.bigImageLoader.loadImage(this@OpenImageActivity, imageUrl, object : OnLoadBigImageListener {
                override fun onLoadSuccess(drawable: Drawable, filePath: String?) {
                    // Also skips loads that finish after the activity is destroyed.
                    if (url != imageUrl || isDestroyed) return
                    photoView.setImageDrawable(drawable)
                    // Large local pictures get sharp tiles when zoomed in
                    if (File(imageUrl).isFile) photoView.setImagePath(imageUrl)
                }

                override fun onLoadFailed() {
                }
            })
        }
    }

    /**
     * 下拉关闭：图片跟着手指下移并缩小、背景变淡，松手时拉得够远就关闭，否则复原
     */
    private inner class DragClose(private val photoView: PhotoView) : PhotoView.OnDragCloseListener {
        /**
         * Kept between moves so the release can pass the last scale on to the layer and to
         * setExitScale.
         */
        private var scale = 1f

        override fun onDragStart() {
            layerFragment?.onTouchStart(viewPager.currentItem)
        }

        override fun onDragMove(dy: Float) {
            // Without a measured height no ratio can be taken, so the move is ignored.
            val height = photoView.height.takeIf { it > 0 } ?: return
            // The scale shrinks linearly with the drag. On a 2000 px view, dy 400 gives 0.8 and dy
            // 1000 or more is held at 0.5. An upward dy would exceed 1 and is held at 1.
            scale = (1f - dy / height).coerceIn(MIN_DRAG_SCALE, 1f)
            photoView.translationY = dy
            photoView.scaleX = scale
            photoView.scaleY = scale
            // The background alpha follows the scale, so it never drops below half opacity during
            // a drag.
            bgView.alpha = scale
            val layerView = layerFragment?.view
            // Once hidden, the layer stays hidden until the picture springs back in onDragEnd.
            if (preview?.layerTouchingHide == true) layerView?.visibility = View.INVISIBLE
            if (preview?.layerFollowTouch == true) layerView?.translationY = dy
            layerFragment?.onTouchScale(scale)
        }

        override fun onDragEnd(dy: Float) {
            // Closes when released more than 15% of the view height down, for example beyond 300
            // px on a 2000 px view.
            if (dy > photoView.height * CLOSE_DRAG_RATIO) {
                layerFragment?.onTouchClose(scale)
                setExitScale(scale)
                return
            }
            // Otherwise the picture, the background and the layer all return to their resting
            // state.
            photoView.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(EXIT_DURATION).start()
            bgView.animate().alpha(1f).setDuration(EXIT_DURATION).start()
            layerFragment?.view?.apply {
                visibility = View.VISIBLE
                translationY = 0f
            }
            // Resets the scale so the next drag starts from full size.
            scale = 1f
            layerFragment?.onTouchScale(1f)
        }
    }

    companion object {
        const val KEY_PREVIEW_ID = "open_image_preview_id"
        private const val TAG_LAYER = "open_image_layer"
        private const val EXIT_DURATION = 250L
        private const val MIN_DRAG_SCALE = 0.5f
        private const val CLOSE_DRAG_RATIO = 0.15f
    }
}
