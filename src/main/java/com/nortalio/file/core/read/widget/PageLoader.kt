/*
 * Splits a local text file into screen-sized pages and draws the current page onto a bitmap for a
 * PageView. The constructor loads settings, builds the paints, configures the view and then calls
 * loadPages. loadPages reads the file line by line, cuts each line into width-fitting chunks with
 * StringUtils.getWordCount, and groups the chunks into TextPages by charging text size plus line
 * gap against the visible height. drawPage paints the background onto the view's background bitmap
 * and paints mLoadPageList[mCurrentPage] onto the given bitmap. next and pre move mCurrentPage and
 * ask the view to redraw. The style, colour and mode setters update the shared paints, and the
 * text size setter also rebuilds every page.
 */
package com.nortalio.file.core.read.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.TextPaint

import androidx.annotation.ColorInt
import androidx.documentfile.provider.DocumentFile

import com.zalvolio.bookpage.model.TextPage
import com.nortalio.file.core.read.TextPages
import com.nortalio.file.core.read.getTypeface
import com.nortalio.file.core.read.ktx.readTextFile
import com.nortalio.file.core.read.model.BookChapterBean
import com.nortalio.file.core.read.utils.DensityUtils
import com.nortalio.file.core.read.utils.ScreenUtils
import com.nortalio.file.core.read.utils.SharedPreferenceUtils
import com.nortalio.file.core.read.utils.StringUtils

import java.io.File

import unnamed.IOUtils

/**
 * All setup and pagination run inside the constructor, so an instance already holds its complete
 * page list once construction returns.
 */
abstract class PageLoader(pageView: PageView, path: String, uri: String) {
    private val TAG = "PageLoader"

    // 当前章节的页面列表
    var mLoadPageList: MutableList<TextPages> = mutableListOf()
    /**
     * Reassigned on every drawContent call from mLoadPageList at mCurrentPage; it is null when
     * that index is out of range, for example -1 or past the last page.
     */
    private var mCurPage: TextPages? = null

    // 当前页面的编号
    private var mCurrentPage = 0
    private var mSettingManager: ReadSettingManager? = null
    private var mPageMode: PageMode? = null

    /**
     * Pixel gap added on top of the text size for every line, both when loadPages budgets page
     * height and when drawContent advances the baseline.
     */
    private var mTextInterval = 0

    private var mTipPaint: Paint? = null
    private var mTextPaint: TextPaint? = null
    private var mBgPaint: Paint? = null
    private var mPageStyle: PageStyle? = null

    private val mTitleSize = 0 // 当前章节标题的文字大小
    /**
     * Used only by drawContent, as the gap after a chunk ending in a newline; it is also added to
     * the text size.
     */
    private var mTextPara = 0

    // 提示文字与页面的间距(头部间距与尾部间距)
    private var mMarginWidth = 0
    /**
     * drawBackground uses this to find the top of the strip it erases during an update.
     */
    private var mMarginHeight = 0

    // 屏幕的宽高
    private var mDisplayWidth = 0
    /**
     * Set by prepareDisplay to the view height minus the status bar height.
     */
    private var mDisplayHeight = 0

    private val DEFAULT_MARGIN_HEIGHT = 30
    var STATUS_LOADING = 1 // 正在加载
    var STATUS_FINISH = 2 // 加载完成
    var STATUS_ERROR = 3 // 加载错误
    var STATUS_EMPTY = 4 // 显示空数据
    var STATUS_PARING = 5 // 正在解析 (装载本地数据)
    var STATUS_PARSE_ERROR = 6 // 本地文件解析错误
    var STATUS_CATEGORY_EMPTY = 7 // 获取到主页目录，但是目录为空
    private val DEFAULT_MARGIN_WIDTH = 15 // 带单位
    private val DEFAULT_TIP_SIZE = 12 // 提示文字大小

    private val EXTRA_TITLE_SIZE = 4 // 额外的 title size

    private var mChapterList: ArrayList<BookChapterBean> = ArrayList()

    open var mStatus: Int =
        STATUS_LOADING // 当前状态

