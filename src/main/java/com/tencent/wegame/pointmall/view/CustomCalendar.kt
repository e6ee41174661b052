/*
 * Draws a month calendar as a custom view: a title band with the formatted month and two arrow
 * bitmaps, a row of weekday names starting on Sunday, and a grid that always fills six week rows.
 * The rows hold trailing previous-month days, the current month's days, and leading next-month
 * days. setMonth derives the grid numbers (days per month, first-row offset, row count); onMeasure
 * derives column width and gaps; onDraw paints header, weekday row and days in that order. Touches
 * in the title band and flings over the grid are reported through CalendarListener. setMarkedDates
 * and scrollMonth change the shared date lists or month, then redraw.
 */
package com.tencent.wegame.pointmall.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.support.v4.view.GestureDetectorCompat
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.tencent.wegame.core.util.PaintUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.pointmall.AppResourceIds
import com.tencent.wegame.pointmall.ColorRes2
import com.tencent.wegame.pointmall.DrawableResourceIds
import com.tencent.wegame.pointmall.StyleableIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class CustomCalendar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    /**
     * Displayed month as parsed back from the resource date pattern; null only if parsing that
     * string fails.
     */
    private var month: Date? = null
    /**
     * True only when the displayed month date equals the current date after both go through the
     * same pattern; gates the today circle and the weekday highlight.
     */
    private var isToday: Boolean = false
    /**
     * Current day of the month, matched against drawn day numbers when isToday holds.
     */
    private var today: Int = 0
    private val selectedDates = ArrayList<Int>() // 要显示选中效果的日期
    private val highlightDates = ArrayList<Int>() // 上月末尾要标识的日期
    private val markedDates = ArrayList<Int>() // 下月开头要标识的日期
    private var daysInMonth: Int = 0 // 当月天数
    private var daysInPrevMonth: Int = 0 // 前一个月的天数
    private var firstWeekdayOffset: Int = 0 // 当月第一天是星期几
    /**
     * Column index of the current weekday, 0 for Sunday through 6 for Saturday, matching
     * weekNames.
     */
    private var todayWeekIndex: Int = 0 // 今天是星期几
    private var firstRowDays: Int = 0 // 第一排显示本月的天数
    private var lastRowDays: Int = 0 // 最后一排显示本月的天数
    private var weekRows: Int = 0 // 显示本月的几个行数

    /**
     * Width of one grid column, taken from the measured width of the first weekday name.
     */
    private var dayCellWidth: Float = 0.toFloat() // cell 宽度
    private var horizontalGap: Float = 0.toFloat() // 水平间隙, cell left, right margin

    private var gestureDetector: GestureDetectorCompat? = null
    /**
     * Arrow positions and width are written by drawHeader and read by handleTouch, so taps before
     * the first draw see zeros.
     */
    private var leftIconX: Float = 0.toFloat()
    private var rightIconX: Float = 0.toFloat()
    private var iconWidth: Int = 0

    /**
     * Latest touch position; downPoint keeps the ACTION_DOWN position for the
     * horizontal-versus-vertical test.
     */
    private val touchPoint = PointF()
    private val downPoint = PointF()

    private var listener: CalendarListener? = null
    lateinit private var mPaint: Paint
    lateinit private var bgPaint: Paint

    /**
     * Heights are computed once in initPaints from the text sizes plus the configured spacings;
     * onMeasure sums them.
     */
    private var monthHeight: Float = 0.toFloat() // 月声明部分高度
    private var weekHeight: Float = 0.toFloat() // 星期声明部分高度
    private var dayRowHeight: Float = 0.toFloat() // 天日期的单元格高度
    private var monthBgColor: Int = 0
    private var weekBgColor: Int = 0
    private var dayBgColor: Int = 0

    private var monthTextColor: Int = 0
    private var monthTextSize: Float = 0.toFloat()
    private var leftRowRes: Int = 0
    private var rightRowRes: Int = 0
    private var iconSpacing: Float = 0.toFloat()
    private var monthSpacing: Float = 0.toFloat()

    private var weekTextColor: Int = 0
    private var weekTopSpacing: Float = 0.toFloat()
    private var selectedWeekTextColor: Int = 0
    private var weekTextSize: Float = 0.toFloat()

    private var dayTextColor: Int = 0
    private var otherDayTextColor: Int = 0
    private var dayTextSize: Float = 0.toFloat()
    private var selectTextColor: Int = 0
    private var selectBgColor: Int = 0
    private var currentBgColor: Int = 0
    private var selectRadius: Float = 0.toFloat()

    private var dayTextHeight: Float = 0.toFloat()
    private var lineSpacing: Float = 0.toFloat()
    private var textSpacing: Float = 0.toFloat()

    /**
     * Index order (Sunday first) is the column order used by every row and by the weekday indices
     * from setMonth.
     */
    private val weekNames = arrayOf(
            ResourceUtils.getString(AppResourceIds.week_sun),
            ResourceUtils.getString(AppResourceIds.week_mon),
            ResourceUtils.getString(AppResourceIds.week_tue),
            ResourceUtils.getString(AppResourceIds.week_wed),
            ResourceUtils.getString(AppResourceIds.week_thu),
            ResourceUtils.getString(AppResourceIds.week_fri),
            ResourceUtils.getString(AppResourceIds.week_sat))

    /**
     * Callbacks come from header taps on release and from horizontal flings over the day grid;
     * onDateSelected receives the formatted month text and the month date.
     */
    interface CalendarListener {
        fun onPreviousMonth()
        fun onDateSelected(dateText: String, date: Date?)
        fun onNextMonth()
    }

    /**
     * Reads all styling attributes before initPaints, which needs the text sizes and spacings to
     * compute section heights.
     */
    init {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.CustomCalendar, defStyle, 0)
        monthBgColor = a.getColor(StyleableIds.CustomCalendar_mBgMonth, Color.TRANSPARENT)
        weekBgColor = a.getColor(StyleableIds.CustomCalendar_mBgWeek, Color.TRANSPARENT)
        dayBgColor = a.getColor(StyleableIds.CustomCalendar_mBgDay, Color.TRANSPARENT)

        leftRowRes = a.getResourceId(StyleableIds.CustomCalendar_mMonthRowL, DrawableResourceIds.calendar_row_left)
        rightRowRes = a.getResourceId(StyleableIds.CustomCalendar_mMonthRowR, DrawableResourceIds.calendar_row_right)
        iconSpacing = a.getDimension(StyleableIds.CustomCalendar_mMonthRowSpac, 0f)
        monthTextColor = a.getColor(StyleableIds.CustomCalendar_mTextColorMonth, Color.BLACK)
        monthTextSize = a.getDimension(StyleableIds.CustomCalendar_mTextSizeMonth, 100f)
        monthSpacing = a.getDimension(StyleableIds.CustomCalendar_mMonthSpac, 0f)

        weekTextColor = a.getColor(StyleableIds.CustomCalendar_mTextColorWeek, Color.BLACK)
        selectedWeekTextColor = a.getColor(StyleableIds.CustomCalendar_mSelectWeekTextColor, Color.BLACK)
        a.getColor(StyleableIds.CustomCalendar_mSelectTextColorOtherDay, Color.WHITE)
        weekTopSpacing = a.getDimension(StyleableIds.CustomCalendar_mWeekTopSpac, 0f)
        weekTextSize = a.getDimension(StyleableIds.CustomCalendar_mTextSizeWeek, 40f)

        dayTextColor = a.getColor(StyleableIds.CustomCalendar_mTextColorDay, Color.BLACK)
        otherDayTextColor = a.getColor(StyleableIds.CustomCalendar_mTextColorOtherDay, Color.GRAY)
        dayTextSize = a.getDimension(StyleableIds.CustomCalendar_mTextSizeDay, 40f)
        selectTextColor = a.getColor(StyleableIds.CustomCalendar_mSelectTextColor, Color.WHITE)
        currentBgColor = a.getColor(StyleableIds.CustomCalendar_mCurrentBg, Color.YELLOW)
        selectBgColor = a.getColor(StyleableIds.CustomCalendar_mSelectBg, Color.YELLOW)
        selectRadius = a.getDimension(StyleableIds.CustomCalendar_mSelectRadius, 0f)
        lineSpacing = a.getDimension(StyleableIds.CustomCalendar_mLineSpac, 0f)
        textSpacing = a.getDimension(StyleableIds.CustomCalendar_mTextSpac, 0f)
        a.getColor(StyleableIds.CustomCalendar_mSelectBgOtherDay, Color.YELLOW)

        a.recycle()
        // Must run last: it measures text with the sizes read above and then calls setMonth for
        // the current date.
        initPaints()
    }

    private fun drawHeader(canvas: Canvas?) {
        bgPaint!!.setColor(monthBgColor)

        // Title band spans the full width from the top down to monthHeight.
        var rect = RectF(0f, 0f, width.toFloat(), monthHeight)

        canvas?.drawRect(rect, bgPaint)

        // 设置月头部文字
        mPaint!!.textSize = monthTextSize
        var typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        mPaint!!.setTypeface(typeface)
        mPaint!!.color = monthTextColor

        // 年月
        val calculatedWidth = PaintUtils.measureText(mPaint, formatDate(month!!))
        // Centers the title: with width 1080 and text width 300 it starts at x 390.
        val xPos = (width - calculatedWidth) / 2
        canvas?.drawText(formatDate(month!!), xPos.toFloat(), PaintUtils.getLeadingHeight(mPaint).toFloat(), mPaint)

        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        mPaint!!.setTypeface(typeface)

        // 左箭头
        var bitmap = BitmapFactory.decodeResource(getResources(), leftRowRes)
        val rowHeight = bitmap.height
        iconWidth = bitmap.width
        leftIconX = horizontalGap + iconSpacing
        // The arrow is centered vertically in the band, then raised by half of monthSpacing; its
        // left edge sits one gap plus iconSpacing from the view edge.
        canvas?.drawBitmap(bitmap, leftIconX!!, (monthHeight - rowHeight) / 2 - monthSpacing / 2, Paint())

        // 右箭头
        bitmap = BitmapFactory.decodeResource(getResources(), rightRowRes)
        // Uses the left bitmap's width and height for placing the right arrow as well, mirroring
        // the left placement from the right edge.
        rightIconX = width - horizontalGap - iconWidth + iconSpacing
        canvas?.drawBitmap(bitmap, rightIconX!!, (monthHeight - rowHeight) / 2 - monthSpacing / 2, Paint())

    }

    private fun drawWeekRow(canvas: Canvas?) {
        // 星期头背景色
        bgPaint!!.setColor(weekBgColor)
        var rect = RectF(0f, monthHeight, width.toFloat(), monthHeight + weekHeight)
        canvas?.drawRect(rect, bgPaint)

        // 设置星期头文字
        mPaint!!.textSize = weekTextSize

        for (i in 0..6) {
            // The weekday matching today takes the selected color only while the current date is
            // shown.
            mPaint!!.color = if (todayWeekIndex == i && isToday)
                selectedWeekTextColor
            else
                weekTextColor
            val calculatedWidth = PaintUtils.measureText(mPaint, weekNames[i])
            // Column x is gap + i * (cell + gap); with gap 100 and cell 40, column 2 starts at
            // 380.
            val xPos = i * dayCellWidth + horizontalGap + i * horizontalGap
            // Baseline sits below the title band by the font leading plus weekTopSpacing.
            canvas?.drawText(weekNames[i], xPos, monthHeight + PaintUtils.getLeadingHeight(mPaint) + weekTopSpacing, mPaint)
        }
    }

    /**
     * Recomputes every grid number from the given date string; callers redraw afterwards.
     */
    private fun setMonth(dtString: String) {
        month = parseDate(dtString)
        val calendar = Calendar.getInstance()
        // 默认是周日开始
        val offset = 1

        calendar.time = Date()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        today = calendar.get(Calendar.DAY_OF_MONTH) // 记下今天号是哪天
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
        todayWeekIndex = (calendar.get(Calendar.DAY_OF_WEEK) - offset) % 7 // 星期几

        // 选定月里的YMD是否是今天
        val today = parseDate(formatDate(Date()))
        if (today != null && month != null) {
            isToday = today.getTime() == month!!.getTime()
        }

        calendar.time = month
        calendar.firstDayOfWeek = Calendar.SUNDAY
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Moving to day 1 gives the first day's weekday, which is the number of previous-month
        // cells in the first row.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        firstWeekdayOffset = (calendar.get(Calendar.DAY_OF_WEEK) - offset) % 7 // 该月第一天是星期几
        // Stepping back one month from day 1 lands on the previous month, whose length fills the
        // first row's leading cells.
        calendar.add(Calendar.MONTH, -1) // 取得上个月的天数
        daysInPrevMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Counts week rows. A 31-day month starting on Wednesday has offset 3 and firstRowDays 4;
        // 27 remaining days shrink to 20, 13, then 6, so weekRows is 5 and lastRowDays 6, and 4 +
        // 21 + 6 = 31. If exactly 7 days remain, the last row is full and lastRowDays is 7.
        weekRows = 1
        firstRowDays = 7 - firstWeekdayOffset
        lastRowDays = 0
        var tmpDay = daysInMonth - firstRowDays
        while (tmpDay > 7) {
            weekRows++
            tmpDay -= 7
        }
        if (tmpDay > 0) {
            weekRows++
            lastRowDays = tmpDay
        }
    }


    /**
     * Requesting layout first makes onMeasure recompute column width and gaps before the redraw.
     */
    override fun invalidate() {
        requestLayout() // callingonMeasure( ) in order to recalculate grid size
        super.invalidate()
    }

    /**
     * Order matters: drawHeader sets the arrow positions that handleTouch reads, and each step
     * resets the paint settings it needs.
     */
    override fun onDraw(canvas: Canvas?) {
        // 标题
        drawHeader(canvas)
        // 画星期
        drawWeekRow(canvas)
        // 画每天
        drawDays(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMode = View.MeasureSpec.getSize(widthMeasureSpec)

        // Measuring uses the weekday text size, so every column is as wide as the first weekday
        // name.
        mPaint!!.textSize = weekTextSize
        dayCellWidth = PaintUtils.measureText(mPaint, weekNames[0])
        // Splits the leftover width into eight equal gaps, one on each side and one between each
        // pair of columns: width 1080 and cell 40 give gap 100.
        horizontalGap = (widthMode - 7 * dayCellWidth) / 8

        // 6行 好看一点
        val allHeight = monthHeight + weekHeight + 6 * dayRowHeight + lineSpacing

        setMeasuredDimension(View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), allHeight.toInt())
    }

    /**
     * Returns true for every event, including null, so the view keeps receiving the MOVE and UP
     * events of a gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return true
        val action = event.action

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchPoint.set(event.x, event.y)
                downPoint.set(event.x, event.y)
                handleTouch(touchPoint, false, event)

                val x = event.x
                val y = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                touchPoint.set(event.x, event.y)
                handleTouch(touchPoint, false, event)

                val new_x = event.x.toInt()
                val new_y = event.y.toInt()
                // Compares the touch movement since DOWN.
                val x_abs = abs(new_x - downPoint.x.toInt())
                val y_abs = abs(new_y - downPoint.y.toInt())

                // While horizontal travel since DOWN is at least the vertical travel, the parent
                // is asked not to intercept, so horizontal swipes reach the fling detector;
                // vertical drags are released to the parent.
                if (x_abs >= y_abs) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            // Only release-type actions let handleTouch act on header taps.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                touchPoint.set(event.x, event.y)
                handleTouch(touchPoint, true, event)
            }
        }
        return true
    }


    /**
     * Stores a single CalendarListener; a later call replaces the earlier one.
     */
    fun setOnClickListener(mlistener: CalendarListener) {
        listener = mlistener
    }

    private fun initPaints() {
        gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {

            // A fling is counted only when the finger travels more than 120 pixels horizontally: a
            // leftward swipe calls onPreviousMonth and a rightward one onNextMonth. A null start
            // or end event throws at the non-null assertion, and the catch prints it so no
            // callback fires.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                try {
                    if (e1!!.x - e2!!.x > 120) {
                        listener?.onPreviousMonth()
                    } else if (e1.x - e2.x < -120) {
                        listener?.onNextMonth()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return super.onFling(e1, e2, velocityX, velocityY)
            }

            // Returning true on down lets the detector go on to recognise the fling.
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }
        })

        mPaint = Paint()
        bgPaint = Paint()

        mPaint.isAntiAlias = true
        bgPaint.isAntiAlias = true // 防锯齿

        val im = HashMap<String, Any>()

        // ---MT layout section---
        mPaint.textSize = monthTextSize
        // Each section height is the text height at that section's size plus its extra spacing; a
        // day row also adds lineSpacing and textSpacing.
        monthHeight = PaintUtils.getTextHeight(mPaint) + monthSpacing

        // ---WT layout section---
        mPaint.textSize = weekTextSize
        weekHeight = PaintUtils.getTextHeight(mPaint) + weekTopSpacing

        // ---DT layout section---
        mPaint.textSize = dayTextSize
        dayTextHeight = PaintUtils.getTextHeight(mPaint)
        dayRowHeight = dayTextHeight + lineSpacing + textSpacing

        // Starts on the current date, formatted and reparsed so month holds the same precision as
        // dates from scrollMonth.
        setMonth(formatDate(Date()))
    }

    // ---------------------------DRAWING SECTION----------------------------------//
    private fun drawDays(canvas: Canvas?) {
        // First day row starts under the title and weekday bands, shifted down by monthSpacing
        // again; later rows add dayRowHeight before drawing.
        var top = monthHeight + weekHeight + monthSpacing
        for (row in 0..weekRows - 1) {
            var rowDays = 7
            // Days before this row: row 1 of a month with firstRowDays 4 starts after day 4 and
            // shows 5 to 11.
            var startDay = firstRowDays + (row - 1) * 7

            if (row == 0) {
                // Fills the first firstWeekdayOffset cells with the previous month's last days:
                // with a 30-day previous month and offset 3, firstDay is 27 and the cells show 28,
                // 29 and 30.
                drawDayRowMarked(canvas, top, 7 - firstRowDays, this.daysInPrevMonth - 7 + firstRowDays, 0, true)
                rowDays = firstRowDays
                startDay = 0
                drawDayRow(canvas, top, rowDays, startDay, firstWeekdayOffset)
            } else if (row == weekRows - 1) {
                rowDays = lastRowDays
                top += dayRowHeight
                drawDayRow(canvas, top, rowDays, startDay, 0)
                // Next-month days continue in the cells after the last current day, numbered from
                // 1, with markedDates checked.
                drawDayRowMarked(canvas, top, 7 - rowDays, 0, rowDays, false)
            } else {
                top += dayRowHeight
                drawDayRow(canvas, top, rowDays, startDay, 0)
            }
        }
        // Filler rows keep the next-month numbering going: if the last row took 1 next-month day,
        // the first filler row shows 2 to 8.
        val rowDays = 7 - lastRowDays
        if (weekRows < 6) {
            for (row in 0..6 - weekRows - 1) {
                top += dayRowHeight
                drawDayRowMarked(canvas, top, 7, rowDays + row * 7, 0, false)
            }
        }
    }

    /**
     * Draws numDaysInRow consecutive day numbers starting at firstDay + 1, placed from column
     * offset; the row background band is drawn first so the circles and text land on top.
     */
    private fun drawDayRow(canvas: Canvas?, top: Float, numDaysInRow: Int, firstDay: Int, offset: Int) {
        // 日期背景
        var bottom = top + lineSpacing + dayTextHeight
        bgPaint!!.setColor(dayBgColor)
        var rect = RectF(0f, top, width.toFloat(), bottom)
        canvas?.drawRect(rect, bgPaint)

        var xPos: Float
        var calculatedWidth: Float
        bgPaint!!.textSize = dayTextSize
        val lineEnd = numDaysInRow - 1

        val lineLeading = PaintUtils.getLeadingHeight(mPaint)

        for (index in 0..lineEnd) {
            val offsetIndex = index + offset

            xPos = offsetIndex * dayCellWidth + horizontalGap + offsetIndex * horizontalGap
            val day = firstDay + index + 1
            mPaint!!.textSize = dayTextSize

            // Today gets a 3-pixel outlined circle and its text takes the same color unless a
            // selection overrides it below.
            if (isToday && day == today) {
                // 绘制今天的圆圈
                mPaint!!.setColor(currentBgColor)

                bgPaint!!.color = currentBgColor
                bgPaint!!.style = Paint.Style.STROKE
                bgPaint!!.strokeWidth = 3f
                canvas?.drawCircle(xPos + dayCellWidth / 2, top + lineSpacing + dayTextHeight / 2, selectRadius, bgPaint)
            }
            // Returns bgPaint to a plain fill so the selection circle and the next row background
            // are filled rather than outlined.
            bgPaint!!.pathEffect = null
            bgPaint!!.strokeWidth = 0f
            bgPaint!!.style = Paint.Style.FILL

            // 绘制选中
            if (selectedDates.contains(day)) {
                // 选中背景
                mPaint!!.setColor(selectTextColor)
                bgPaint!!.color = selectBgColor
                canvas?.drawCircle(xPos + dayCellWidth / 2, top + lineSpacing + dayTextHeight / 2, selectRadius, bgPaint)
            } else {
                // Today's number keeps currentBgColor when it is not selected; all other
                // unselected days use dayTextColor.
                if (!isToday || day != today) {
                    // 以下是未选中的处理
                    mPaint!!.setColor(dayTextColor)
                }
            }

            calculatedWidth = PaintUtils.measureText(mPaint, Integer.toString(day))

            // Centers the number in its cell by shifting half the cell width minus half the text
            // width.
            xPos += dayCellWidth / 2 - calculatedWidth / 2
            canvas?.drawText(Integer.toString(day), xPos, top + lineSpacing + lineLeading, mPaint)
        }
    }

    /**
     * Draws days of the neighbouring months; highlighted picks highlightDates for the
     * previous-month part, otherwise markedDates for the next-month part. A count of 0 still draws
     * the background band but no numbers.
     */
    private fun drawDayRowMarked(canvas: Canvas?, top: Float, numDaysInRow: Int, firstDay: Int, offset: Int, highlighted: Boolean) {
        // 日期背景
        var top = top
        var bottom = top + lineSpacing + dayTextHeight
        bgPaint!!.color = dayBgColor
        var rect = RectF(0f, top, width.toFloat(), bottom)
        canvas?.drawRect(rect, bgPaint)

        var xPos: Float
        var calculatedWidth: Float

        bgPaint!!.textSize = dayTextSize
        val lineEnd = numDaysInRow - 1

        val lineLeading = PaintUtils.getLeadingHeight(mPaint)
        for (index in 0..lineEnd) {
            val offsetIndex = index + offset
            xPos = offsetIndex * dayCellWidth + horizontalGap + offsetIndex * horizontalGap
            val day = firstDay + index + 1

            mPaint!!.textSize = dayTextSize

            if (highlighted) {
                if (highlightDates.contains(day)) {
                    // Matching days get an outlined circle and text in the same resource color;
                    // the others use otherDayTextColor.
                    mPaint!!.setColor(context.getResources().getColor(ColorRes2.C1))
                    bgPaint!!.color = context.getResources().getColor(ColorRes2.C1)
                    bgPaint!!.style = Paint.Style.STROKE
                    canvas?.drawCircle(xPos + dayCellWidth / 2, top + lineSpacing + dayTextHeight / 2, selectRadius, bgPaint)
                } else {
                    mPaint!!.setColor(otherDayTextColor)
                }
            } else {
                // 绘制标识的日期
                if (markedDates.contains(day)) {
                    mPaint!!.setColor(context.getResources().getColor(ColorRes2.C1))

                    bgPaint!!.color = context.getResources().getColor(ColorRes2.C1)
                    bgPaint!!.style = Paint.Style.STROKE
                    canvas?.drawCircle(xPos + dayCellWidth / 2, top + lineSpacing + dayTextHeight / 2, selectRadius, bgPaint)
                } else {
                    // 非标识图的常规日期
                    mPaint!!.setColor(otherDayTextColor)
                }
            }

            calculatedWidth = PaintUtils.measureText(mPaint, Integer.toString(day))

            xPos += dayCellWidth / 2 - calculatedWidth / 2
            canvas?.drawText(Integer.toString(day), xPos, top + lineSpacing + lineLeading, mPaint)
        }
        // Puts bgPaint back to fill, so the next background rectangle is filled even after an
        // outlined circle.
        bgPaint!!.style = Paint.Style.FILL
    }

    /**
     * Builds a new formatter per call with the pattern from string resources and the default
     * locale; parseDate uses the same pattern so the two round-trip.
     */
    private fun formatDate(date: Date): String {
        val dateFormat = SimpleDateFormat(ResourceUtils.getString(AppResourceIds.custom_calendar))


        return dateFormat.format(date)
    }

    /**
     * Any parse failure is printed and turned into a null result.
     */
    private fun parseDate(dtString: String): Date? {
        try {
            return SimpleDateFormat(ResourceUtils.getString(AppResourceIds.custom_calendar)).parse(dtString)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Splits the view into three bands by y: the title band acts only on release, the weekday band
     * ignores touches, and the day grid forwards every raw event to the fling detector.
     */
    private fun handleTouch(pt: PointF, release: Boolean, event: MotionEvent) {
        if (pt.y <= monthHeight) {
            if (!release)
                return
            // 切换到上个月或下个月
            listener?.let {

                // Hit zones are wider than the arrows: the left zone runs from one icon width
                // before leftIconX to two iconSpacing plus three icon widths after it. The left
                // zone is tested first, and anything between the arrows outside both zones reports
                // the title.
                if (pt.x >= leftIconX!! - iconWidth && pt.x < leftIconX!! + iconSpacing * 2 + iconWidth * 3) {
                    it.onNextMonth()
                } else if (pt.x > rightIconX!! - iconWidth && pt.x < rightIconX!! + iconSpacing * 2 + iconWidth * 3) {
                    it.onPreviousMonth()
                } else if (pt.x > leftIconX!! && pt.x < rightIconX!!) {
                    it.onDateSelected(formatDate(month!!), month)
                }
            }

        } else if (pt.y <= monthHeight + weekHeight) {
            // 点击了星期
            if (!release)
                return

        } else {

            gestureDetector?.onTouchEvent(event)

        }
    }

    /**
     * Replaces all three lists; a null argument leaves its list empty, and duplicates have no
     * effect because drawing only tests membership.
     */
    fun setMarkedDates(selected: List<Int>?, highlight: List<Int>?, marked: List<Int>?) {
        selectedDates.clear()
        highlightDates.clear()
        markedDates.clear()

        selected?.let {
            selectedDates.addAll(it)
        }
        highlight?.let {
            highlightDates.addAll(it)
        }
        marked?.let {
            markedDates.addAll(it)
        }
        // Goes through the overridden invalidate, so layout is recomputed before the redraw.
        invalidate()
    }

    /**
     * Moves the displayed month by i months (negative goes back) using Calendar.add, then reparses
     * it through setMonth. Selections are cleared, but highlighted and marked dates are kept.
     */
    fun scrollMonth(i: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = month
        calendar.add(Calendar.MONTH, i)
        setMonth(formatDate(calendar.time))
        selectedDates.clear()

        invalidate()
    }
}
