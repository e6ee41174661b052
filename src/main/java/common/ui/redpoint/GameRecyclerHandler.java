/*
 * Abstract base view that keeps a red-point style, defaulting to the unread count. Subclasses do
 * the drawing and receive each new count through updateRedPoint.
 */
package common.ui.redpoint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import app.util.RedPointStyle;

/**
 * A view that shows a red point for unread messages: as the unread count or as a plain dot, as
 * its style says. updateRedPoint is how a message source hands it a new count.
 */
public abstract class GameRecyclerHandler extends View {
    /**
     * The default shows the count until setRedPointStyle changes it.
     */
    private RedPointStyle redPointStyle = RedPointStyle.UNREAD_COUNT;

    public GameRecyclerHandler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RedPointStyle getRedPointStyle() {
        return redPointStyle;
    }

    public void setRedPointStyle(@NonNull RedPointStyle redPointStyle) {
        this.redPointStyle = redPointStyle;
    }

    /**
     * The style passed here is its own argument; nothing shown stores it into redPointStyle, so
     * each subclass decides which style to use.
     */
    public abstract void updateRedPoint(int unReadCount, @NonNull RedPointStyle redPointStyle);
}
