package com.tencent.wegame.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tencent.wegame.resources3.LayoutIds;

/**
 * Video control with its own click and gesture handling turned off.
 */
public class EmptyVideoControl extends e.r.a.o.a_2 {
    public EmptyVideoControl(Context context) {
        super(context);
    }

    @Override
    protected void c0() {
    }

    @Override
    protected void a(Context context) {
        super.a(context);
        // Removes the listeners the parent set on c so taps there do nothing.
        if (c != null) {
            c.setOnClickListener(null);
            c.setOnTouchListener(null);
            c.setClickable(false);
        }
    }

    @Override
    protected void b(float mOldX, float mOldY) {
        super.b(mOldX, mOldY);
        // reset the parent's gesture flags
        m0 = false;
        l0 = false;
        o0 = false;

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.empty_control_video;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected void a(float deltaX, String startTime, int deltaTimeInSeconds, String totalTime, int totalTimeInSeconds) {
        super.a(deltaX, startTime, deltaTimeInSeconds, totalTime, totalTimeInSeconds);

        // Parent still shows its progress dialog; this only logs it.
        Log.v("player_dev", "showProgressDialog");

    }
}
