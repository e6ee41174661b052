/*
 * Base ConstraintLayout for a feed item view, typed by its feed context and its FeedItem bean.
 * Subclasses render a bean in bindBean, setMoment stores the context for their use, and every
 * constructor chains into the three-argument one.
 */
package com.tencent.wegame.moment.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.tencent.wegame.layoutids.FeedContext;
import com.tencent.wegame.livestream.util.FeedItem;
import com.tencent.wegame.livestream.util.LiveNameHolder;

public abstract class MomentItemView<ThemeMoment extends FeedContext, Bean extends FeedItem> extends ConstraintLayout {

    protected ThemeMoment moment;

    public abstract void bindBean(Bean bean);

    /**
     * Does nothing by default; subclasses override it when they need the holder alongside the
     * bean.
     */
    public void bindBeanWithInfo(@NonNull Bean bean, @NonNull LiveNameHolder holder) {

    }

    public void setMoment(ThemeMoment moment) {
        this.moment = moment;
    }

    public MomentItemView(Context context) {
        this(context, null, 0);
    }

    public MomentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
