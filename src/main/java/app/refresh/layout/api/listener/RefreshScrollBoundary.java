/*
 * Both checks receive the content view and answer independently, so refresh and load more are
 * allowed separately.
 */
package app.refresh.layout.api.listener;

import android.view.View;

/** Decides whether the refresh layout's content may be pulled to refresh or to load more. */
public interface RefreshScrollBoundary {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
