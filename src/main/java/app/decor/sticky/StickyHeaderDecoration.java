/*
 * Draws pinned section headers over a RecyclerView. getItemOffsets reserves space before each item
 * that starts a header group, sized to the header plus its margins along the layout orientation.
 * onDrawOver visits the visible children that either start a group or are stuck at the leading
 * edge. For each one it fetches the header view from the HeaderProvider, lets StickyHeaderHelper
 * compute its bounds (including being pushed by the next header) and hands it to HeaderDrawer. The
 * constructor chain builds one OrientationProvider and one MarginCalculator and shares them with
 * the drawer, the header provider and the sticky helper.
 */
package app.decor.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import app.decor.sticky.layout.DefaultOrientationProvider;
import app.decor.sticky.layout.OrientationProvider;
import app.decor.sticky.measure.MarginCalculator;
import app.decor.sticky.provider.AdapterHeaderProvider;
import app.decor.sticky.provider.HeaderProvider;
import app.decor.sticky.render.HeaderDrawer;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyAdapter adapter;
    private final HeaderProvider headerFinder;
    private final OrientationProvider orientationHelper;
    private final HeaderDrawer headerDrawer;
    private final MarginCalculator dimensionHelper;
    private final StickyHeaderHelper stickyHelper;

    /**
     * Holds one Rect per adapter position and reuses it every frame, so drawing does not allocate.
     * getStickyOffsets overwrites all four sides each time, so stale values after data changes do
     * no harm. Entries are never removed, so the cache grows with the number of distinct positions
     * drawn.
     */
    private final SparseArray<Rect> headerRectCache = new SparseArray<Rect>();
    /**
     * Scratch rect that receives header margins in setHeaderOffset, reused instead of allocating
     * during layout.
     */
    private final Rect tempRect = new Rect();

    /**
     * Public entry point. It creates the default orientation provider and margin calculator, and
     * the private constructors derive the drawer, the header provider and the sticky helper from
     * those same instances.
     */
    public StickyHeaderDecoration(StickyAdapter adapter) {
        this(adapter, new DefaultOrientationProvider(), new MarginCalculator());
    }

    private StickyHeaderDecoration(StickyAdapter adapter,
                                   OrientationProvider orientationHelper,
                                   MarginCalculator marginCalculator) {
        this(adapter, orientationHelper, marginCalculator, new HeaderDrawer(orientationHelper), new AdapterHeaderProvider(adapter, orientationHelper));
    }

    private StickyHeaderDecoration(StickyAdapter adapter,
                                   OrientationProvider orientationHelper,
                                   MarginCalculator dimensionHelper,
                                   HeaderDrawer headerDrawer,
                                   HeaderProvider headerFinder) {
        this(adapter, headerDrawer, orientationHelper,
            dimensionHelper, headerFinder, new StickyHeaderHelper(adapter, headerFinder, orientationHelper, dimensionHelper));
    }

    private StickyHeaderDecoration(StickyAdapter adapter,
                                   HeaderDrawer headerDrawer,
                                   OrientationProvider orientationHelper,
                                   MarginCalculator dimensionHelper,
                                   HeaderProvider headerFinder,
                                   StickyHeaderHelper stickyHelper) {
        this.adapter = adapter;
        this.headerFinder = headerFinder;
        this.orientationHelper = orientationHelper;
        this.headerDrawer = headerDrawer;
        this.dimensionHelper = dimensionHelper;
        this.stickyHelper = stickyHelper;
    }

    /**
     * Returns the same header view the HeaderProvider gives onDrawOver, so measured offsets and
     * drawn headers stay in step.
     */
    public View getHeaderView(RecyclerView parent, int itemPosition) {
        return headerFinder.getHeader(parent, itemPosition);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);

        // Children being removed or not yet bound have no adapter position, so they keep whatever
        // offsets the superclass set.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        boolean isReversed = orientationHelper.isReverseLayout(parent);
        // Only the first item of a group gets space. That means a header id of zero or more, and
        // either the item is the edge item (0, or the last item when reversed) or its header id
        // differs from the previous item in layout direction.
        if (stickyHelper.isStickyHeaderPosition(itemPosition, isReversed)) {
            View header = getHeaderView(parent, itemPosition);
            int orientation = orientationHelper.getOrientation(parent);
            setHeaderOffset(outRect, header, orientation);
        }
    }

    /**
     * Only top (vertical) or left (horizontal) is written; the other sides keep their earlier
     * values. Example: vertical, header height 48, margins top 4 and bottom 8, gives outRect.top =
     * 48 + 4 + 8 = 60.
     */
    private void setHeaderOffset(Rect outRect, View header, int orientation) {
        if ( orientation == OrientationHelper.VERTICAL) {
            dimensionHelper.getMargins(tempRect, header);
            outRect.top = header.getHeight() + tempRect.top + tempRect.bottom;
        } else {
            dimensionHelper.getMargins(tempRect, header);
            outRect.left = header.getWidth() + tempRect.left + tempRect.right;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        // With no children or an empty adapter there is nothing to draw, and no positions are
        // passed to the helper.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int childAdapterPosition = parent.getChildAdapterPosition(child);

            if (childAdapterPosition == RecyclerView.NO_POSITION) continue;

            // Passes the item view itself: it counts as stuck when its top (or left) is at or
            // above its own top (or left) margin and its header id is zero or more. For example,
            // with a zero top margin, a child scrolled to top -20 is stuck.
            final boolean isHeaderStuck = stickyHelper.isHeaderStuck(child, orientationHelper.getOrientation(parent), childAdapterPosition);

            // Children that neither reach the leading edge nor begin a group draw no header.
            if (!isHeaderStuck && !stickyHelper.isStickyHeaderPosition(childAdapterPosition, orientationHelper.isReverseLayout(parent))) {
                continue;
            }
            View childHeader = headerFinder.getHeader(parent, childAdapterPosition);
            Rect headerOffset = headerRectCache.get(childAdapterPosition);
            if (headerOffset == null) {
                headerOffset = new Rect();
                headerRectCache.put(childAdapterPosition, headerOffset);
            }
            // Fills headerOffset with the header's drawing bounds. When stuck and the next group's
            // header overlaps, the helper also shifts it along the scroll axis so it looks pushed.
            stickyHelper.getStickyOffsets(headerOffset, parent, childHeader, child, isHeaderStuck);

            headerDrawer.drawHeader(parent, c, childHeader, headerOffset);
        }
    }
}
