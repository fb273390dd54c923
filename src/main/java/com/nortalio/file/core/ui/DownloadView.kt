/*
 * Draws a rounded download button whose fill grows with progress and whose centered label follows
 * a four-state status. onMeasure stores the spec sizes into width and height, which onDraw uses
 * for the background, the progress clip and the text position. Callers drive it with start, pause
 * and setProgress; pause and setProgress redraw, while start only changes the state.
 */
package com.nortalio.file.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.nortalio.file.core.R

class DownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private var bgColor = 0   // 底层颜色
    private var progressColor = 0 // 进度条颜色
    /**
     * Holds one of the STATUS_ constants below; onDraw picks the label from it, and only status 2
     * draws the progress fill.
     */
    private var status = 1 // 当前状态 1-未开始 2-下载中 3 -暂停中 4-完成
    private var pauseColor = 0  //暂停状态背景色
    var mProgress = 0  // 当前进度
    var text: String? = "点击下载"// 中部文字
    private lateinit var mPaint: Paint //画笔
    private lateinit var mTextPaint: Paint
    /**
     * Drawing size in pixels; onMeasure overwrites both, so these defaults matter only before the
     * first measure.
     */
    var width = 120f
    var height = 50f
    private var mTextColor = 0

    init {
        init(attrs)
        initPaint()
    }

    private fun init(attrs: AttributeSet?) {
        // Reads the four custom colors declared for this view, then recycles the array once they
        // are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadView)
        typedArray?.run {
            bgColor =
                typedArray.getColor(R.styleable.DownloadView_bgColor, -0xff3367)
            progressColor =
                typedArray.getColor(R.styleable.DownloadView_progressColor, 0x4400cc99)
            pauseColor = typedArray.getColor(R.styleable.DownloadView_pauseColor, -0xff3367)
            mTextColor = typedArray.getColor(R.styleable.DownloadView_text, -0x1)
            recycle()
        }
    }


    /**
     * 画笔
     */
    private fun initPaint() {
        mPaint = Paint().apply {
            color = mProgress
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        // 文字画笔
        mTextPaint = Paint().apply {
            color = mTextColor
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = 18f
        }

    }

    /**
     * 判断是否在下载中
     */
    fun isLoading(): Boolean {
        return status == STATUS_downLoad
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The color is set again on every frame because the same paint is switched to the progress
        // color further down.
        mPaint.color = bgColor
        //绘制底层的矩形 用来显示没有完成部分的颜色
        val rectF = RectF(0f, 0f, width, height)
        canvas.drawRoundRect(rectF, 100F, 100F, mPaint)
        when (status) {
            STATUS_complete -> text = "下载完成"
            STATUS_PAUSE -> text = "暂停下载"
            STATUS_Prepare -> text = "点击下载"
            STATUS_downLoad -> { //绘制过程 在绘制过程中会逐渐绘制底层的部分发现变化

                text = "$mProgress%"
                //计算下载的比例
                val fraction: Float = mProgress / 100f * width
                canvas.save()
                mPaint.color = progressColor
                // Clipping a full rounded rectangle keeps the left end rounded while the right
                // edge stays straight at the progress point; restore drops the clip before the
                // text is drawn.
                canvas.clipRect(0f, 0f, fraction, height)
                val rectF2 = RectF(0f, 0f, width, height)
                canvas.drawRoundRect(rectF2, 100F, 100F, mPaint)
                canvas.restore()
            }
        }
        // 绘制中间文字
        val fontMetrics = mTextPaint.getFontMetrics()
        // Baseline that centers the text box vertically; with height 50, ascent -17 and descent 5
        // it gives 25 + 11 - 5 = 31.
        val dy = (height / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent)
        canvas.drawText(text!!, width / 2, dy, mTextPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the spec size whatever its mode, so an at-most spec fills all offered space, and
        // reports it back as exact.
        width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
        )
    }

    fun start() {
        // Only a view that has not started or is paused moves to downloading; a completed view
        // stays completed.
        if (status == STATUS_Prepare || status == STATUS_PAUSE) {
            status = STATUS_downLoad
        }
    }

    // 暂停，如果正在下载中，那么暂停下载 示状态为暂停
    fun pause() {
        if (status == STATUS_downLoad) {
            status = STATUS_PAUSE
        }
        invalidate()
    }

    /**
     * 设置当前的进度，进度为100时状态为完成
     *
     * @param progress
     */
    fun setProgress(progress: Int) {
        // Each call sets downloading first, so a paused or completed view shows a percent again;
        // only exactly 100 ends in complete.
        status = STATUS_downLoad
        mProgress = progress
        if (progress == 100) {
            status = STATUS_complete

        }
        invalidate()
    }

    companion object {
        const val STATUS_Prepare: Int = 1
        const val STATUS_downLoad: Int = 2
        const val STATUS_PAUSE: Int = 3
        const val STATUS_complete: Int = 4
    }
}
