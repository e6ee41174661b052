/*
 * Renders a seven-day sign-in strip. It is a LinearLayout that inflates signin_view_group, which
 * holds seven prebuilt row variants, and each variant has a today_view cell plus six SigninView
 * slots sv_0 to sv_5. A caller passes today's zero-based position, the per-day SignInfo list and a
 * value that is forwarded to the today cell. bindDays hides every variant, shows the one that
 * matches today's position, then walks the list. It sends each entry to bindTodayItem,
 * bindSignedItem or bindUnsignedItem depending on whether the entry lies at, before or after
 * today. Each binder picks a plain or a multiplier background from SignInfo.muti and writes the
 * credit and labels into the cell's child views.
 */
package com.tencent.wegame.pointmall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.pointmall.AppResourceIds
import com.tencent.wegame.pointmall.ColorRes2
import com.tencent.wegame.pointmall.DrawableResourceIds
import com.tencent.wegame.pointmall.LayoutIds
import com.tencent.wegame.pointmall.PointmallDimens
import com.tencent.wegame.pointmall.ViewIds
import com.tencent.wegame.pointmall.protocol.SignInfo

import app.ui2.ViewBackgroundUtils

/**
 * All child rows come from the inflated layout rather than from code. Every lookup in bindDays
 * therefore depends on that layout containing the ids first to seventh, today_view and sv_0 to
 * sv_5 with the matching view classes. Otherwise the non-null casts fail at runtime.
 */