    private var isFirstOpen = true // 是否第一次打开
    private var mTextColor: Int = Color.parseColor("#292927") // 字体颜色
    private var mBgColor: Int = Color.parseColor("#F5F5F5") // 背景颜色
    private var mPageView: PageView? = null
    private lateinit var mContext: Context
    /**
     * When mLocalTextUri is non-blank it takes precedence, and this path is ignored by loadPages.
     */
    private var mLocalTextPath = "" //本地文件的地址
    private var mLocalTextUri = "" //本地文件的地址(uri)
    private var isClose = false // 是否关闭了

    // 电池
    private var mBatteryLevel = 0 // 电量等级
    private var mCancelPage: TextPage? = null
    private var mTextSize: Int = 0 // 当前字体大小
    private var mLineSpacing: Float = 0.toFloat()// 行间距
    private var mParagraphSpacing: Float = 0.toFloat()// 段间距
    private var mFontSpacings: Float = 0.toFloat()// 字间距
    private var mLeftRightMargin: Int = 0 //左右边距
    private var mVisibleWidth = 0// 内容的宽度
    /**
     * Starts as the full screen size, and loadPages shrinks both dimensions in place, so they must
     * be reset before any reload, as setTextSize does from the display size, or the margins get
     * subtracted twice.
     */
    private var mVisibleHeight = 0// 内容的高度(可用屏幕高度减去为头尾预留高度)

    private var mPrePageList: MutableList<TextPage> = mutableListOf()
    private var mCurPageList: MutableList<TextPage> = mutableListOf()
    private var mNextPageList: MutableList<TextPage> = mutableListOf()

    /**
     * Running budget for the page being filled in loadPages; it is reset to mVisibleHeight
     * whenever a page is closed.
     */
    private var mRealHeight = 0// 当前页剩余可用高度

    // 是否打开过章节
    private var isChapterOpen = false
    open var isChapterListPrepare = false
    private var isNightMode = false
    private var horizontalMargin = 0// 左右边距

    private var mBatteryPaint: Paint? = null

    /**
     * 绑定到PageView*/
    init {
        mLocalTextPath = path
        // An empty uri leaves mLocalTextUri blank, which routes loadPages to the file path.
        if (uri.isNotEmpty()) mLocalTextUri = uri
        mPageView = pageView
        mContext = pageView.context

        // These defaults are in pixels; the text size starts at 16sp converted for this screen.
        mTextSize = DensityUtils.dip2sp(mContext, 16f)//默认预设字体大小
        mTextInterval = ScreenUtils.dpToPx(7, mContext)//默认行间距
        mTextPara = ScreenUtils.dpToPx(20, mContext)//默认段间距
        mFontSpacings = ScreenUtils.dpToPx(0, mContext).toFloat()//默认字间距
        mLeftRightMargin = ScreenUtils.dpToPx(15, mContext)//默认左右边距
        mVisibleWidth = mContext.resources.displayMetrics.widthPixels
        mVisibleHeight = mContext.resources.displayMetrics.heightPixels
        println("预设字体大小：" + DensityUtils.px2sp(mContext, mTextSize.toFloat()))

        // This order matters: initData supplies the page mode, page style and margins that
        // initPaint and initPageView read, and loadPages needs the mTextPaint created by
        // initPaint.
        initData()//初始化参数
        initPaint()//初始化画笔
        initPageView()//初始化 PageView

        //加载文本到list
        loadPages()
    }

    /**
     * 判断一段文本能否放入一行
     * */
    private fun canFitOneLine(textPaint: TextPaint, text: String, availableWidth: Int): Boolean {
        return textPaint.measureText(text) <= availableWidth
    }

