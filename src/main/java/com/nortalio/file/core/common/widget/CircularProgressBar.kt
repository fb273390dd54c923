/*
 * Draws a square transfer gauge: a background ring, a clockwise progress arc from the top, a title
 * near the top, a large percentage, a current/total size pair and a speed line. Setters store
 * values and call invalidate. onDraw then repaints every part in a fixed order. Because one
 * textPaint serves several draw steps, each step sets its own size, colour and typeface before
 * measuring. animateProgressSmoothly feeds setProgress through a ValueAnimator, and setProgress
 * accepts at most one update per 33 ms unless progress is 100.
 */
package com.nortalio.file.core.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.getColor
import com.nortalio.file.core.base.ext.sp2px
import kotlin.math.abs

class CircularProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { // 背景圆圈画笔, 用于绘制传输进度环形背景圈
        color = getColor(R.color.text_speed_color)
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { // 进度条画笔
        color = getColor(R.color.app_primary_color)
        style = Paint.Style.STROKE
        strokeWidth = 20f
        strokeCap = Paint.Cap.ROUND
    }

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 40f
    }

    private val textPercentagePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getColor(R.color.app_primary_color)
        // The percent sign uses its own 11sp paint, so it draws smaller than the 48sp number drawn
        // with textPaint.
        textSize = 11.sp2px().toFloat()
    }

    // 添加成员变量缓存上一帧状态
    private var lastDrawnCurrentFileSize: String? = null
    private var lastDrawnTotalFileSize: String? = null
    private var lastDrawnSlashWidth: Float = 0f
    private val rectF = RectF() // 画布矩形区域
    /**
     * Expected in the range 0 to 100, because drawProgressArc maps it linearly onto 0 to 360
     * degrees.
     */
    private var progress = 0f // 当前进度
    private var progressText: String = "0%" // 进度文字
    private var speed: String = "0MB/s" // 传输速度
    private var transferTitle: String = "发送端" // 传输 发送端/接收端
    private var receivedSize: String? = null //  已接收的文件大小
    private var currentFileSize: String = ""
    private var totalFileSize: String = ""

    /**
     * The font is loaded from assets once, at construction, and Typeface.createFromAsset throws if
     * the font file is not found.
     */
    private val customTypeface: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/NewFontVF.ttf")
    private var slashWidth: Float = 0f  // 初始化预计算值

    private var fileSize: String? = null // 文件总大小
    private var lastUpdateTime = 0L  // 添加成员变量记录上次更新时间
    private val frameInterval = 33L  // 约30fps (1000ms÷30≈33ms)


    init {
        // This width is measured at textPaint's initial 40px size, while drawFileSizes measures
        // its own slash at 12sp.
        slashWidth =
            textPaint.measureText("/") // 初始化时计算"/" 的宽度保存起来，避免每次刷新都要重新计算，减少资源占用
    }

    // 绘制背景圆
    private fun drawBackgroundCircle(canvas: Canvas) {
        // A stroke is centred on its path. The 10px inset therefore keeps the 5px ring inside the
        // view, and the 20px progress stroke (10px on each side) reaches the edge exactly.
        rectF.set(10f, 10f, width - 10f, height - 10f)// 设置矩形区域（预留边距）
        canvas.drawOval(rectF, circlePaint) // 绘制椭圆形背景圆
    }

    private fun drawFileSizes(canvas: Canvas) {
        // 设置初始绘制参数
        textPaint.apply {
            // textPaint is shared with the title, percentage and speed steps, so its settings are
            // reset here on every frame.
            textSize = 12.sp2px().toFloat()
            color = Color.parseColor("#96C2EE")
            typeface = Typeface.DEFAULT
        }

        // 优化文本宽度计算（提前获取所有需要的文本宽度）
        val currentWidth = textPaint.measureText(currentFileSize)
        val totalWidth = textPaint.measureText(totalFileSize)
        val slashW = textPaint.measureText("/")
        val spacing = context.dp2px(2)

        // 计算基础坐标（总宽度居中）
        val totalStartX = (width - totalWidth) / 2f
        val baseY = height / 2f + context.dp2px(50)

        // 计算个元素位置（调整斜杠位置）
        val currentStartX = totalStartX - currentWidth - slashW - spacing // 绘制当前尺寸（左侧）
        val slashStartX = currentStartX + currentWidth + spacing // 绘制斜杠（中间）
        canvas.drawText(currentFileSize, currentStartX, baseY, textPaint) // 绘制当前尺寸（左侧）
        // 绘制斜杠（中间）
        canvas.drawText("/", slashStartX, baseY, textPaint)
        canvas.drawText(totalFileSize, totalStartX, baseY, textPaint) // 绘制总尺寸（右侧）

        // 更新缓存状态
        lastDrawnCurrentFileSize = currentFileSize
        lastDrawnTotalFileSize = totalFileSize
        lastDrawnSlashWidth = slashW
    }

    // 绘制进度弧线
    private fun drawProgressArc(canvas: Canvas) {
        // Example: progress 25 gives a 90 degree sweep, which runs from 12 o'clock to 3 o'clock.
        val sweepAngle = progress * 360f / 100f// 根据进度计算角度
        // 从顶部开始顺时针绘制弧线
        canvas.drawArc(rectF, -90f, sweepAngle, false, progressPaint)
    }

    // 绘制进度文字
    private fun drawProgressText(canvas: Canvas) {
        textPaint.textSize = 48.sp2px().toFloat()
        textPaint.typeface = customTypeface

        // 移除末尾的"%"
        val modifiedText = progressText.removeSuffix("%")

        // 分别测量数字和符号的宽度
        val numberTextWidth = textPaint.measureText(modifiedText)
        val percentSymbolWidth = textPercentagePaint.measureText("%")

        // 计算总宽度
        val totalTextWidth = numberTextWidth + percentSymbolWidth

        // 居中绘制
        val startX = (width - totalTextWidth) / 2f
        val startY = height / 2f
        val textY = startY + context.dp2px(10)

        // 第一次绘制
        canvas.drawText(
            modifiedText,
            startX,
            textY,
            textPaint
        )

        // 第二次绘制（错位绘制百分比符号）
        canvas.drawText(
            "%",
            startX + numberTextWidth,
            height / 2f + context.dp2px(10),
            textPercentagePaint
        )
    }

    // 绘制传输速度
    private fun drawTransferSpeed(canvas: Canvas) {
        // 优化绘制参数设置顺序
        textPaint.apply {
            textSize = 12.sp2px().toFloat()
            color = Color.parseColor("#D2D2D2")
        }

        // 设置默认字体
        textPaint.typeface = Typeface.DEFAULT

        // This hint colour is the one the speed text is drawn in.
        textPaint.color = getColor(R.color.app_text_hint_color)// 设置文字颜色
        val textWidth = textPaint.measureText(speed)  // 测量文字宽度
        val startX = (width - textWidth) / 2f  // 计算文字起始X坐标（水平居中）
        val startY = height / 2f  // 计算文字基线Y坐标
        canvas.drawText(
            speed,
            startX,
            startY + context.dp2px(70),
            textPaint
        )  // 绘制传输速度
    }

    // 绘制传输状态标题
    private fun drawTransferTitle(canvas: Canvas) {
        textPaint.color = getColor(R.color.app_primary_color)  // 设置文字颜色
        textPaint.textSize = 16.sp2px().toFloat()  // 设置文字大小为16sp
        textPaint.typeface = Typeface.DEFAULT_BOLD  // 设置字体样式为粗体

        val titleWidth = textPaint.measureText(transferTitle)  // 测量标题文字宽度
        val startX = (width - titleWidth) / 2f  // 计算水平居中位置
        // This is the text baseline, so the title's glyphs sit just above 70dp from the top.
        val startY = context.dp2px(70).toFloat()  // 计算垂直方向位置（顶部偏移70dp像素）

        canvas.drawText(transferTitle, startX, startY, textPaint)// 绘制标题文字到画布

    }

    private var progressAnimator: ValueAnimator? = null

    /**
     * 带动画的进度更新
     *
     * @param targetProgress 目标进度值(0-100)
     * @param durationFactor 动画速度因子(值越小越快)，默认5
     */
    fun animateProgressSmoothly(
        targetProgress: Float,
        durationFactor: Long = 5
    ) {
        // 根据进度差值自动调整动画时长
        val duration =
            (abs(targetProgress - this.progress) * durationFactor).toLong().coerceIn(300, 2000)

        // A running animation is cancelled first, so it stops setting its older values.
        progressAnimator?.cancel()
        // The animation starts from the stored progress. That value can trail the last animated
        // frame, because frames that setProgress rejects are never stored.
        progressAnimator = ValueAnimator.ofFloat(this.progress, targetProgress).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            // The label truncates the animated value, so 99.9 is shown as 99%.
            addUpdateListener { animation ->
                // 在动画过程中持续调用原有setProgress方法
                val animatedValue = animation.animatedValue as Float
                // Every animation frame passes through setProgress, so at most one update is
                // accepted per 33ms; 100% always is.
                setProgress(
                    animatedValue,
                    "${(animation.animatedValue as Float).toInt()}%"
                )
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The background circle must be drawn first because it sets rectF, which drawProgressArc
        // then uses for the arc.
        super.onDraw(canvas)
        // 绘制各个组件
        drawBackgroundCircle(canvas)
        drawProgressArc(canvas)
        drawTransferTitle(canvas)
        drawProgressText(canvas)
        drawFileSizes(canvas)
        drawTransferSpeed(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The smaller of the two spec sizes is used whatever the spec mode, so the view is always
        // square; for example, 1080 by 800 measures as 800 by 800.
        val size = minOf(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )

        setMeasuredDimension(size, size)// 设置为正方形
    }

    // 设置当前文件进度
    fun setCurrentFileProgress(currentSize: String, totalSize: String) {
        // The sizes are drawn exactly as given and, unlike setProgress, these calls are not
        // throttled.
        this.currentFileSize = currentSize
        this.totalFileSize = totalSize
        invalidate()
    }

    // 设置进度
    fun setProgress(progress: Float, progressText: String) {
        // 简单的时间差控制绘制频率，100%总是绘制
        if (progress < 100f && System.currentTimeMillis() - lastUpdateTime < frameInterval) return

        // Only accepted updates refresh the timestamp, so rejected calls do not delay the next
        // accepted one.
        lastUpdateTime = System.currentTimeMillis()
        this.progress = progress
        this.progressText = progressText
        invalidate()
    }

    // 设置传输速度
    fun setTransferSpeed(speed: String) {
        this.speed = speed
        invalidate()
    }

    // 设置传输状态标题
    fun setStatusTransferTitle(title: String) {
        this.transferTitle = title
        invalidate()
    }

}