class SigninRowViewGroup : LinearLayout {
    /**
     * Constructor for creation in code; it passes null attributes so that inflation still happens
     * in the three-argument constructor.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Constructor used from XML; it passes a default style attribute of 0 down to the constructor
     * that inflates.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        // All three constructors funnel here. attachToRoot is true, so the inflated rows become
        // direct children of this LinearLayout and findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(LayoutIds.signin_view_group, this, true)
    }

    /**
     * iCount is today's zero-based position in content and is expected to be 0 to 6. signInDay is
     * only forwarded to bindTodayItem as its index. An iCount outside 0..6 matches no branch, so
     * nothing is hidden or rebound and the previous display stays. Only list positions 0 to 6 are
     * bound and extra entries are skipped. A shorter list leaves the unmatched slots showing
     * whatever they held before, because no slot is cleared.
     */
    fun bindDays(iCount: Int, content: ArrayList<SignInfo>, signInDay: Int) {
        // Each branch repeats one pattern. Entries before iCount are signed and fill sv_0 upward
        // by their own index. The entry at iCount fills today_view. Entries after it go one slot
        // lower than their index, because today_view has taken a place in the row. Example with
        // iCount = 2: 0 to sv_0 and 1 to sv_1 as signed, 2 to today_view, then 3 to sv_2, 4 to
        // sv_3, 5 to sv_4 and 6 to sv_5 as unsigned.
        when (iCount) {
            // Today is the first day, so the first variant shows today_view followed by six
            // unsigned slots and no signed cells.
            0 -> {
                // hideAllDays sets all seven row variants to GONE first. Only the variant made
                // visible on the next line is then shown, even when bindDays is called again with
                // a different iCount.
                hideAllDays()
                (findViewById<View>(ViewIds.first) as SigninRowViewFirstday).visibility = View.VISIBLE
                // The loop runs up to content.size, so content.get(i) stays in bounds. An empty
                // list binds no cell, but the first variant is still made visible.
                for (i in 0 until content.size) {
                    if (i == 0) {
                        val bindData0 = content.get(0) as SignInfo
                        val today = findViewById<View>(ViewIds.first) as SigninRowViewFirstday
                        val bindSignInfo = today.findViewById<View>(ViewIds.today_view) as TodaySigninView
                        // signInDay, not i, becomes bindTodayItem's index, and there it only
                        // decides whether the bottom icon is visible.
                        bindTodayItem(bindData0, bindSignInfo, signInDay)
                    } else if (1 == i) {
                        val bindData1 = content.get(1) as SignInfo
                        val view = findViewById<View>(ViewIds.first) as SigninRowViewFirstday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_0) as SigninView
                        // The index passed is the list position, not the slot number, so this cell
                        // in sv_0 is labelled 第2天 for i = 1.
                        bindUnsignedItem(bindData1, bindSignInfo, 1)
                    } else if (2 == i) {
                        val bindData2 = content.get(2) as SignInfo
                        val view = findViewById<View>(ViewIds.first) as SigninRowViewFirstday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_1) as SigninView
                        bindUnsignedItem(bindData2, bindSignInfo, 2)
                    } else if (3 == i) {
                        val bindData3 = content.get(3) as SignInfo
                        val view = findViewById<View>(ViewIds.first) as SigninRowViewFirstday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_2) as SigninView
                        bindUnsignedItem(bindData3, bindSignInfo, 3)
                    } else if (4 == i) {
                        val bindData4 = content.get(4) as SignInfo
                        val view = findViewById<View>(ViewIds.first) as SigninRowViewFirstday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_3) as SigninView
                        bindUnsignedItem(bindData4, bindSignInfo, 4)
                    } else if (5 == i) {
                        val bindData5 = content.get(5) as SignInfo
                        val view = findViewById<View>(ViewIds.first) as SigninRowViewFirstday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_4) as SigninView
                        bindUnsignedItem(bindData5, bindSignInfo, 5)
                    } else if (6 == i) {
                        val bindData6 = content.get(6) as SignInfo
                        val view = findViewById<View>(ViewIds.first) as SigninRowViewFirstday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_5) as SigninView
                        // The last slot, sv_5, receives position 6 and is labelled 第7天.
                        bindUnsignedItem(bindData6, bindSignInfo, 6)
                    }

                }

            }

            // Second variant: position 0 is signed in sv_0, position 1 is today, and positions 2
            // to 6 are unsigned in sv_1 to sv_5.
            1 -> {
                hideAllDays()
                (findViewById<View>(ViewIds.second) as SigninRowViewSecondday).visibility = View.VISIBLE

                for (i in 0 until content.size) {
                    if (1 == i) {
                        val bindData1 = content.get(1) as SignInfo
                        val today = findViewById<View>(ViewIds.second) as SigninRowViewSecondday
                        val bindSignInfo = today.findViewById<View>(ViewIds.today_view) as TodaySigninView
                        bindTodayItem(bindData1, bindSignInfo, signInDay)
                    } else if (i == 0) {
                        val bindData0 = content.get(0) as SignInfo
                        val view = findViewById<View>(ViewIds.second) as SigninRowViewSecondday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_0) as SigninView
                        // Signed cells always show the bottom icon. Day one therefore shows it
                        // here, whereas in the iCount = 0 layout day one sits in today_view and
                        // the icon depends on signInDay.
                        bindSignedItem(bindData0, bindSignInfo, 0)
                    } else if (2 == i) {
                        val bindData2 = content.get(2) as SignInfo
                        val view = findViewById<View>(ViewIds.second) as SigninRowViewSecondday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_1) as SigninView
                        // Position 2 lands in sv_1, one slot below its index, because position 1
                        // went to today_view.
                        bindUnsignedItem(bindData2, bindSignInfo, 2)
                    } else if (3 == i) {
                        val bindData3 = content.get(3) as SignInfo
                        val view = findViewById<View>(ViewIds.second) as SigninRowViewSecondday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_2) as SigninView
                        bindUnsignedItem(bindData3, bindSignInfo, 3)
                    } else if (4 == i) {
                        val bindData4 = content.get(4) as SignInfo
                        val view = findViewById<View>(ViewIds.second) as SigninRowViewSecondday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_3) as SigninView
                        bindUnsignedItem(bindData4, bindSignInfo, 4)
                    } else if (5 == i) {
                        val bindData5 = content.get(5) as SignInfo
                        val view = findViewById<View>(ViewIds.second) as SigninRowViewSecondday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_4) as SigninView
                        bindUnsignedItem(bindData5, bindSignInfo, 5)
                    } else if (6 == i) {
                        val bindData6 = content.get(6) as SignInfo
                        val view = findViewById<View>(ViewIds.second) as SigninRowViewSecondday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_5) as SigninView
                        bindUnsignedItem(bindData6, bindSignInfo, 6)
                    }
                }
            }

            // Third variant: positions 0 and 1 are signed in sv_0 and sv_1, position 2 is today,
            // and positions 3 to 6 are unsigned in sv_2 to sv_5.
            2 -> {
                hideAllDays()
                (findViewById<View>(ViewIds.third) as SigninRowViewThirdday).visibility = View.VISIBLE

                for (i in 0 until content.size) {
                    if (2 == i) {
                        val bindData2 = content.get(2) as SignInfo
                        val today = findViewById<View>(ViewIds.third) as SigninRowViewThirdday
                        val bindSignInfo = today.findViewById<View>(ViewIds.today_view) as TodaySigninView
                        bindTodayItem(bindData2, bindSignInfo, signInDay)
                    } else if (i == 0) {
                        val bindData0 = content.get(0) as SignInfo
                        val view = findViewById<View>(ViewIds.third) as SigninRowViewThirdday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_0) as SigninView
                        bindSignedItem(bindData0, bindSignInfo, 0)
                    } else if (1 == i) {
                        val bindData1 = content.get(1) as SignInfo
                        val view = findViewById<View>(ViewIds.third) as SigninRowViewThirdday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_1) as SigninView
                        // The last signed entry before today keeps its own slot number, sv_1, and
                        // is labelled 第2天.
                        bindSignedItem(bindData1, bindSignInfo, 1)
                    } else if (3 == i) {
                        val bindData3 = content.get(3) as SignInfo
                        val view = findViewById<View>(ViewIds.third) as SigninRowViewThirdday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_2) as SigninView
                        // The first entry after today takes sv_2, the slot number that today's own
                        // position would have used.
                        bindUnsignedItem(bindData3, bindSignInfo, 3)
                    } else if (4 == i) {
                        val bindData4 = content.get(4) as SignInfo
                        val view = findViewById<View>(ViewIds.third) as SigninRowViewThirdday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_3) as SigninView
                        bindUnsignedItem(bindData4, bindSignInfo, 4)
                    } else if (5 == i) {
                        val bindData5 = content.get(5) as SignInfo
                        val view = findViewById<View>(ViewIds.third) as SigninRowViewThirdday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_4) as SigninView
                        bindUnsignedItem(bindData5, bindSignInfo, 5)
                    } else if (6 == i) {
                        val bindData6 = content.get(6) as SignInfo
                        val view = findViewById<View>(ViewIds.third) as SigninRowViewThirdday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_5) as SigninView
                        bindUnsignedItem(bindData6, bindSignInfo, 6)
                    }
                }

            }

            // Fourth variant: three signed cells, today at position 3, and three unsigned cells in
            // sv_3 to sv_5.
            3 -> {
                hideAllDays()
                (findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday).visibility = View.VISIBLE

                for (i in 0 until content.size) {
                    if (3 == i) {
                        val bindData3 = content.get(3) as SignInfo
                        val today = findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday
                        val bindSignInfo = today.findViewById<View>(ViewIds.today_view) as TodaySigninView
                        bindTodayItem(bindData3, bindSignInfo, signInDay)
                    } else if (i == 0) {
                        val bindData0 = content.get(0) as SignInfo
                        val view = findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_0) as SigninView
                        bindSignedItem(bindData0, bindSignInfo, 0)
                    } else if (1 == i) {
                        val bindData1 = content.get(1) as SignInfo
                        val view = findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_1) as SigninView
                        bindSignedItem(bindData1, bindSignInfo, 1)
                    } else if (2 == i) {
                        val bindData2 = content.get(2) as SignInfo
                        val view = findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_2) as SigninView
                        // The last signed slot before today; index 2 gives the label 第3天.
                        bindSignedItem(bindData2, bindSignInfo, 2)
                    } else if (4 == i) {
                        val bindData4 = content.get(4) as SignInfo
                        val view = findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_3) as SigninView
                        // Position 4 goes to sv_3 rather than sv_4 because today_view absorbed
                        // position 3.
                        bindUnsignedItem(bindData4, bindSignInfo, 4)
                    } else if (5 == i) {
                        val bindData5 = content.get(5) as SignInfo
                        val view = findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_4) as SigninView
                        bindUnsignedItem(bindData5, bindSignInfo, 5)
                    } else if (6 == i) {
                        val bindData6 = content.get(6) as SignInfo
                        val view = findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_5) as SigninView
                        bindUnsignedItem(bindData6, bindSignInfo, 6)
                    }
                }

            }

            // Fifth variant: four signed cells in sv_0 to sv_3, today at position 4, and two
            // unsigned cells in sv_4 and sv_5.
            4 -> {
                hideAllDays()

                (findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday).visibility = View.VISIBLE

                for (i in 0 until content.size) {
                    if (4 == i) {
                        val bindData4 = content.get(4) as SignInfo
                        val today = findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday
                        val bindSignInfo = today.findViewById<View>(ViewIds.today_view) as TodaySigninView
                        bindTodayItem(bindData4, bindSignInfo, signInDay)
                    } else if (i == 0) {
                        val bindData0 = content.get(0) as SignInfo
                        val view = findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_0) as SigninView
                        bindSignedItem(bindData0, bindSignInfo, 0)
                    } else if (1 == i) {
                        val bindData1 = content.get(1) as SignInfo
                        val view = findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_1) as SigninView
                        bindSignedItem(bindData1, bindSignInfo, 1)
                    } else if (2 == i) {
                        val bindData2 = content.get(2) as SignInfo
                        val view = findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_2) as SigninView
                        bindSignedItem(bindData2, bindSignInfo, 2)
                    } else if (3 == i) {
                        val bindData3 = content.get(3) as SignInfo
                        val view = findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_3) as SigninView
                        // Position 3 keeps slot sv_3 because it still comes before today.
                        bindSignedItem(bindData3, bindSignInfo, 3)
                    } else if (5 == i) {
                        val bindData5 = content.get(5) as SignInfo
                        val view = findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_4) as SigninView
                        // Position 5 shifts down to sv_4, and position 6 follows in sv_5.
                        bindUnsignedItem(bindData5, bindSignInfo, 5)
                    } else if (6 == i) {
                        val bindData6 = content.get(6) as SignInfo
                        val view = findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_5) as SigninView
                        bindUnsignedItem(bindData6, bindSignInfo, 6)
                    }
                }

            }

            // Sixth variant: five signed cells, today at position 5, and a single unsigned cell in
            // sv_5.
            5 -> {
                hideAllDays()

                (findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday).visibility = View.VISIBLE

                for (i in 0 until content.size) {
                    if (5 == i) {
                        val bindData5 = content.get(5) as SignInfo
                        val today = findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday
                        val bindSignInfo = today.findViewById<View>(ViewIds.today_view) as TodaySigninView
                        bindTodayItem(bindData5, bindSignInfo, signInDay)
                    } else if (i == 0) {
                        val bindData0 = content.get(0) as SignInfo
                        val view = findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_0) as SigninView
                        bindSignedItem(bindData0, bindSignInfo, 0)
                    } else if (1 == i) {
                        val bindData1 = content.get(1) as SignInfo
                        val view = findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_1) as SigninView
                        bindSignedItem(bindData1, bindSignInfo, 1)
                    } else if (2 == i) {
                        val bindData2 = content.get(2) as SignInfo
                        val view = findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_2) as SigninView
                        bindSignedItem(bindData2, bindSignInfo, 2)
                    } else if (3 == i) {
                        val bindData3 = content.get(3) as SignInfo
                        val view = findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_3) as SigninView
                        bindSignedItem(bindData3, bindSignInfo, 3)
                    } else if (4 == i) {
                        val bindData4 = content.get(4) as SignInfo
                        val view = findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_4) as SigninView
                        bindSignedItem(bindData4, bindSignInfo, 4)
                    } else if (6 == i) {
                        val bindData6 = content.get(6) as SignInfo
                        val view = findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_5) as SigninView
                        // This is the only unsigned cell in this variant, and it carries the label
                        // 第7天.
                        bindUnsignedItem(bindData6, bindSignInfo, 6)
                    }
                }


            }

            // Seventh variant: today is the last day, so all six SigninView slots are signed and
            // bindUnsignedItem is never called. Every position keeps its own slot number because
            // nothing comes after today.
            6 -> {
                hideAllDays()

                (findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday).visibility = View.VISIBLE

                for (i in 0 until content.size) {
                    if (6 == i) {
                        val bindData6 = content.get(6) as SignInfo
                        val today = findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday
                        val bindSignInfo = today.findViewById<View>(ViewIds.today_view) as TodaySigninView
                        bindTodayItem(bindData6, bindSignInfo, signInDay)
                    } else if (i == 0) {
                        val bindData0 = content.get(0) as SignInfo
                        val view = findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_0) as SigninView
                        bindSignedItem(bindData0, bindSignInfo, 0)
                    } else if (1 == i) {
                        val bindData1 = content.get(1) as SignInfo
                        val view = findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_1) as SigninView
                        bindSignedItem(bindData1, bindSignInfo, 1)
                    } else if (2 == i) {
                        val bindData2 = content.get(2) as SignInfo
                        val view = findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_2) as SigninView
                        bindSignedItem(bindData2, bindSignInfo, 2)
                    } else if (3 == i) {
                        val bindData3 = content.get(3) as SignInfo
                        val view = findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_3) as SigninView
                        bindSignedItem(bindData3, bindSignInfo, 3)
                    } else if (4 == i) {
                        val bindData4 = content.get(4) as SignInfo
                        val view = findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_4) as SigninView
                        bindSignedItem(bindData4, bindSignInfo, 4)
                    } else if (5 == i) {
                        val bindData5 = content.get(5) as SignInfo
                        val view = findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday
                        val bindSignInfo = view.findViewById<View>(ViewIds.sv_5) as SigninView
                        // Position 5 fills sv_5 directly and is labelled 第6天.
                        bindSignedItem(bindData5, bindSignInfo, 5)
                    }
                }

            }
        }


    }

    /**
     * 绑定今天视图
     * */
    fun bindTodayItem(content: SignInfo, view: TodaySigninView, index: Int) {


        // When muti is 1 or less (including 0 or a negative value), the cell gets today_round_bg
        // and the shared string resource as its bottom label. Otherwise it gets today_round_bg_2,
        // a label made of the multiplier followed by 倍 (for example muti 3 gives "3倍") and text
        // colour C7. The plain branch does not set the label colour, so the label keeps whatever
        // colour the view already had.
        if (1 >= content.muti) {
            view.findViewById<RelativeLayout>(ViewIds.roundview_layout).background =
                context.resources.getDrawable(DrawableResourceIds.today_round_bg)
            view.findViewById<TextView>(ViewIds.bottom_tv).setText(
                ResourceUtils.getString(
                    AppResourceIds.signin_row_view_group
                )
            )
        } else {
            view.findViewById<RelativeLayout>(ViewIds.roundview_layout).background =
                context.resources.getDrawable(DrawableResourceIds.today_round_bg_2)
            view.findViewById<TextView>(ViewIds.bottom_tv).setText(content.muti.toString() + "倍")
            ViewBackgroundUtils.setTextColor(
                view.findViewById<TextView>(ViewIds.bottom_tv),
                context.resources.getColor(ColorRes2.C7)
            )
        }

        // The credit label always gets a leading plus whatever the multiplier, so credit_earn 10
        // shows as "+10".
        view.findViewById<TextView>(ViewIds.top_tv).setText("+" + content.credit_earn)

        // Here index is the signInDay value from bindDays, not a list position. The icon shows
        // only when it equals exactly 1 and is set to GONE for every other value, which also
        // clears an icon shown by an earlier bind.
        if (1 == index) {
            view.findViewById<ImageView>(ViewIds.bottom_icon).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(ViewIds.bottom_icon).visibility = View.GONE
        }


    }


    /**
     * 绑定已签到视图
     * */
    fun bindSignedItem(content: SignInfo, view: SigninView, index: Int) {

        // Uses the same muti split as bindTodayItem but with the sign_round_bg pair. The
        // multiplier branch also sets a top padding on the label and colours it C7.
        if (1 >= content.muti) {
            view.findViewById<RelativeLayout>(ViewIds.roundview_layout).background =
                context.resources.getDrawable(DrawableResourceIds.sign_round_bg)
            view.findViewById<TextView>(ViewIds.bottom_tv).setText(
                ResourceUtils.getString(
                    AppResourceIds.signin_row_view_group
                )
            )
        } else {
            view.findViewById<RelativeLayout>(ViewIds.roundview_layout).background =
                context.resources.getDrawable(DrawableResourceIds.sign_round_bg_2)
            view.findViewById<TextView>(ViewIds.bottom_tv).setText(content.muti.toString() + "倍")
            view.findViewById<TextView>(ViewIds.bottom_tv).layoutParams
            // setPadding replaces all four paddings, so left, right and bottom become 0. Top
            // becomes muti_divider_area, which getDimension returns as a pixel float and toInt
            // truncates; for example 7.5 becomes 7. The plain branch leaves the padding untouched.
            view.findViewById<TextView>(ViewIds.bottom_tv).setPadding(
                0,
                context.resources.getDimension(PointmallDimens.muti_divider_area).toInt(),
                0,
                0
            )
            ViewBackgroundUtils.setTextColor(
                view.findViewById<TextView>(ViewIds.bottom_tv),
                context.resources.getColor(ColorRes2.C7)
            )
        }

        // The credit is written after the muti branch, so a "+" prefixed value always appears on
        // signed cells; its colour is not set here.
        view.findViewById<TextView>(ViewIds.top_tv).setText("+" + content.credit_earn)

        // Signed cells always show the bottom icon, whereas unsigned cells always hide it. A slot
        // that is rebound from one state to the other therefore switches correctly.
        view.findViewById<ImageView>(ViewIds.bottom_icon).visibility = View.VISIBLE
        // The day label counts from one, so index 0 gives 第1天 and index 6 gives 第7天. The index
        // comes from bindDays as the list position, not the slot number.
        view.findViewById<TextView>(ViewIds.bottom_day).text = "第" + (index + 1) + "天"


    }

    /**
     * 绑定未签到视图
     * */
    fun bindUnsignedItem(content: SignInfo, view: SigninView, index: Int) {

        // Unsigned cells use the unsign_round_bg pair. In the plain case the label is coloured
        // special_sign_color, while the multiplier case uses C7 plus the same top padding as
        // signed cells.
        if (1 >= content.muti) {
            view.findViewById<RelativeLayout>(ViewIds.roundview_layout).background =
                context.resources.getDrawable(DrawableResourceIds.unsign_round_bg)
            view.findViewById<TextView>(ViewIds.bottom_tv).setText(
                ResourceUtils.getString(
                    AppResourceIds.signin_row_view_group
                )
            )
            // Unlike the other two binders, the plain branch here does set the label colour, using
            // special_sign_color.
            ViewBackgroundUtils.setTextColor(
                view.findViewById<TextView>(ViewIds.bottom_tv),
                context.resources.getColor(ColorRes2.special_sign_color)
            )
        } else {
            view.findViewById<RelativeLayout>(ViewIds.roundview_layout).background =
                context.resources.getDrawable(DrawableResourceIds.unsign_round_bg_2)
            view.findViewById<TextView>(ViewIds.bottom_tv).setText(content.muti.toString() + "倍")
            view.findViewById<TextView>(ViewIds.bottom_tv).layoutParams
            val muti_divider_area =
                context.resources.getDimension(PointmallDimens.muti_divider_area)
            // Applies the same top-only padding as the signed multiplier case, using the dimension
            // read just above. The left, right and bottom paddings are reset to 0.
            view.findViewById<TextView>(ViewIds.bottom_tv).setPadding(
                0,
                muti_divider_area.toInt(),
                0,
                0
            )

            ViewBackgroundUtils.setTextColor(
                view.findViewById<TextView>(ViewIds.bottom_tv),
                context.resources.getColor(ColorRes2.C7)
            )
        }
        // The credit text is set before its colour is applied on the next step. Both happen
        // whatever muti is.
        view.findViewById<TextView>(ViewIds.top_tv).setText("+" + content.credit_earn)

        // Only unsigned cells tint the credit text, always with special_sign_color. The signed and
        // today binders never set the top_tv colour.
        ViewBackgroundUtils.setTextColor(
            view.findViewById<TextView>(ViewIds.top_tv),
            context.resources.getColor(ColorRes2.special_sign_color)
        )


        // Hiding the icon clears any icon that a previous signed binding showed on the same slot.
        view.findViewById<ImageView>(ViewIds.bottom_icon).visibility = View.GONE
        // Uses the same one-based day label as signed cells, so position 4 reads 第5天 even when it
        // sits in sv_3 after today.
        view.findViewById<TextView>(ViewIds.bottom_day).text = "第" + (index + 1) + "天"

    }

    /**
     * 隐藏所有行视图
     * */
    fun hideAllDays() {
        (findViewById<View>(ViewIds.first) as SigninRowViewFirstday).visibility = View.GONE
        (findViewById<View>(ViewIds.second) as SigninRowViewSecondday).visibility = View.GONE
        (findViewById<View>(ViewIds.third) as SigninRowViewThirdday).visibility = View.GONE
        (findViewById<View>(ViewIds.fourth) as SigninRowViewFourthday).visibility = View.GONE
        (findViewById<View>(ViewIds.fifth) as SigninRowViewFifthday).visibility = View.GONE
        (findViewById<View>(ViewIds.sixth) as SigninRowViewSixthday).visibility = View.GONE
        (findViewById<View>(ViewIds.seventh) as SigninRowViewSeventhday).visibility = View.GONE
    }
}
