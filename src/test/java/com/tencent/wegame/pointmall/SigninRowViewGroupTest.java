/*
 * Binds a SigninRowViewGroup from the JSON that SignInActivityTest.wrap builds, parsed by Gson
 * into DailySignInWrap. It then checks which of the seven row variants is shown and how the chosen
 * one fills its today view and its six other slots.
 */
package com.tencent.wegame.pointmall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.wegame.pointmall.protocol.DailySignInWrap;
import com.tencent.wegame.pointmall.view.SigninRowViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seven-day strip: the row variant of today's place, days before it signed, days after it not. */
@RunWith(RobolectricTestRunner.class)
public class SigninRowViewGroupTest {
    @Test
    public void todayAtTheThirdDayShowsTheThirdRowWithTwoSignedDaysBeforeIt() {
        DailySignInWrap wrap = new Gson().fromJson(SignInActivityTest.wrap(0, 0, 100, 2), DailySignInWrap.class);
        SigninRowViewGroup row = new SigninRowViewGroup(RuntimeEnvironment.getApplication());
        // bindDays gets today's index 2 and the seven parsed days.
        row.bindDays(2, wrap.getUser_info().getSeven_sign_info(), 0);

        int[] rows = {ViewIds.first, ViewIds.second, ViewIds.third, ViewIds.fourth, ViewIds.fifth, ViewIds.sixth, ViewIds.seventh};
        for (int i = 0; i < rows.length; i++) {
            assertEquals("row " + i, i == 2 ? View.VISIBLE : View.GONE, row.findViewById(rows[i]).getVisibility());
        }
        View third = row.findViewById(ViewIds.third);
        View today = third.findViewById(ViewIds.today_view);
        // +30 is the third day's credit_earn, 10*(2+1), as wrap sets it.
        assertEquals("+30", ((TextView) today.findViewById(ViewIds.top_tv)).getText().toString());
        // not signed yet today: the today mark stays hidden
        assertEquals(View.GONE, today.findViewById(ViewIds.bottom_icon).getVisibility());
        int[] slots = {ViewIds.sv_0, ViewIds.sv_1, ViewIds.sv_2, ViewIds.sv_3, ViewIds.sv_4, ViewIds.sv_5};
        for (int i = 0; i < slots.length; i++) {
            View slot = third.findViewById(slots[i]);
            // Slots sv_0 and sv_1 hold days one and two, the days before today, so only they show
            // the signed mark.
            assertEquals("slot " + i, i < 2 ? View.VISIBLE : View.GONE, slot.findViewById(ViewIds.bottom_icon).getVisibility());
        }
        // the slot after today holds the fourth day
        assertEquals("第4天", ((TextView) third.findViewById(ViewIds.sv_2).findViewById(ViewIds.bottom_day)).getText().toString());
    }
}
