/*
 * Builder for the image viewer. Each setter stores an option in an internal field and returns this
 * for chaining. show() registers the builder under a fresh id in a static map and starts
 * OpenImageActivity with only that id in the intent. The activity reads the builder back through
 * get(id) and removes it once it finishes, so the lists and lambdas never travel through the
 * intent. The companion also holds the image loader that every viewer shares.
 */
package com.nortalio.file.core.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.nortalio.file.core.image.beans.OpenImageUrl
import com.nortalio.file.core.image.engine.BigImageLoader
import com.nortalio.file.core.image.engine.glide.GlideBigImageHelper

/**
 * 大图预览：ImagePreview.with(ctx)…show() 打开 OpenImageActivity，
 * 显示 imageUrlList 中的图片，从 clickDataPosition 那张开始
 */
class ImagePreview private constructor(private val context: Context?) {

    /**
     * Used as the target of the exit animation and of auto-scrolling, and also as the context
     * fallback in show().
     */
    internal var recyclerView: RecyclerView? = null
    /**
     * Given a picture and its row position, returns the id of the thumbnail view inside that row.
     * Returning View.NO_ID (-1) makes the exit fade out instead of shrinking onto a thumbnail.
     */
    internal var sourceImageViewIdGet: ((OpenImageUrl, Int) -> Int)? = null
    internal var srcScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    internal var autoSetScaleType = false
    internal var imageUrlList: List<OpenImageUrl> = emptyList()
    internal var sourceDataList: List<OpenImageUrl> = emptyList()
    /**
     * clickDataPosition indexes imageUrlList and picks the first page. clickViewPosition is the
     * matching list row, used for that picture without searching sourceDataList.
     */
    internal var clickDataPosition = 0
    internal var clickViewPosition = 0
    internal var layerFragmentCreator: LayerFragmentCreator? = null
    internal var layerBundle: Bundle? = null
    internal var layerFollowTouch = false
    internal var layerTouchingHide = false
    internal var autoScrollEnabled = false
    internal var operateEnabled = true
    internal var onItemClickListener: ((OpenImageUrl, Int) -> Unit)? = null
    internal var onSelectMediaListener: ((OpenImageUrl, Int) -> Unit)? = null
    internal var onExitListener: (() -> Unit)? = null

    /**
     * 列表和取缩略图 ImageView 的 id（返回 -1 表示没有）
     */
    fun setClickRecyclerView(
        recyclerView: RecyclerView,
        sourceImageViewIdGet: (OpenImageUrl, Int) -> Int
    ): ImagePreview {
        this.recyclerView = recyclerView
        this.sourceImageViewIdGet = sourceImageViewIdGet
        return this
    }

    /**
     * 缩略图的缩放方式，关闭时图片按它缩回缩略图
     */
    fun setSrcImageViewScaleType(scaleType: ImageView.ScaleType, autoSetScaleType: Boolean): ImagePreview {
        this.srcScaleType = scaleType
        this.autoSetScaleType = autoSetScaleType
        return this
    }

    fun setImageUrlList(list: List<OpenImageUrl>?): ImagePreview {
        // A null list becomes empty, and show() then opens nothing.
        imageUrlList = list ?: emptyList()
        return this
    }

    /**
     * @param clickDataPosition 点击的图片在 imageUrlList 中的位置
     * @param clickViewPosition 点击的条目在列表（sourceDataList）中的位置
     */
    fun setClickPosition(clickDataPosition: Int, clickViewPosition: Int): ImagePreview {
        this.clickDataPosition = clickDataPosition
        this.clickViewPosition = clickViewPosition
        return this
    }

    /**
     * 列表的全部数据，与列表条目一一对应
     */
    fun setSourceDataList(list: List<OpenImageUrl>?): ImagePreview {
        sourceDataList = list ?: emptyList()
        return this
    }

    /**
     * 盖在图片上的一层
     * @param followTouch 拖动图片时这一层跟着移动
     * @param touchingHide 拖动图片时隐藏这一层
     */
    fun setLayerFragmentCreate(
        creator: LayerFragmentCreator,
        bundle: Bundle?,
        followTouch: Boolean,
        touchingHide: Boolean
    ): ImagePreview {
        layerFragmentCreator = creator
        // Set unchanged as the layer fragment's arguments when the activity creates that fragment.
        layerBundle = bundle
        layerFollowTouch = followTouch
        layerTouchingHide = touchingHide
        return this
    }

    /**
     * 翻页时列表跟着滚到当前图片
     */
    fun setAutoScrollEnabled(enabled: Boolean): ImagePreview {
        autoScrollEnabled = enabled
        return this
    }

    /**
     * 可否下拉图片关闭预览
     */
    fun setOperateEnabled(enabled: Boolean): ImagePreview {
        operateEnabled = enabled
        return this
    }

    /**
     * 点击图片
     */
    fun setOnItemClickListener(listener: (OpenImageUrl, Int) -> Unit): ImagePreview {
        onItemClickListener = listener
        return this
    }

    /**
     * 切换到另一张图片
     */
    fun setOnSelectMediaListener(listener: (OpenImageUrl, Int) -> Unit): ImagePreview {
        onSelectMediaListener = listener
        return this
    }

    /**
     * 预览关闭
     */
    fun setOnExitListener(listener: () -> Unit): ImagePreview {
        onExitListener = listener
        return this
    }

    /**
     * Needs a context (the one given, or else the list's) and at least one picture; otherwise it
     * returns without doing anything.
     */
    fun show() {
        val ctx = context ?: recyclerView?.context ?: return
        if (imageUrlList.isEmpty()) return
        // Ids count up from 1 within the process: the first show() stores its builder under 1 and
        // the second under 2, so several viewers can be open at the same time.
        val id = nextId++
        previews[id] = this
        val intent = Intent(ctx, OpenImageActivity::class.java)
            .putExtra(OpenImageActivity.KEY_PREVIEW_ID, id)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /**
     * bigImageLoader is shared by every viewer and defaults to the Glide helper. Replacing it
     * affects only pictures loaded afterwards.
     */
    companion object {
        /** 加载大图的引擎（另有 CoilBigImageHelper） */
        @JvmStatic
        var bigImageLoader: BigImageLoader = GlideBigImageHelper()

        /**
         * Each entry keeps its builder, and through it the list view and the callbacks, reachable
         * until OpenImageActivity removes the id when it finishes.
         */
        private val previews = HashMap<Int, ImagePreview>()
        private var nextId = 1

        @JvmStatic
        fun with(context: Context?): ImagePreview = ImagePreview(context)

        /**
         * Returns null for an unknown id. The map lives only in memory, so after the process
         * restarts every id is unknown.
         */
        internal fun get(id: Int): ImagePreview? = previews[id]

        internal fun remove(id: Int) {
            previews.remove(id)
        }
    }
}
