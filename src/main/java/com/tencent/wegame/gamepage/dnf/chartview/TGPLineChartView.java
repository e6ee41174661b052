/*
 * Custom View that draws a line chart: grid rows with right-aligned Y labels on the left, ticks
 * and labels along the bottom, and a polyline with a gradient-filled area under it. Each point
 * gets a dot, plus either a plain value or a boxed callout above it. Callers assign fields on the
 * four style objects, call the setters and then invalidate; onDraw reads all of it again on every
 * pass. onDraw works out the vertical layout and the label column width, then calls drawYLabels,
 * drawGridLines, drawXLabels and drawLineSeries in that order. The Y of the bottom grid line
 * becomes the baseline for the last two calls.
 */
package com.tencent.wegame.gamepage.dnf.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.wegame.core.AppContextHolder;

import app.device2.DensityUtils;

import java.util.List;

public class TGPLineChartView extends View {


    /**
     * Points are spread evenly across the plot in list order. Their X position depends only on
     * their index, never on their value.
     */
    protected List<PointEntry> points;
    protected String[] xLabels;
    protected String[] yLabels;
    /**
     * Number of horizontal grid rows, counted from the top. onDraw draws nothing below 2 because
     * it divides by yLineCount - 1.
     */
    protected int yLineCount = 0;
    protected float yMaxValue = 0;
    protected float yMinValue = 0;
    protected int pointColor = Color.WHITE;
    /**
     * When true, computed Y labels and plain point values are cast to int. Otherwise the float
     * text is shown.
     */
    protected boolean intYValue = true;
    protected String yLineName = "";
    /**
     * Set only in onMeasure, and all layout reads these two fields. They stay 0 until the first
     * measure pass.
     */
    protected int viewWidth,viewHeight;
    protected Paint labelPaint = new Paint();
    protected Paint gridPaint = new Paint();
    /**
     * The style holders are final and returned by the getters, so callers change the look by
     * assigning their public fields.
     */
    protected final YAxisStyle yStyle = new YAxisStyle();
    protected Paint xLabelPaint = new Paint();
    protected Paint xAxisPaint = new Paint();
    protected final XAxisStyle xStyle = new XAxisStyle();
    protected Paint linePaint = new Paint();
    protected Paint pointStrokePaint = new Paint();
    protected Paint pointFillPaint = new Paint();
    protected Paint areaPaint = new Paint();
    protected final LineStyle lineStyle = new LineStyle();
    protected Paint boxPaint = new Paint();
    protected Paint specialTextPaint = new Paint();
    protected final SpecialTextStyle specialTextStyle = new SpecialTextStyle();

    /**
     * 绘制Y轴的坐标以及标题
     *
     * @param maxTextWidth  Y轴标签的最大宽度
     * @param interval      每次Y轴标签的间隔
     * @param startYPix     最大值(Y)的Y坐标
     * @param endYPix       最小值(Y)的Y坐标
     * @param intervalPixel 相邻横线之间的像素间距
     * @param canvas        画布
     */
    private void drawYLabels(float maxTextWidth, float interval, float startYPix, float endYPix
            , float intervalPixel, Canvas canvas) {
        // Row i sits at startYPix + i * intervalPixel, with row 0 at the top holding yMaxValue.
        // Each label is right-aligned so that its right edge is at maxTextWidth. Supplied yLabels
        // are used row by row, and rows beyond their length fall back to computed values.
        String text = "";

        if (!TextUtils.isEmpty(yLineName)) {
            //Y轴名称绘制（右对齐）
            float nameWidth = labelPaint.measureText(yLineName);
            canvas.drawText(yLineName, maxTextWidth - nameWidth, yStyle.textSize, labelPaint);
        }


        //Y轴以及标签的绘制
        for (int i = 0; i < yLineCount; i++) {
            String yStr;
            float textWidth = 0;

            if (yLabels != null && i < yLabels.length)//yLabels不为null获得在给定索引处要显示的标签
            {
                yStr = yLabels[i];
                textWidth = labelPaint.measureText(yStr);

                // labelInterval must be positive. With a value of 2, only rows 0, 2 and 4 get
                // text.
                if (i % yStyle.labelInterval == 0) {
                    canvas.drawText(yLabels[i], maxTextWidth - textWidth, startYPix + i * intervalPixel
                            , labelPaint);
                }
            } else {
                //计算当前Y的标签：最大值 - 区间值 × 当前区间
                text = String.valueOf((int) (yMaxValue - interval * i));
                // With yMaxValue 500, yMinValue 0 and five rows, interval is 125, so the rows read
                // 500, 375, 250, 125 and 0.
                if (!intYValue) {
                    text = String.valueOf((yMaxValue - interval * i));
                }

                //推算Y轴的文字长度，用于右对齐
                textWidth = labelPaint.measureText(text);

                //绘制Y轴的标签名称
                if (i % yStyle.labelInterval == 0) {
                    canvas.drawText(text, maxTextWidth - textWidth, startYPix + i * intervalPixel, labelPaint);
                }
            }
        }
    }


