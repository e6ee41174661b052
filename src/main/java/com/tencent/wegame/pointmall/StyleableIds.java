/*
 * Mirrors the CustomCalendar entries of R.styleable, so calendar code can read its attributes
 * through these names. CustomCalendar is the array passed to obtainStyledAttributes. Each
 * CustomCalendar_ field is an index into the TypedArray that comes back, not a resource id. Every
 * value is copied from R when the class is initialised, so the two always agree within one build.
 */
package com.tencent.wegame.pointmall;

/** The attribute arrays the point mall views read (CustomCalendar), from res/values/pointmall_attrs.xml. */
public final class StyleableIds {
    /**
     * The private constructor stops anyone from creating an instance; only the static fields are
     * meant for use.
     */
    private StyleableIds() {
    }

    /**
     * Holds the same array object as R, not a copy, so writing to its elements would change R's
     * array too. Use the indices below only with a TypedArray obtained from this array; with any
     * other array they would point at the wrong attribute.
     */
    public static final int[] CustomCalendar = R.styleable.CustomCalendar;
    public static final int CustomCalendar_mBgDay = R.styleable.CustomCalendar_mBgDay;
    public static final int CustomCalendar_mBgMonth = R.styleable.CustomCalendar_mBgMonth;
    public static final int CustomCalendar_mBgWeek = R.styleable.CustomCalendar_mBgWeek;
    public static final int CustomCalendar_mCurrentBg = R.styleable.CustomCalendar_mCurrentBg;
    public static final int CustomCalendar_mLineSpac = R.styleable.CustomCalendar_mLineSpac;
    public static final int CustomCalendar_mMonthRowL = R.styleable.CustomCalendar_mMonthRowL;
    public static final int CustomCalendar_mMonthRowR = R.styleable.CustomCalendar_mMonthRowR;
    public static final int CustomCalendar_mMonthRowSpac = R.styleable.CustomCalendar_mMonthRowSpac;
    public static final int CustomCalendar_mMonthSpac = R.styleable.CustomCalendar_mMonthSpac;
    public static final int CustomCalendar_mSelectBg = R.styleable.CustomCalendar_mSelectBg;
    public static final int CustomCalendar_mSelectBgOtherDay = R.styleable.CustomCalendar_mSelectBgOtherDay;
    public static final int CustomCalendar_mSelectRadius = R.styleable.CustomCalendar_mSelectRadius;
    public static final int CustomCalendar_mSelectTextColor = R.styleable.CustomCalendar_mSelectTextColor;
    public static final int CustomCalendar_mSelectTextColorOtherDay = R.styleable.CustomCalendar_mSelectTextColorOtherDay;
    public static final int CustomCalendar_mSelectWeekTextColor = R.styleable.CustomCalendar_mSelectWeekTextColor;
    public static final int CustomCalendar_mTextColorDay = R.styleable.CustomCalendar_mTextColorDay;
    public static final int CustomCalendar_mTextColorMonth = R.styleable.CustomCalendar_mTextColorMonth;
    public static final int CustomCalendar_mTextColorOtherDay = R.styleable.CustomCalendar_mTextColorOtherDay;
    public static final int CustomCalendar_mTextColorWeek = R.styleable.CustomCalendar_mTextColorWeek;
    public static final int CustomCalendar_mTextSizeDay = R.styleable.CustomCalendar_mTextSizeDay;
    public static final int CustomCalendar_mTextSizeMonth = R.styleable.CustomCalendar_mTextSizeMonth;
    public static final int CustomCalendar_mTextSizeWeek = R.styleable.CustomCalendar_mTextSizeWeek;
    public static final int CustomCalendar_mTextSpac = R.styleable.CustomCalendar_mTextSpac;
    public static final int CustomCalendar_mWeekTopSpac = R.styleable.CustomCalendar_mWeekTopSpac;
}
