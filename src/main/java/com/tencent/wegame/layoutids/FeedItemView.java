/*
 * A list row with one swappable content view chosen by feed type, alongside any MomentItemView
 * children from its own layout. bindTheme must run before bind, because bind reaches the shared
 * view pool through themeContext. When the type changes, bind puts the old content view back in
 * the pool and installs one from the pool or a new one. It then binds the bean to every tracked
 * MomentItemView. bindPartialUpdate passes the LiveNameHolder to those same views.
 */
package com.tencent.wegame.layoutids;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wegame.livestream.util.FeedItem;
import com.tencent.wegame.livestream.util.LiveNameHolder;
import com.tencent.wegame.moment.view.MomentItemView;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedItemView<ThemeContext extends FeedContext, Bean extends FeedItem>
        extends ConstraintLayout {
    protected ThemeContext themeContext;
    private MomentItemView contentView;
    /**
     * Type of the installed content view; null means none has been installed yet.
     */
    private Integer contentType = null;
    private boolean themeBound = false;
    /**
     * Views that receive every bind: layout children found by bindTheme plus the current content
     * view.
     */
    private List<MomentItemView> contentViews = new ArrayList<>();

    public FeedItemView(Context context) {
        this(context, null, 0);
    }

    public void bindTheme(ThemeContext themeContext) {
        // Only the first call has an effect, so a row cannot be moved to another context.
        if (!themeBound) {
            this.themeContext = themeContext;
            int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.getChildAt(i);
                if (child instanceof MomentItemView) {
                    MomentItemView itemView = (MomentItemView) child;
                    itemView.setMoment(themeContext);
                    contentViews.add(itemView);
                }
            }
            themeBound = true;
        }
    }

    @Nullable
    public MomentItemView getContentView() {
        return this.contentView;
    }

    public FeedItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(Bean data, int position) {
        int type;
        if (data.isForward()) {
            type = data.getForwardType();
        } else {
            type = data.getFeedType();
        }

        // For example, with contentType 3, a bean of type 3 only rebinds, while type 5 swaps the
        // view.
        boolean rebuild = contentType == null || type != contentType;
        if (rebuild) {
            // cp indexes both this layout's children and contentViews, so the two must line up.
            int cp = getContentPosition();

            if (contentType != null) {
                this.removeViewAt(cp);
                MomentItemView oldView = contentViews.remove(cp);
                // The view goes back under its old type before contentType is overwritten below.
                themeContext.getViewPool().release(oldView, contentType);
            }

            contentView = obtainContentView(type);
            if (contentView == null) {
                contentView = createContentView(getContext(), type);
                if (contentView == null) {
                    throw new NullPointerException("content view must not be null");
                }
                this.addView(contentView, cp);
                // Only new views get the context here; pooled views are added as they are.
                contentView.setMoment(themeContext);
            } else {
                this.addView(contentView, cp);
            }

            contentViews.add(cp, contentView);
            contentType = type;
        }

        for (MomentItemView view : contentViews) {
            view.bindBean(data);
        }
    }

    /**
     * Child index where the swappable content view sits.
     */
    protected abstract int getContentPosition();

    public void bindPartialUpdate(Bean data, LiveNameHolder carrier) {
        for (MomentItemView view : contentViews) {
            view.bindBeanWithInfo(data, carrier);
        }
    }

    private MomentItemView obtainContentView(int type) {
        return themeContext.getViewPool().acquire(type);
    }

    /**
     * Must not return null, or bind throws NullPointerException.
     */
    protected abstract MomentItemView createContentView(@NonNull Context context, int forwardType);
}