    /**
     * 绘制纵坐标对齐横向线
     *
     * @param maxTextWidth  Y轴标签的额最大宽度
     * @param startXPix     最小值(X)的X坐标
     * @param startYPix     最大值(Y)的Y坐标
     * @param intervalPixel 相邻横线之间的像素间距
     * @param canvas        画布
     */
    protected float drawGridLines(float maxTextWidth, float startXPix, float startYPix, float intervalPixel
            , Canvas canvas) {
        float y = 0;
        //设置唯一的颜色与宽度
        gridPaint.setStrokeWidth(yStyle.gridWidth);
        gridPaint.setColor(yStyle.gridColor);

        //循环绘制横向线条
        for (int i = 0; i < yLineCount; i++) {
            // Each line is raised half a text size above its row's label baseline, so it sits
            // level with the label text.
            y = startYPix + i * intervalPixel - yStyle.textSize / 2;//向上对齐
            canvas.drawLine(startXPix, y, viewWidth, y, gridPaint);
        }

        // Returns the Y of the lowest line, which equals endYPix - textSize / 2. onDraw uses it as
        // the chart baseline.
        return y;
    }

    public TGPLineChartView(Context context) {
        super(context);
    }

    public TGPLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TGPLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineStyle getTGPLineChartStyle() {
        return lineStyle;
    }

    public XAxisStyle getTGPLineChartXStyle() {
        return xStyle;
    }

    public YAxisStyle getTGPLineChartYStyle() {
        return yStyle;
    }

