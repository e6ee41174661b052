/*
 * Checks that DevMemberHeader keeps members set before any view exists and shows them on the first
 * bindView. The header is built, given two members parsed from JSON with Gson, and then bound to a
 * freshly inflated layout; the view must then be visible and its count text must read the member
 * count.
 */
package com.tencent.wegame.moment.fmmoment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.wegame.moment.MomentLayoutIds;
import com.tencent.wegame.moment.MomentViewIds;
import com.tencent.wegame.moment.fmmoment.models.DevepInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.adapter.core.ItemViewHolder;

/** The developers header shows the members that the list's answer brought, even when it came before the header was bound. */
@RunWith(RobolectricTestRunner.class)
public class DevMemberHeaderTest {

    @Test
    public void membersSetBeforeTheFirstBindShowOnceBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DevMemberHeader header = new DevMemberHeader(activity, "dev_header");
        Gson gson = new Gson();
        // The members are set before any view exists, so the count shown later can only come from
        // state the header kept. With two entries the expected text is "2人".
        header.setMembers(Arrays.asList(gson.fromJson("{\"uid\":\"301\",\"nick\":\"Dev One\"}", DevepInfo.class),
                gson.fromJson("{\"uid\":\"302\",\"nick\":\"Dev Two\"}", DevepInfo.class)));

        View view = LayoutInflater.from(activity).inflate(MomentLayoutIds.layout_dev_header, null);
        header.bindView(new ItemViewHolder(view), 0);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("2人", ((TextView) view.findViewById(MomentViewIds.dev_member_count)).getText().toString());
    }
}
