package com.tencent.wegame.moment.fminfo.widget.banner;

import android.support.v4.view.PagerAdapter;

public abstract class BannerAdapter  extends PagerAdapter {

    protected abstract int getRealCount();

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // A single item gets count 1, so there is no swiping. Otherwise there are 300000 virtual
        // positions.
        return getRealCount() == 1 ? 1 : 300000;
    }

    /**
     * Lands on a multiple of the real count, e.g. 7 items gives 149996. A count of 0 throws
     * ArithmeticException.
     */
    int getStartPosition() {
        // get a best mid position
        return 150000 - 150000 % getRealCount();
    }

}
