/*
 * Holds one chart series and derives its scale. prepare logs an error and stops when there are no
 * values. Otherwise it sets maxValue to a quarter of the peak, then appends index-based X labels
 * and four formatted Y labels. clear empties the three lists but leaves maxValue as it was.
 */
package com.tencent.wegame.gamepage.dnf.chartview;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

import app.log2.Logger;

import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineChartData implements Serializable {

    public List<String> xLabels;
    public List<String> dataFields;
    public List<Integer> values;
    public int maxValue;

    public LineChartData() {
        this.values = new ArrayList<Integer>();
    }

    public void prepare() {
        if (this.values == null || this.values.size() == 0) {
            Logger.error("LineChartData", ResourceUtils.getString(R.string.line_chart_data));
            return;
        }
        maxValue = computeMaxValue();
        fillXLabels();
        fillYLabels();
    }

    public int computeMaxValue() {
        int maxValue = 0;
        for(Integer value: values) {
            if (value.intValue() > maxValue) {
                maxValue = value.intValue();
            }
        }
        // This is integer division, so a peak of 403 gives 100, and an all-zero or all-negative
        // list gives 0. Each element must be non-null for intValue to work.
        return maxValue / 4;
    }

    public void fillXLabels() {
        if (this.xLabels == null) {
            this.xLabels = new ArrayList<String>();
        }
        for (int index = 0; index < this.values.size(); index++) {
            this.xLabels.add(String.valueOf(index));
        }
    }

    public void fillYLabels() {
        if (this.dataFields == null) {
            this.dataFields = new ArrayList<String>();
        }
        // Yields maxValue times 1 through 4; for maxValue 25000 that is 25000, 50000, 75000 and
        // 100000.
        for (int i = 1; i < 5; i++) {
            this.dataFields.add(formatValue(this.maxValue * i));
        }
    }

    private String formatValue(int value) {
        String result;
        // Values up to 10000 print as plain integers. Values below 100000000 are divided by 10000
        // and shown with one decimal and the 万 suffix, so 25000 becomes 2.5万. Larger values are
        // divided by 100000000 and use 亿.
        if (value <= 10000) {
            result = String.valueOf(value);
        } else if (value < 100000000) {
            result = String.format("%.1f万", (float) value / 10000f);
        } else {
            result = String.format("%.1f亿", (float) value / 100000000f);
        }
        return result;
    }

    public void clear() {
        if (this.xLabels != null) {
            this.xLabels.clear();;
        }
        if (this.dataFields != null) {
            this.dataFields.clear();
        }
        if (this.values != null) {
            this.values.clear();
        }
    }
}
