/*
 * Headers are cached by header id, so the first position seen for an id decides what that header
 * shows; later positions with the same id get the cached view without a rebind. Each new header is
 * measured against the list and laid out at the origin, which leaves placement to the drawer.
 */
package app.decor.sticky.provider;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.decor.sticky.StickyAdapter;
import app.decor.sticky.layout.OrientationProvider;

/**
 * Creates, binds and measures one header view per header id through the StickyAdapter, and keeps it.
 */
public class AdapterHeaderProvider implements HeaderProvider {
    private final StickyAdapter adapter;
    private final OrientationProvider orientationProvider;
    private final LongSparseArray<View> headerViews = new LongSparseArray<>();

    public AdapterHeaderProvider(StickyAdapter adapter, OrientationProvider orientationProvider) {
        this.adapter = adapter;
        this.orientationProvider = orientationProvider;
    }

    @Override
    public View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent);
            adapter.onBindViewHolder(holder, position);
            header = holder.itemView;
            // getChildMeasureSpec below reads the width and height, so a header without layout
            // params gets wrap_content for both.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            boolean vertical = orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
            // A vertical list fixes the header's width to the list and leaves height free; a
            // horizontal one does the reverse.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), vertical ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), vertical ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
            // Padding is taken off the list size: a width of 1080 with 16 padding on each side
            // gives exactly 1048 for match_parent and at most 1048 for wrap_content.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(headerId, header);
        }
        return header;
    }
}
