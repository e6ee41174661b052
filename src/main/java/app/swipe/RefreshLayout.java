/*
 * Specialises SwipeLayout for refreshing and loading: the header side maps to refreshing and the
 * footer side to loading, and enabling either side creates a RefreshIndicator for it on first use.
 * Widget colours come from XML attributes read after SwipeLayout's own setup. Refresh callbacks
 * arrive two ways: setOnRefreshListener fills the layout's single-listener slot with an adapter,
 * while add/removeRefreshListener keep one shared RefreshListeners registered in the layout's list
 * for as long as it has members.
 */
package app.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SwipeLayout} with a refresh header and a load footer.
 */
public class RefreshLayout extends SwipeLayout {
    private int widgetBackgroundColor = 0xfffafafa;
    private int widgetColor = 0xff0000ff;
    private RefreshListeners refreshListeners = new RefreshListeners();

    public RefreshLayout(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, StyleableIds.SwipeLayout, defStyleAttr, defStyleRes);

            try {
                // Attribute colours replace the defaults; createRefreshIndicator reads them each
                // time an indicator is built.
                widgetColor = a.getColor(StyleableIds.SwipeLayout_widgetColor, widgetColor);
                widgetBackgroundColor = a.getColor(StyleableIds.SwipeLayout_widgetBackgroundColor, widgetBackgroundColor);
            } finally {
                // Recycled in finally so the TypedArray is released even if a colour lookup
                // throws.
                a.recycle();
            }
        }
    }

    /**
     * Changes the refresh state.
     * It's the reflection of {@link SwipeLayout#setHeaderTurned(boolean, boolean)}.
     *
     * @param refreshing should be set refreshing?
     */
    public void setRefreshTurned(boolean refreshing, boolean animated) {
        setHeaderTurned(refreshing, animated);
    }

    /**
     * This method is try to encapsulate the real Refresh Indicator, like: customized Header,.
     *
     * @param above indicator is above or under the content.
     * @return Any {@link SwipeWidget} object.
     */
    protected SwipeWidget createHeaderWidget(boolean above) {
        return createRefreshIndicator(above);
    }

    protected SwipeWidget createRefreshIndicator(boolean above) {
        // A quarter of the transform distance, divided as ints before widening: 150 gives 37.
        float progressDiameter = getTransformDistance() / 4;
        RefreshIndicator indicator = new RefreshIndicator(getContext(), progressDiameter, getWidgetBackgroundColor());
        indicator.setColorSchemeColors(getWidgetColor());

        // The footer indicator gets a red scheme in place of widgetColor.
        if (!above) {
            indicator.setColorSchemeColors(Color.RED);
        }

        return indicator;
    }

    protected int getWidgetBackgroundColor() {
        return widgetBackgroundColor;
    }

    protected int getWidgetColor() {
        return widgetColor;
    }

    /**
     * @return whether the footer widget has been turned.
     */
    public boolean isLoading() {
        return isFooterTurned();
    }

    /**
     * @return whether the header widget has been turned.
     */
    public boolean isRefreshing() {
        return isHeaderTurned();
    }

    public void setLoadEnabled(boolean enableLoad) {
        setFooterWidgetEnabled(enableLoad);
        // Disabling leaves any existing widget in place; enabling builds the footer indicator
        // once, and setFooterWidget re-enables the side itself.
        if (enableLoad && getFooterWidget() == null) {
            setFooterWidget(createHeaderWidget(false));
        }
    }

    /**
     * Note: must {@link #setLoadEnabled(boolean)} first
     */
    public void setLoading(boolean loadingState) {
        // setFooterWidgetTurned does nothing while the footer is disabled or has no widget, and it
        // passes no animation, so turning on here fires no turned listener.
        setFooterWidgetTurned(loadingState);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        if (listener != null) {
            // Replaces the single listener slot; the list fed by addRefreshListener is separate,
            // so both can receive events.
            setOnWidgetTurnedListener(new RefreshListenerAdapter(listener));
        } else {
            setOnWidgetTurnedListener(null);
        }
    }

    public void setRefreshEnabled(boolean enableRefresh) {
        setHeaderWidgetEnabled(enableRefresh);
        if (enableRefresh && getHeaderWidget() == null) {
            setHeaderWidget(createHeaderWidget(true));
        }
    }

    public void setRefreshing(boolean refreshing) {
        // Passes animated=false, so the widget state changes without turnWidget and no turned
        // listener is told.
        setRefreshTurned(refreshing, false);
    }

    public void removeRefreshListener(RefreshListener listener) {
        if (listener == null) {
            return;
        }
        refreshListeners.removeListener(listener);
        // The shared aggregate is unregistered from the layout once its last listener is removed.
        if (refreshListeners.listenerCount() <= 0) {
            removeWidgetTurnedListener(refreshListeners);
        }
    }

    public void addRefreshListener(RefreshListener listener) {
        if (listener == null) {
            return;
        }
        // The count is read before adding so the aggregate is registered only on the step from
        // empty to one, never twice.
        int listenerCount = refreshListeners.listenerCount();
        refreshListeners.addListener(listener);
        if (listenerCount <= 0) { // Note: first one, should store it
            addWidgetTurnedListener(refreshListeners);
        }
    }

    public interface RefreshListener {
        void onRefresh();
        void onRefreshFinished();
    }

    /**
     * Bind {@link RefreshListener} to {@link WidgetTurnedListener} simply.
     */
    private static class RefreshListenerAdapter implements WidgetTurnedListener {
        private RefreshListener listener;

        public RefreshListenerAdapter(RefreshListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTurnedOff() {
            listener.onRefreshFinished();
        }

        @Override
        public void onTurnedOn() {
            listener.onRefresh();
        }
    }

    private static class RefreshListeners implements WidgetTurnedListener {
        /**
         * Created on the first add; null means no listener was ever added.
         */
        private List<RefreshListener> listeners;
        @Override
        public void onTurnedOff() {
            if (listeners != null) {
                // Iterates from last to first, so listeners hear events in reverse order of
                // addition.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onRefreshFinished();
                }
            }

        }

        @Override
        public void onTurnedOn() {
            if (listeners != null) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onRefresh();
                }
            }
        }

        public void addListener(RefreshListener listener) {
            if (listener == null) {
                return;
            }
            if (listeners == null) {
                listeners = new ArrayList<RefreshListener>();
            }

            listeners.add(listener);
        }

        public void removeListener(RefreshListener listener) {
            if (listener == null) {
                return;
            }
            if (listeners != null) {
                listeners.remove(listener);
            }
        }

        public int listenerCount() {
            return listeners != null ? listeners.size() : 0;
        }
    }
}
