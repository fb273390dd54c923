/*
 * Is a custom reader View that draws a shared background bitmap under a page bitmap filled by the
 * bound PageLoader, and turns pages on tap or swipe. Three full-size bitmaps are recreated on
 * every size change. drawNextPage swaps current and previous bitmaps so the old page stays
 * available while a ValueAnimator drives mProgress from 0 to 1. onDraw then slides or uncovers the
 * pages. On ACTION_UP a touch is classed as a center tap, a side tap or a horizontal swipe, and
 * flips are reported to the TouchListener.
 */
package com.nortalio.file.core.read.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 阅读页面：背景画在 bgBitmap，正文由 PageLoader 画在当前页的 Bitmap 上；
 * 点中间区域呼出菜单，点左侧/右滑翻上一页，点右侧/左滑翻下一页
 */
class PageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mViewWidth = 0
    private var mViewHeight = 0

    /**
     * Fills the whole canvas first on every draw, under both pages.
     */
    var bgColor: Int = Color.parseColor("#F5F5F5")

    /** 页面背景 */
    var bgBitmap: Bitmap? = null
        /**
         * Is created blank on each size change and drawn under every page at that page's offset.
         */
        private set

    /** 当前页的正文 */
    private var mCurPageBitmap: Bitmap? = null

    /** 翻页前显示的正文，翻页动画时使用 */
    private var mPrePageBitmap: Bitmap? = null

    private var mPageMode = PageMode.SIMULATION
    private var mPageLoader: PageLoader? = null
    private var mTouchListener: TouchListener? = null

    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mStartX = 0f
    private var mStartY = 0f
    private var isMove = false

    /** 中间的菜单区域 */
    private val mCenterRect = RectF()

    /**
     * Holds the direction of the last flip, read by onDraw to choose how pages move.
     */
    private var isNext = true
    /**
     * A value of 1 means no animation is running and only the current page is shown.
     */
    private var mProgress = 1f
    private var mAnimator: ValueAnimator? = null
    private val mShadowPaint = Paint().apply { color = Color.parseColor("#33000000") }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are skipped because Bitmap.createBitmap rejects a width or height of zero.
        if (w <= 0 || h <= 0) return
        mViewWidth = w
        mViewHeight = h
        // For a 1080×1920 view the menu area is (216, 640)–(864, 1280).
        mCenterRect.set(w / 5f, h / 3f, w * 4f / 5f, h * 2f / 3f)
        // All three bitmaps are replaced, so earlier page pixels are lost until the loader redraws
        // at the new size.
        bgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mCurPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mPrePageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mPageLoader?.prepareDisplay(w, h)
    }

    /**
     * 绑定页面加载器
     */
    fun getPageLoader(pageLoader: PageLoader): PageLoader {
        mPageLoader = pageLoader
        // Without a measured size the loader is prepared later from onSizeChanged instead.
        if (mViewWidth > 0 && mViewHeight > 0) {
            pageLoader.prepareDisplay(mViewWidth, mViewHeight)
        }
        return pageLoader
    }

    fun setPageMode(pageMode: PageMode) {
        mPageMode = pageMode
        // Changing mode stops any running flip and jumps to its finished state.
        mAnimator?.cancel()
        mProgress = 1f
    }

    fun setTouchListener(touchListener: TouchListener) {
        mTouchListener = touchListener
    }

    /**
     * 重画当前页
     */
    fun drawCurrentPage(isUpdate: Boolean) {
        val loader = mPageLoader ?: return
        val bitmap = mCurPageBitmap ?: return
        // A full redraw clears to transparent first; an update keeps the existing pixels and lets
        // the loader draw over them.
        if (!isUpdate) bitmap.eraseColor(Color.TRANSPARENT)
        loader.drawPage(bitmap, isUpdate)
    }

    /**
     * 页码变化后画出新页，并按翻页模式做翻页动画
     */
    fun drawNextPage() {
        if (mPageLoader == null || mCurPageBitmap == null) return
        // The shown bitmap becomes the previous page and the spare one is cleared and redrawn, so
        // no bitmap is allocated per flip.
        val shown = mCurPageBitmap
        mCurPageBitmap = mPrePageBitmap
        mPrePageBitmap = shown
        drawCurrentPage(false)
        startFlipAnim()
    }

    private fun startFlipAnim() {
        mAnimator?.cancel()
        // NONE and SCROLL show the new page at once with no animation.
        if (mPageMode == PageMode.NONE || mPageMode == PageMode.SCROLL) {
            mProgress = 1f
            invalidate()
            return
        }
        mProgress = 0f
        mAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIM_DURATION
            addUpdateListener {
                mProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(bgColor)
        val cur = mCurPageBitmap ?: return
        val pre = mPrePageBitmap
        // At rest, or with no previous page, only the current page is drawn.
        if (mProgress >= 1f || pre == null) {
            drawPageAt(canvas, cur, 0f)
            return
        }
        val w = mViewWidth.toFloat()
        when (mPageMode) {
            PageMode.SLIDE -> {
                // 两页一起平移
                val offset = if (isNext) -w * mProgress else w * mProgress
                drawPageAt(canvas, pre, offset)
                drawPageAt(canvas, cur, if (isNext) offset + w else offset - w)
            }

            else -> {
                // 上面一页移开露出(或盖住)下面一页
                if (isNext) {
                    drawPageAt(canvas, cur, 0f)
                    val left = -w * mProgress
                    drawPageAt(canvas, pre, left)
                    canvas.drawRect(left + w, 0f, left + w + SHADOW_WIDTH, mViewHeight.toFloat(), mShadowPaint)
                } else {
                    drawPageAt(canvas, pre, 0f)
                    val left = -w * (1 - mProgress)
                    drawPageAt(canvas, cur, left)
                    canvas.drawRect(left + w, 0f, left + w + SHADOW_WIDTH, mViewHeight.toFloat(), mShadowPaint)
                }
            }
        }
    }

    private fun drawPageAt(canvas: Canvas, page: Bitmap, left: Float) {
        canvas.save()
        // Clipping keeps each page and its copy of the background inside its own slot while
        // sliding.
        canvas.clipRect(left, 0f, left + mViewWidth, mViewHeight.toFloat())
        bgBitmap?.let { canvas.drawBitmap(it, left, 0f, null) }
        canvas.drawBitmap(page, left, 0f, null)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // When the listener refuses, the event is still consumed so later events of the gesture
        // keep arriving.
        if (mTouchListener?.onTouch() == false) return true
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = x
                mStartY = y
                isMove = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isMove) {
                    // Once either axis passes the slop, the gesture stays a move until the next
                    // ACTION_DOWN.
                    isMove = abs(mStartX - x) > mTouchSlop || abs(mStartY - y) > mTouchSlop
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!isMove) {
                    // Taps in the center rect open the menu; a tap in the right half flips forward
                    // and in the left half back.
                    if (mCenterRect.contains(x, y)) {
                        mTouchListener?.center()
                    } else {
                        flip(x >= mViewWidth / 2f)
                    }
                } else if (abs(x - mStartX) > mTouchSlop) {
                    // A finger moving left turns to the next page; a move that was mainly vertical
                    // ends in cancel.
                    flip(x < mStartX)
                } else {
                    mTouchListener?.cancel()
                }
            }

            MotionEvent.ACTION_CANCEL -> mTouchListener?.cancel()
        }
        return true
    }

    private fun flip(next: Boolean) {
        val loader = mPageLoader ?: return
        isNext = next
        // The listener hears the direction before the loader tries it; if the loader reports no
        // page, cancel follows.
        val turned = if (next) {
            mTouchListener?.nextPage()
            loader.next()
        } else {
            mTouchListener?.prePage()
            loader.pre()
        }
        if (!turned) mTouchListener?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator so its updates no longer invalidate the detached view.
        mAnimator?.cancel()
    }

    /**
     * onTouch returning false blocks all gesture handling; the other callbacks fire from
     * onTouchEvent and flip as described there.
     */
    interface TouchListener {
        fun onTouch(): Boolean

        fun center()

        fun prePage()

        fun nextPage()

        fun cancel()
    }

    companion object {
        private const val ANIM_DURATION = 300L
        private const val SHADOW_WIDTH = 12f
    }
}