    /**
     * With isUpdate false the whole bitmap is filled with the background colour; with isUpdate
     * true only a bottom-right strip is repainted.
     */
    private fun drawBackground(bitmap: Bitmap, isUpdate: Boolean) {
        val canvas = Canvas(bitmap)
        if (!isUpdate) {
            canvas.drawColor(mBgColor)
        } else {
            // 擦除区域
            if (mBgPaint != null) {
                mBgPaint!!.color = mBgColor
                // The strip covers the right half of the width, from 2dp below the bottom margin
                // line down to the bottom of the display.
                canvas.drawRect(
                        (mDisplayWidth / 2).toFloat(),
                        (mDisplayHeight - mMarginHeight + ScreenUtils.dpToPx(2, mContext)).toFloat(),
                        mDisplayWidth.toFloat(),
                        mDisplayHeight.toFloat(),
                        mBgPaint!!
                )
            }
        }
    }


    /**
     * 绘制内容
     * @param bitmap
     */
    private fun drawContent(bitmap: Bitmap) {
        println("PageLoader：drawContent")
        val size = mLoadPageList.size
        System.out.println("每一行的数据渲染：" + size + "；文字大小" + DensityUtils.px2sp(mContext, mTextPaint!!.textSize))
        val canvas = Canvas(bitmap)
        // Scroll mode clears the bitmap first; other modes draw over whatever the bitmap already
        // holds.
        if (mPageMode == PageMode.SCROLL) {
            canvas.drawColor(mBgColor)
        }

        var top = 0f
        if (mPageMode == PageMode.SCROLL) {
            // fontMetrics.top is negative, so the first baseline starts twice the font's top
            // extent below the bitmap edge.
            mTextPaint?.let { top = -it.fontMetrics.top * 2 }
        } else {
            mTipPaint?.let {
                // The first baseline sits below the status bar, the tip text height and 6dp;
                // subtracting fontMetrics.top then pushes it down by the glyph top extent.
                top = (ScreenUtils.getStatusBarHeight(mContext) + it.textSize.toInt() +
                        ScreenUtils.dpToPx(6, mContext)).toFloat()
            }
            mTextPaint?.let { top -= it.fontMetrics.top }
        }

        //每行之后的间隔
        val textInterval: Int = mTextPaint?.let { mTextInterval + it.textSize.toInt() } ?: 0
        //每个段落之后的间隔
        val paraSpace: Int = mTextPaint?.let { mTextPara + it.textSize.toInt() } ?: 0

        mCurPage = mLoadPageList.getOrNull(mCurrentPage)
        if (mCurPage != null) {
            for (i in 0 until mCurPage!!.content!!.size) {
                val cur = mCurPage!!.content!![i]
                val cut = cur.replace("\n", "")
                // Chunks made only of newlines are neither drawn nor spaced.
                if (cut.isNotEmpty()) {
                    mTextPaint?.let { canvas.drawText(cur, mMarginWidth.toFloat(), top, it) }
                    top += if (cur.endsWith("\n")) {
                        paraSpace
                    } else {
                        textInterval
                    }.toFloat()
                }
            }
        }
    }

    private fun initData() {
        val mSharedPreUtil = SharedPreferenceUtils.getInstance(mContext)
        mSharedPreUtil?.getInt("CHAPTER_COUNT", 3)
        mSettingManager = ReadSettingManager.getInstance(mContext)
        mPageMode = mSettingManager?.pageMode
        mPageStyle = mSettingManager?.pageStyle

        // 初始化参数
        mMarginWidth = ScreenUtils.dpToPx(DEFAULT_MARGIN_WIDTH, mContext)// 左右与边缘的距离
        mMarginHeight = ScreenUtils.dpToPx(DEFAULT_MARGIN_HEIGHT, mContext)// 上下与边缘的距离

        // 配置参数
        val textSize = mSettingManager?.getTextSize(mContext) ?: ScreenUtils.spToPx(11, mContext)

        setUpTextParams(textSize)
    }

    /**
     * 初始化 PageView 的一些参数*/
    private fun initPageView() {
        // Leaves the view's current mode unchanged when no mode was read from settings.
        if (mPageMode != null) mPageView?.setPageMode(mPageMode!!)
        mPageView?.bgColor = mBgColor
    }

