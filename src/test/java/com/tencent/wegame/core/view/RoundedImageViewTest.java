/*
 * Builds RoundedImageView from an attribute set made in code and reads the corner radii from the
 * drawable that holds its bitmap. imageOf always sets a 10px radius and varies only the
 * only_round_top flag, so each corner must read either 10 or 0.
 */
package com.tencent.wegame.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.makeramen.roundedimageview.Corner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rounded image view (feed cards, community header): its image is rounded on all corners or, by attribute, on the top only. */
@RunWith(RobolectricTestRunner.class)
public class RoundedImageViewTest {

    private AccessibilityAdapter imageOf(boolean onlyTop) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.corner_radius, "10px")
                .addAttribute(R.attr.only_round_top, String.valueOf(onlyTop))
                .build();
        RoundedImageView view = new RoundedImageView(RuntimeEnvironment.getApplication(), attrs);
        // After a bitmap is set, the view's drawable must be an AccessibilityAdapter, which
        // exposes the radius of each corner.
        view.setImageBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        assertTrue(view.getDrawable() instanceof AccessibilityAdapter);
        return (AccessibilityAdapter) view.getDrawable();
    }

    @Test
    public void allCornersAreRoundedByDefault() {
        AccessibilityAdapter image = imageOf(false);
        // "10px" in the attribute becomes exactly 10f; the tolerance is zero.
        assertEquals(10f, image.getCornerRadius(Corner.TOP_LEFT), 0f);
        assertEquals(10f, image.getCornerRadius(Corner.BOTTOM_RIGHT), 0f);
    }

    @Test
    public void onlyRoundTopLeavesTheBottomCornersSquare() {
        AccessibilityAdapter image = imageOf(true);
        assertEquals(10f, image.getCornerRadius(Corner.TOP_RIGHT), 0f);
        // With only_round_top true, the top corners keep 10f and both bottom corners read 0f.
        assertEquals(0f, image.getCornerRadius(Corner.BOTTOM_LEFT), 0f);
        assertEquals(0f, image.getCornerRadius(Corner.BOTTOM_RIGHT), 0f);
    }
}