    public SpecialTextStyle getTGPLineSpecialTextStyle() {
        return specialTextStyle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //参数不合法直接不绘制
        if (yLineCount < 2) {
            return;
        }


        // Any exception during layout or drawing is logged, and the rest of this frame is skipped.
        try {
            // 1）根据重点信息显示高度，重置开始点的Y坐标
            float specailHeight = 0;
            float minVaule = 0;
            // Every point with a non-empty label gets a callout. The callout height (box, arrow,
            // padding and dot radius) is the same for each such point.
            if (points != null && points.size() > 0) {
                for (PointEntry p : points) {
                    if (!TextUtils.isEmpty(p.label)) {
                        float h = specialTextStyle.boxHeight + specialTextStyle.arrowSize + specialTextStyle
                                .boxPaddingY + lineStyle.pointRadius;
                        specailHeight = h;

                        // minVaule ends as the largest value among labelled points, or 0 when no
                        // point has a label.
                        if (minVaule <= p.value) {
                            minVaule = p.value;
                        }
                    }

                }

            }


            //每个区间的值
            float interval = (yMaxValue - yMinValue) / (yLineCount - 1);
            // Top row baseline is the padding plus one text height, plus another text height when
            // a Y-axis name is drawn above the labels.
            float startYPix = yStyle.labelPadding + yStyle.textSize;
            if (!TextUtils.isEmpty(yLineName)) {
                startYPix += yStyle.textSize;
            }

            Log.w("TGPLineChartView", "startYPix=" + startYPix + ";specailHeight" + "=" + specailHeight);
            // If a callout point lies in the top interval, the top row is pushed down so the box
            // fits above it. Example: yMaxValue 500 with five rows gives interval 125. A labelled
            // value of 450 exceeds 375, so startYPix becomes at least the callout height plus one
            // text size.
            if (minVaule > yMaxValue - interval && startYPix < specailHeight + yStyle.textSize) {
                startYPix = specailHeight + yStyle.textSize;
            }

            // Bottom row baseline sits half a text size plus the X-axis bottom margin above the
            // view's bottom edge.
            float endYPix = viewHeight - yStyle.textSize / 2 - xStyle.bottomMargin;
            // Rows are spread evenly between the top and bottom baselines; with 5 rows the gap is
            // a quarter of that span.
            float intervalPixel = (endYPix - startYPix) / (yLineCount - 1);
            float startXPix, maxTextWidth;
            labelPaint.setColor(yStyle.textColor);
            labelPaint.setTextSize(yStyle.textSize);


            //Y轴的最大宽度计算（用于对齐设定）
            maxTextWidth = 0;

            if (!TextUtils.isEmpty(yLineName)) {
                //Y轴名称宽度
                maxTextWidth = labelPaint.measureText(yLineName);
            }

            // The label column width is the widest of the Y-axis name and all row labels, measured
            // at the Y text size. This lets every label be right-aligned to one edge.
            if (yLabels != null) {
                for (int i = 0; i < yLabels.length; i++) {
                    //判断长度是否大于最大
                    float textWidth = labelPaint.measureText(yLabels[i]);
                    if (textWidth > maxTextWidth) {
                        maxTextWidth = textWidth;
                    }
                }
            } else {
                for (int i = 0; i < yLineCount; i++) {
                    String text = String.valueOf((int) (yMaxValue - interval * i));
                    if (!intYValue) {
                        text = String.valueOf((yMaxValue - interval * i));
                    }

                    //推算Y轴的文字长度，用于存放重最大的宽度
                    float textWidth = labelPaint.measureText(text);
                    if (textWidth > maxTextWidth) {
                        maxTextWidth = textWidth;
                    }
                }


            }


            // The plot starts one labelPadding to the right of the label column. Grid lines begin
            // here, and X positions add leftOffset to it.
            startXPix = maxTextWidth + yStyle.labelPadding;

            Log.v("TGPLineChartView", "maxTextWidth=" + maxTextWidth);

            //Y轴线与标签或者名称
            drawYLabels(maxTextWidth, interval, startYPix, endYPix, intervalPixel, canvas);

            //绘制横向线条
            float y = drawGridLines(maxTextWidth, startXPix, startYPix, intervalPixel, canvas);
            //绘制X轴刻度与标签
            drawXLabels(startXPix, y, canvas);

            //绘制数中线段以及数据
            drawLineSeries(startYPix, endYPix, startXPix, y, canvas);
        } catch (Exception e) {
            Log.e("TGPLineChartView", e.getMessage());
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Try for a width based on our minimum
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        viewWidth = w;
        viewHeight = h;
    }


    /*****************************************************************线图样式*****************************************************************************/

    /**
     * 线图的配置信息
     * <li>线条的颜色
     * <li>线条的宽度
     * <li>点的半径
     * <li>渐变区域的起止颜色
     */
    public static class LineStyle {
        /**
         * These fields are initialised when the view creates its style instance, converting dp
         * with the context from AppContextHolder.
         */
        public int lineColor = 0xFF888888;
        public int lineWidth = DensityUtils.dp2px(AppContextHolder.getContext(), 1);
        public int pointRadius = DensityUtils.dp2px(AppContextHolder.getContext(), 5);
        public int areaStartColor = 0x56FF9518;
        public int areaEndColor = 0x00FF9518;
    }

    /*****************************************************************特殊Label样式*****************************************************************************/

    /**
     * 重点标签内部的配置
     * <li>三角形与矩形背景块的高度
     * <li>背景颜色
     * <li>内容边界
     * <li>文字颜色与大小
     *
     */
    public static class SpecialTextStyle {
        public int arrowSize = DensityUtils.dp2px(AppContextHolder.getContext(), 7);
        public int boxHeight = DensityUtils.dp2px(AppContextHolder.getContext(), 20);
        public int boxColor = Color.GRAY;
        public int boxPaddingX = DensityUtils.dp2px(AppContextHolder.getContext(), 6);
        public int boxPaddingY = DensityUtils.dp2px(AppContextHolder.getContext(), 2);
        public int textColor = Color.WHITE;
        public int textSize = DensityUtils.dp2px(AppContextHolder.getContext(), 13);
    }

    /*****************************************************************Y轴数据样式*****************************************************************************/

    /**
     * 包含Y轴标签的样式设定:
     * <li>Padding
     * <li>文字颜色与大小
     * <li>Y标签之间的线条颜色与宽度
     * <li>标签的输出间隔
     *
     */
    public static class YAxisStyle {
        /**
         * labelPadding is used twice: above the top row, and between the label column and the
         * plot.
         */
        public int labelPadding = DensityUtils.dp2px(AppContextHolder.getContext(), 5);
        public int textSize = DensityUtils.dp2px(AppContextHolder.getContext(), 13);
        public int textColor = Color.GRAY;
        public int gridColor = Color.GRAY;
        public int gridWidth = 1;
        public int labelInterval = 1;
    }

    /*****************************************************************X轴数据样式*****************************************************************************/

    /**
     * 包含X轴标签的样式设定,其中的配置有：
     * <li>缩进
     * <li>底边距
     * <li>文字颜色与大小
     * <li>文字上下线条高度
     * <li>文字上下的颜色与宽度
     *
     */
    public static class XAxisStyle {
        /**
         * leftOffset indents the first X position from the plot start, and the same width is kept
         * free at the right edge.
         */
        public float leftOffset = DensityUtils.dp2px(AppContextHolder.getContext(), 5);
        public float bottomMargin = DensityUtils.dp2px(AppContextHolder.getContext(), 5);
        public int textSize = DensityUtils.dp2px(AppContextHolder.getContext(), 13);
        public int textColor = Color.GRAY;
        public float tickUp = DensityUtils.dp2px(AppContextHolder.getContext(), 2);
        public float tickDown = DensityUtils.dp2px(AppContextHolder.getContext(), 2);
        public int axisColor = Color.GRAY;
        public int axisWidth = 1;
    }

    /**************************************点信息*******************************************/
    public static class PointEntry {
        /**
         * A non-empty label with showValue false produces a callout. With showValue true, the
         * label replaces the printed value.
         */
        public PointEntry(float point, boolean showValue, String label) {
            this.value = point;
            this.showValue = showValue;
            this.label = label;
        }

        public float value;
        public String label;
        public boolean showValue;
    }

    /**
     * 设置Y轴的数目
     */
    public void setYLineCount(int v) {
        // The setters only store values; nothing here requests a redraw, so invalidate afterwards.
        this.yLineCount = v;
    }

    /**
     * 设置Y轴说明
     *
     */
    public void setYLineName(String v) {
        this.yLineName = v;
    }

    /**
     * 设置Y轴最大值
     */
    public void setYMaxValue(float v) {
        this.yMaxValue = v;
    }

    /**
     * 设置Y轴最小值
     */
    public void setYMinValue(float v) {
        this.yMinValue = v;
    }


    /**
     * 设置是否为整数值
     */
    public void setIsIntYValue(boolean flag) {
        this.intYValue = flag;
    }

    /**
     * 设置需要绘制的点
     */
    public void setLinePoint(List<PointEntry> points) {
        // Keeps the given list itself, so later changes to it appear on the next draw.
        this.points = points;
    }


    /**
     * 设置横向标签的名称，需要与点一一对应
     *
     * @param xLabels 标签数组
     */
    public void setXLableStrings(String[] xLabels) {
        this.xLabels = xLabels;
    }

    /**
     * 设置纵向标签的名称，(若空则根据最大值计算)
     *
     * @param yLabels 标签数组
     */
    public void setYLableStrings(String[] yLabels) {
        this.yLabels = yLabels;
    }

    /**
     * 绘制x轴（底部）的标签与竖线
     *
     * @param startXPix   开始绘制的X坐标
     * @param bottomYPix  底部对齐的Y坐标
     * @param canvas      画布
     */
    protected void drawXLabels(float startXPix, float bottomYPix, Canvas canvas) {
        // The slot count is the larger of the point count and the X label count. Extra labels get
        // ticks with no point, and extra points get ticks without text.
        int count = points == null ? 0 : points.size();
        if (xLabels != null) {
            count = Math.max(count, xLabels.length);
        }
        if (count < 1) return;
        int pointCount = count;
        count--;

        float start = startXPix + xStyle.leftOffset;
        // Example: viewWidth 1000, startXPix 60 and leftOffset 20 give start 80 and a span of 900.
        // Ten slots make count 9 and distance 100, so ticks fall at 80, 180, …, 980. A single slot
        // only uses x = start.
        float distance = viewWidth - xStyle.leftOffset - start;//剩余的间隔空间
        if (count > 0) {
            distance = distance / count;//分隔间隔中允许的请况下,平均分配每个间隔
        }

        //绘制x轴的标签，长度与颜色
        xAxisPaint.setStrokeWidth(xStyle.axisWidth);
        xAxisPaint.setColor(xStyle.axisColor);
        xLabelPaint.setTextSize(xStyle.textSize);
        xLabelPaint.setColor(xStyle.textColor);
        for (int i = 0; i < pointCount; i++) {
            float x = start + i * distance;

            //x轴的底部标签划线(上和下)
            float from = bottomYPix - xStyle.tickUp;
            float to = bottomYPix + xStyle.tickDown;
            canvas.drawLine(x, from, x, to, xAxisPaint);

            //X的标签
            if (xLabels == null || xLabels.length <= i)
                continue;
            float textWidth = xLabelPaint.measureText(xLabels[i]);

            //最后一个超出右边界时靠右显示，其余的都是居中显示
            if(i == count && x-textWidth/2f > viewWidth-textWidth){
                float end = viewWidth - textWidth - DensityUtils.dp2px(getContext(),1);
                // Each X label's baseline is the view's bottom edge.
                canvas.drawText(xLabels[i], end, viewHeight, labelPaint);
            }else{
                float start2 = x - textWidth / 2f;
                canvas.drawText(xLabels[i], start2, viewHeight, labelPaint);
            }
        }
    }

    /**
     * 绘制折线图与点
     *
     * @param startYPix   值为最大值(Y)，(已经是处理过的Y轴起始点)
     * @param endYPix     值为最小值(Y)，(已经是处理过的Y轴起始点)
     * @param startXPix   值为最小值(X)
     * @param bottomYPix  底部对齐的坐标
     * @param canvas      画布
     */
    protected void drawLineSeries(float startYPix, float endYPix, float startXPix, float bottomYPix, Canvas
            canvas) {
        // Uses the same slot count, start and distance as drawXLabels, so each point lands on its
        // tick.
        int count = points == null ? 0 : points.size();
        if (xLabels != null) {
            count = Math.max(count, xLabels.length);
        }
        if (count < 1) return;
        int pointCount = count;
        count--;


        float start = startXPix + xStyle.leftOffset;
        float distance = viewWidth - xStyle.leftOffset - start;
        if (count > 0) {
            distance = distance / count;
        }

        float totalValue = yMaxValue - yMinValue;//总值
        // The negated test also returns when the range is NaN, not only when it is zero or
        // negative.
        if (!(totalValue > 0)) return;
        if (points != null && points.size() > 0) {
            //绘制线
            linePaint.setStrokeWidth(lineStyle.lineWidth);
            linePaint.setColor(lineStyle.lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Style.STROKE);

            //绘制点
            pointStrokePaint.setColor(lineStyle.lineColor);//线的边缘
            pointStrokePaint.setAntiAlias(true);
            pointStrokePaint.setStyle(Style.STROKE);
            pointStrokePaint.setStrokeWidth(lineStyle.lineWidth);

            pointFillPaint.setColor(pointColor);//填充的颜色
            pointFillPaint.setAntiAlias(true);
            pointFillPaint.setStrokeWidth(0);


            //绘制颜色
            areaPaint.setAntiAlias(true);
            areaPaint.setStyle(Style.STROKE);
            areaPaint.setStrokeCap(Cap.ROUND);
            areaPaint.setStyle(Style.FILL);
            areaPaint.setStrokeWidth(0);

            //每个值所占的像素空间
            float unitLength = (endYPix - startYPix) / totalValue;


            // A single point draws only its dot and label. The line and the filled area need at
            // least two points.
            if (points.size() > 1) {
                //折线路径
                Path path = new Path();

                int index = 0;
                //绘制两点之间的线
                for (PointEntry p : points) {
                    float point = p.value;

                    float x, y;
                    x = start + distance * index;//index*间隔+开始点
                    // Values are measured up from bottomYPix; with unitLength 0.8 and yMinValue 0,
                    // a value of 250 sits 200 px above the baseline.
                    y = bottomYPix - (point - yMinValue) * unitLength;

                    if (index == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                    index++;
                }
                canvas.drawPath(path, linePaint);

                //绘制渐变区域
                path.reset();
                // The area outline starts on the baseline under the first point, follows each
                // point, drops back to the baseline under the last point and closes.
                path.moveTo(start, bottomYPix);

                index = 0;
                float minY = Integer.MAX_VALUE;
                for (PointEntry p : points) {
                    float point = p.value;

                    float x, y;
                    x = start + distance * index;//index*间隔+开始点
                    y = bottomYPix - (point - yMinValue) * unitLength;

                    // Keeps the smallest Y, which is the highest point, so the gradient starts at
                    // the peak.
                    if (!(minY < y)) {
                        minY = y;
                    }

                    path.lineTo(x, y);
                    index++;
                }

                path.lineTo(start + distance * (points.size() - 1), bottomYPix);
                path.close();

                int[] colors = new int[2];
                colors[0] = lineStyle.areaStartColor;
                colors[1] = lineStyle.areaEndColor;
                // Vertical gradient from areaStartColor at the peak to areaEndColor at the
                // baseline. CLAMP holds the end colors beyond that band.
                LinearGradient shader = new LinearGradient(0, minY, 0, bottomYPix, colors, null, TileMode
                        .CLAMP);
                areaPaint.setShader(shader);
                canvas.drawPath(path, areaPaint);
            }

            //绘制点,
            int index = 0;
            for (PointEntry p : points) {
                float point = p.value;
                float x, y;
                x = start + distance * index;//index*间隔+开始点
                y = bottomYPix - (point - yMinValue) * unitLength;

                // index is incremented before drawPointLabel, so index == pointCount holds only
                // for the last slot. When there are more X labels than points, no point counts as
                // last.
                index++;
                // The fill is drawn before the outline so the ring in the line color stays on top.
                canvas.drawCircle(x, y, lineStyle.pointRadius, pointFillPaint);//画点
                canvas.drawCircle(x, y, lineStyle.pointRadius, pointStrokePaint);//画点区域
                drawPointLabel(index == pointCount, p, x, y, canvas);
            }
        }

    }

    /**
     * 画点上面的数据与遮罩
     *
     * @param isLast 是否为最后一个点
     * @param point  点数据
     * @param x      显示的X坐标
     * @param y      显示的Y坐标
     */
    protected void drawPointLabel(boolean isLast, PointEntry point, float x, float y, Canvas canvas) {
        // showValue points print their label, or their value if the label is empty, centred above
        // the dot.
        if (point.showValue) {
            float textWidth;
            //3-1 正常数据
            String str;
            if (!TextUtils.isEmpty(point.label)) {
                str = point.label;
            } else {
                str = String.valueOf((int) (point.value));
                if (!intYValue) {
                    str = String.valueOf((point.value));
                }
            }

            textWidth = xLabelPaint.measureText(str);

            //最后一个超出右边界时靠右显示，其余的都是居中显示
            if(isLast && x-textWidth/2f > viewWidth-textWidth) {
                float end = viewWidth - textWidth;
                end -= DensityUtils.dp2px(getContext(),1);
                // The baseline sits the dot radius plus 5 dp above the point.
                canvas.drawText(str, end, y - (lineStyle.pointRadius + DensityUtils.dp2px(getContext(), 5)),
                        labelPaint);
            }else{
                float start =  x - textWidth / 2f;
                canvas.drawText(str, start, y - (lineStyle.pointRadius + DensityUtils.dp2px(getContext(), 5)),
                        labelPaint);
            }
        } else if (!TextUtils.isEmpty(point.label)) {
            //3-2 特殊点的数据绘制


            specialTextPaint.setTextSize(specialTextStyle.textSize);//文字大小
            specialTextPaint.setColor(specialTextStyle.textColor);
            boxPaint.setColor(specialTextStyle.boxColor);
            boxPaint.setStyle(Style.FILL);
            boxPaint.setStrokeWidth(0);

            //计算文字的空间，并居中
            String str = point.label;
            float textWidth = specialTextPaint.measureText(str);

            //背景块顶部到点的高度
            float heightY = specialTextStyle.boxHeight + specialTextStyle.arrowSize +
                    specialTextStyle.boxPaddingY + lineStyle.pointRadius;

            // heightY is the distance from the box top down to the point. With boxHeight 20,
            // arrowSize 7, boxPaddingY 2 and a 3 dp dot, the box spans from 32 to 12 dp above the
            // point and the arrow tip sits 5 dp above it.
            float startX = x - textWidth / 2f - specialTextStyle.boxPaddingX;
            float endX = x + textWidth / 2f + specialTextStyle.boxPaddingX;

            //最后一个点超出右边界时整体左移
            float moveX = 0;
            // Only the last point's callout is shifted, and only left by the overflow amount. The
            // arrow and the text move by the same moveX.
            if(isLast && endX > viewWidth){
                moveX = endX - viewWidth;
            }

            startX -= moveX;
            endX -= moveX;


            RectF rect = new RectF();
            rect.left = startX;
            rect.top = y - heightY;
            rect.right = endX;
            rect.bottom = y - (heightY - specialTextStyle.boxHeight);
            canvas.drawRoundRect(rect, DensityUtils.dp2px(getContext(), 2), DensityUtils.dp2px(getContext(), 2),
                    boxPaint);

            //绘制中心往下三角形

            float distant = heightY - specialTextStyle.boxHeight + 1;//三角形顶边与背景块重叠一个像素
            // The arrow's top edge is one pixel above the box bottom, so the two fills overlap
            // with no seam. Its tip points down toward the dot.
            Path path = new Path();
            float offX = x - moveX;
            path.moveTo(offX - specialTextStyle.arrowSize, y - distant);
            path.lineTo(offX, y - (specialTextStyle.boxPaddingY + lineStyle.pointRadius));
            path.lineTo(offX + specialTextStyle.arrowSize, y - distant);
            path.lineTo(offX - specialTextStyle.arrowSize, y - distant);
            canvas.drawPath(path, boxPaint);


            //文字基线位于三角形与背景块内边距之上
            float startY = y - (specialTextStyle.boxPaddingY + lineStyle.pointRadius + specialTextStyle.arrowSize + specialTextStyle.boxPaddingX);
            // With the example sizes and the default boxPaddingX of 6, the baseline is 18 dp above
            // the point, 6 dp above the box bottom.
            canvas.drawText(str, x - textWidth / 2f - moveX, startY, specialTextPaint);
        }
    }
}