    /**
     * 初始化所有的画笔*/
    private fun initPaint() {
        mTipPaint = Paint()
        mTipPaint!!.color = mTextColor
        mTipPaint!!.textAlign = Paint.Align.LEFT// 绘制的起始点
        mTipPaint!!.textSize = ScreenUtils.spToPx(DEFAULT_TIP_SIZE, mContext).toFloat()// Tip默认的字体大小
        mTipPaint!!.isAntiAlias = true
        mTipPaint!!.isSubpixelText = true

        mTextPaint = TextPaint()
        mTextPaint!!.color = mTextColor
        mTextPaint!!.textSize = mTextSize.toFloat()// Book的字体大小
        mTextPaint!!.isAntiAlias = true
        mTipPaint!!.isSubpixelText = true

        mBgPaint = Paint()
        mBgPaint!!.color = mBgColor

        mBatteryPaint = Paint()
        mBatteryPaint!!.isAntiAlias = true
        mBatteryPaint!!.isDither = true

        if (mSettingManager != null) {
            // This runs before loadPages, so any redraw that setPageStyle requests here finds
            // mLoadPageList still empty.
            setNightMode(mSettingManager!!.isNightMode)
        }
    }

    /**
     * 刷新所有页面*/
    private fun loadPages() {
        // Clearing first means a failed or missing file leaves no pages rather than stale ones.
        mLoadPageList.clear()
        if (mTextPaint != null) {
            mTextPaint!!.textSize = mTextSize.toFloat()
            mTextPaint!!.typeface = getTypeface() //设置字体风格
            println("文字大小:" + DensityUtils.px2sp(mContext, mTextPaint!!.textSize))
            val bottom = mTextPaint!!.fontMetricsInt.bottom
            mTextPaint!!.isSubpixelText = true

            //可显示的最大高度
            mVisibleHeight =
                    mVisibleHeight - ScreenUtils.dpToPx(30, mContext) - ScreenUtils.getNavigationBarHeight(
                            mContext
                    )

            //可显示的最大宽度
            mVisibleWidth -= mLeftRightMargin * 2


            println("文本可显示的最大宽高;${mVisibleWidth};$mVisibleHeight")

            mRealHeight = mVisibleHeight

            println("文本可显示的最大宽高;${mVisibleWidth};$mVisibleHeight;${mVisibleHeight}")

            val tPages: MutableList<TextPages> = mutableListOf();
            val txtMartissa: MutableList<String> = mutableListOf() //每段落剩余文字
            try {
                // A non-blank uri is treated as a document tree; otherwise the plain file path is
                // read.
                val stream = if (mLocalTextUri.isNotBlank()){
                    val documentFile = DocumentFile.fromTreeUri(mContext, Uri.parse(mLocalTextUri))
                    if (documentFile != null) {
                        readTextFile(mContext, documentFile)

                    } else {
                        null
                    }
                }else{
                    val file = File(mLocalTextPath)
                    // A missing file returns with mLoadPageList left empty.
                    if (!file.exists()) return
                    val bufferedReader = readTextFile(file)
                    println("mLocalTextPath:$mLocalTextPath")
                    bufferedReader
                }

                try {

                    // If fromTreeUri returned null, the !! throws here; the catch below logs it
                    // and no pages are added.
                    var line = stream!!.readLine()

                    // 循环读取文件内容
                    while (line != null) {
                        try {
                            if (line.isNotEmpty()) {
                                var mWords = 0
                                var str = line

                                // Each pass peels one chunk off the front of the line until the
                                // whole line has been consumed.
                                while (str.isNotEmpty()) {
                                    mRealHeight -= mTextPaint?.let { it.textSize.toInt() }
                                            ?: 0

                                    // When the text height no longer fits, the collected chunks
                                    // become a page and the budget resets; continue retries the
                                    // same remaining text on the new page.
                                    if (mRealHeight <= 0) {
                                        val rPage = TextPages()
                                        rPage.content?.addAll(txtMartissa)
                                        tPages.add(rPage)
                                        txtMartissa.clear()
                                        mRealHeight = mVisibleHeight
                                        continue
                                    } else {
                                        mTextPaint?.let {
                                            // The returned count is used as the length of the
                                            // prefix that forms the next visual line at
                                            // mVisibleWidth.
                                            mWords = StringUtils.getWordCount(str, it, mVisibleWidth)
                                        }
                                    }

                                    val word = str.substring(0, mWords)
                                    // A chunk that is exactly a newline is dropped and costs no
                                    // line gap.
                                    if (word != "\n") {
                                        txtMartissa.add(str.substring(0, mWords))
                                        mRealHeight -= mTextInterval
                                    }
                                    str = str.substring(mWords)
                                }
                            }
                        } catch (E: Exception) {
                            println("PageLoader\", \"load pageList error is " + E)
                            // A failure on one line stops reading, but the chunks gathered so far
                            // are still flushed below.
                            break
                        }
                        line = stream.readLine()
                    }

                    // Flushes the last, partially filled page.
                    if (txtMartissa.size != 0) {
                        val page = TextPages()
                        page.content?.addAll(txtMartissa)
                        tPages.add(page)
                        txtMartissa.clear()
                        mRealHeight = mVisibleHeight
                    }

                } catch (ex: Exception) {
                    println("PageLoaderloadPages error is " + ex)
                } finally {
                    IOUtils.close(stream)
                }
                // Pages are published only after reading ends, so mLoadPageList is never observed
                // half-built.
                mLoadPageList.addAll(tPages)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            println("总页数:" + mLoadPageList.size)
            // Example: with a 2000px height, 48px text and a 21px gap, each line costs 69px, so
            // the 29th line passes with 20px to spare and the 30th starts page two.
            mLoadPageList.forEachIndexed { index, mutableList ->
                println("第" + index + "页:" + "行数:" + mutableList.content!!.size)
                mutableList.content!!.forEachIndexed { index1, s ->
                    println("第" + index + "页:" + "位置:" + index1 + ",内容:" + s)
                }
            }
        }
    }

    /**
     * 设置夜间模式
     * @param nightMode
     */
    private fun setNightMode(nightMode: Boolean) {
        // Does nothing without a settings manager; otherwise the flag is persisted.
        if (mSettingManager != null) {
            mSettingManager!!.isNightMode = nightMode
            isNightMode = nightMode
            if (nightMode) {
                mBatteryPaint?.color = Color.WHITE
                setPageStyle(PageStyle.BG_NIGHT)
            } else {
                mBatteryPaint?.color = Color.BLACK
                // Leaving night mode reapplies the last non-night style saved in mPageStyle.
                if (mPageStyle != null) setPageStyle(mPageStyle!!)
            }
        }
    }

    /**
     * 设置页面样式，夜间样式不会被保存
     * @param pageStyle
     */
    private fun setPageStyle(pageStyle: PageStyle) {
        // BG_NIGHT is never stored, so the day style survives a night-mode round trip.
        if (pageStyle != PageStyle.BG_NIGHT) {
            mPageStyle = pageStyle
            mSettingManager?.pageStyle = pageStyle
        }
        // 夜间模式下只应用夜间样式
        if (isNightMode && pageStyle != PageStyle.BG_NIGHT) {
            // While night mode is on, day styles are only recorded and not applied.
            return
        }
        // Paint colours come from mTextColor and mBgColor; the style value itself sets no colour
        // here.
        mTipPaint?.color = mTextColor
        mTextPaint?.color = mTextColor
        mBgPaint?.color = mBgColor
        mPageView?.drawCurrentPage(false)
    }

    private fun setUpTextParams(textSize: Int) {
        println("PageLoader：setUpTextParams")
    }

    fun current() {
        mPageView?.drawCurrentPage(false)
    }

    /**
     * 绘制页面
     * @param bitmap
     * @param isUpdate
     */
    fun drawPage(bitmap: Bitmap, isUpdate: Boolean) {
        if (mPageView?.bgBitmap != null) {
            // The background goes onto the view's own background bitmap, not onto the bitmap
            // argument.
            drawBackground(mPageView?.bgBitmap!!, isUpdate)
        }
        // An update only refreshes the background strip; the text is left untouched.
        if (!isUpdate) {
            drawContent(bitmap)
        }
        //更新绘制
        mPageView?.invalidate()
    }

    /**
     * 绘制单行文字宽度
     *
     * @param text
     * @param paint
     * @return 字符宽度
     */
    fun drawSingleLineTextWidth(text: String, paint: Paint): Float {
        return paint.measureText(text)
    }

    fun next(): Boolean {
        println("翻到下一页")
        // Example: with 3 pages at index 2, this gives 3, which is clamped back to 2 and returns
        // false.
        mCurrentPage += 1
        if (mCurrentPage >= mLoadPageList.size) {
            mCurrentPage = mLoadPageList.size - 1
            return false
        } else if (mCurrentPage == 0) {
            return false
        }
        mPageView?.drawNextPage()
        return true
    }

    fun pre(): Boolean {
        println("翻阅上一页")
        if (mCurrentPage == 0) {
            return false
        }
        mCurrentPage -= 1
        // The same view call as next is used to redraw at the lowered index.
        mPageView?.drawNextPage()
        return true
    }

    fun prepareDisplay(w: Int, h: Int) {
        mDisplayWidth = w
        // Content height excludes the status bar; pages are not rebuilt here, only resized for
        // later reloads.
        mDisplayHeight = h - ScreenUtils.getStatusBarHeight(mContext)
        println(
                "prepareDisplay;" + mDisplayWidth + ";" + mDisplayHeight + ";" + mContext.resources.displayMetrics.widthPixels +
                        ";" + mContext.resources.displayMetrics.heightPixels + ";" + ScreenUtils.getStatusBarHeight(
                        mContext
                ) + ";" + ScreenUtils.getNavigationBarHeight(mContext)
        )

        // 获取内容显示位置的大小
        mVisibleWidth = mDisplayWidth
        mVisibleHeight = mDisplayHeight
        println("prepareDisplay:获取内容显示位置的大小;$mVisibleWidth;$mVisibleHeight")

        // 初始化Page样式
        if (mPageMode != null) mPageView?.setPageMode(mPageMode!!)
        mPageView?.drawCurrentPage(false)
    }

    /**
     * 更新翻页方式
     * @param pageMode
     */
    fun setPageMode(pageMode: PageMode) {
        mPageMode = pageMode
        mPageView?.setPageMode(pageMode)
        // Persists the mode so initData restores it on the next construction.
        if (mPageMode != null) mSettingManager?.pageMode = mPageMode!!
        mPageView?.drawCurrentPage(false)
    }

    /**
     * 调整文字的大小
     * @param isAdjustTurnUp
     */
    fun setTextSize(isAdjustTurnUp: Boolean) {
        // 获取全局的大小
        mVisibleWidth = mDisplayWidth
        mVisibleHeight = mDisplayHeight

        // Each step changes the size by one sp converted to pixels; there is no lower or upper
        // bound.
        if (isAdjustTurnUp) mTextSize = mTextSize + DensityUtils.sp2px(mContext, 1f) else mTextSize = mTextSize - DensityUtils.sp2px(
                mContext,
                1f
        )
        mTextPaint?.textSize = mTextSize.toFloat()
        // mCurrentPage is kept, so if the new layout has fewer pages drawContent finds no page at
        // that index and draws no text.
        mLoadPageList.clear()
        loadPages()
        mPageView?.drawCurrentPage(false)
    }

    /**
     * 设置背景颜色
     * @param bgColor
     */
    fun setWindowBackGroundColor(@ColorInt bgColor: Int, @ColorInt textColor: Int) {
        mTextColor = textColor
        mBgColor = bgColor
        // The tip paint keeps its old colour; only the background and body text paints change.
        mBgPaint?.color = bgColor
        mTextPaint?.color = mTextColor
        mPageView?.drawCurrentPage(false)
    }

    companion object {
        /**
         * Same key that initData reads from shared preferences.
         */
        const val CHAPTERCOUNT = "CHAPTER_COUNT"
    }
}
