/*
 * Configures a TGPLineChartView from a LineChartData. It overwrites the chart's X-axis, Y-axis,
 * line and callout styles with fixed sizes and colors, sets a five-row Y scale from maxValue,
 * copies the X labels, and turns each value into a PointEntry. Only the largest value gets a
 * non-empty label, so the view draws a single boxed callout above that point. maxValue is filled
 * by LineChartData.prepare, so that should run first.
 */
package com.tencent.wegame.gamepage.dnf.chartview;

import android.content.Context;
import android.graphics.Color;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

import app.device2.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartDataBinder {

    public static void bindChart(Context context, TGPLineChartView mChart, LineChartData lineChartData) {

        mChart.getTGPLineChartXStyle().leftOffset = DensityUtils.dp2px(context, 20);
        mChart.getTGPLineChartXStyle().textColor = context.getResources().getColor(R.color.C5);
        mChart.getTGPLineChartXStyle().axisColor = Color.parseColor("#FFE8E8E8");
        mChart.getTGPLineChartXStyle().textSize = context.getResources().getDimensionPixelSize(R.dimen.T7);
        mChart.getTGPLineChartXStyle().tickUp = DensityUtils.dp2px(context,2);
        mChart.getTGPLineChartXStyle().tickDown = 0;

        mChart.getTGPLineChartYStyle().textColor =context.getResources().getColor(R.color.C5);
        mChart.getTGPLineChartYStyle().textSize = context.getResources().getDimensionPixelSize(R.dimen.T7);
        mChart.getTGPLineChartYStyle().gridColor = Color.parseColor("#FF8E8E8E");

        mChart.getTGPLineChartStyle().lineColor= Color.parseColor("#FFEC4828");
        mChart.getTGPLineChartStyle().lineWidth= DensityUtils.dp2px(context,1);
        mChart.getTGPLineChartStyle().pointRadius= DensityUtils.dp2px(context,3);
        mChart.getTGPLineChartStyle().areaStartColor= Color.parseColor("#33EC4828");
        mChart.getTGPLineChartStyle().areaEndColor = Color.parseColor("#00EC4828");
        mChart.getTGPLineSpecialTextStyle().boxColor = mChart.getTGPLineChartStyle().lineColor;

        mChart.setYLineCount(5);
        // prepare stores a quarter of the peak in maxValue, so multiplying by 5 puts the top row
        // above the peak. For example, a peak of 400 gives maxValue 100, a Y range of 0 to 500 and
        // rows at 500, 375, 250, 125 and 0.
        mChart.setYMaxValue(lineChartData.maxValue * 5);
        mChart.setYMinValue(0);


        if (lineChartData.xLabels != null) {
            String[] xLabels = new String[lineChartData.xLabels.size()];
            lineChartData.xLabels.toArray(xLabels);
            mChart.setXLableStrings(xLabels);
        }

        //找出最大值所在的位置（相同时取最后一个）
        int maxIndex = 0;
        int maxValue = Integer.MIN_VALUE;
        int index = 0;
        for (Integer value : lineChartData.values) {
            int current = toIntOrZero(value);
            // Using >= lets later equal values replace earlier ones, so for values 3, 7, 7, 2
            // maxIndex ends at 2. Null entries count as 0 here.
            if (current >= maxValue) {
                maxValue = current;
                maxIndex = index;
            }
            index++;
        }
        List<TGPLineChartView.PointEntry> points = new ArrayList<TGPLineChartView.PointEntry>();


        index = 0;
        for (Integer value : lineChartData.values) {
            // showValue is false for every point, so the one non-empty label is drawn as a boxed
            // callout. All other points get an empty label and show only their dot.
            if (index++ == maxIndex) {
                points.add(new TGPLineChartView.PointEntry(toIntOrZero(value), false, String.valueOf(value)));
            } else {
                points.add(new TGPLineChartView.PointEntry(toIntOrZero(value), false, ""));
            }
        }

        mChart.setLinePoint(points);
        mChart.invalidate();
    }

    public static int toIntOrZero(Integer value) {
        return toIntOrDefault(value, 0);
    }

    public static int toIntOrDefault(Integer value, int defaultValue) {
        if (value == null) return defaultValue;
        return value.intValue();
    }

}
