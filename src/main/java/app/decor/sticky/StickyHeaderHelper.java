package app.decor.sticky;

import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.decor.sticky.layout.OrientationProvider;
import app.decor.sticky.measure.MarginCalculator;
import app.decor.sticky.provider.HeaderProvider;

/**
 * Geometry for sticky headers. headerInsets and stickyInsets are scratch fields shared by all
 * methods; each method refills them via getMargins before reading, so calls must not interleave
 * across threads.
 */
public class StickyHeaderHelper {
    private final StickyAdapter adapter;
    private final HeaderProvider headerFinder;
    private final OrientationProvider orientationHelper;
    private final MarginCalculator marginCalculator;
    private final Rect headerInsets = new Rect();
    private final Rect stickyInsets = new Rect();

    public StickyHeaderHelper(StickyAdapter adapter,
                              HeaderProvider headerFinder,
                              OrientationProvider orientationHelper, MarginCalculator marginCalculator) {
        this.adapter = adapter;
        this.headerFinder = headerFinder;
        this.orientationHelper = orientationHelper;
        this.marginCalculator = marginCalculator;
    }

    /**
     * Places the header above its anchor; when it is stuck and the next group's header reaches it,
     * shifts it so the next one pushes it out.
     */
    public void getStickyOffsets(Rect headerMarginRect, RecyclerView parent, View header, View anchorView, boolean isSticking) {
        computeHeaderRect(headerMarginRect, parent, header, anchorView, orientationHelper.getOrientation(parent));

        if (isSticking && hasPinnedHeaderOverlap(parent, header)) {
            View overlappingAnchor = findNonOverlappingChild(parent, header);
            int headerPosition = parent.getChildAdapterPosition(overlappingAnchor);
            View overlappingHeader = headerFinder.getHeader(parent, headerPosition);
            adjustPushedHeader(parent, orientationHelper.getOrientation(parent), headerMarginRect, header, overlappingAnchor, overlappingHeader);
        }
    }

    private int getTopPadding(RecyclerView parent) {
        // Padding only limits the header when clipToPadding is set; otherwise children draw into
        // it and the header pins at the edge.
        final boolean clipToPadding = parent.getLayoutManager().getClipToPadding();
        return clipToPadding ? parent.getPaddingTop() : 0;
    }

    private int getLeftPadding(RecyclerView parent) {
        final boolean clipToPadding = parent.getLayoutManager().getClipToPadding();
        return clipToPadding ? parent.getPaddingLeft() : 0;
    }

    /**
     * Compute where to draw the header for the given anchor
     *
     * @param headerMarginRect Rectangle to store
     * @param parent       RecyclerView to which the header is being attached
     * @param header       StickyHeader currently being drawn
     * @param anchor       Anchor view for which the header is being drawn
     * @param orientation  Orientation of the RecyclerView's layout
     */
    private void computeHeaderRect(Rect headerMarginRect, RecyclerView parent, View header, View anchor, int orientation) {
        // calculate the margins, we should take in account the decoration
        marginCalculator.getMargins(headerInsets, header);

        ViewGroup.LayoutParams layoutParams2 = anchor.getLayoutParams();
        int layoutLeftMargin = 0;
        int layoutTopMargin = 0;
        if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutParams2;
            layoutLeftMargin = layoutParams.leftMargin;
            layoutTopMargin = layoutParams.topMargin;
        }

        int leftMargin = 0;
        int topMargin = 0;

        // The header sits just above the anchor but never above padding plus inset. Example:
        // anchor top 300, header height 50, no margins or insets, padding 10 gives max(250, 10) =
        // 250; anchor top 20 gives max(-30, 10) = 10, so the header pins.
        if (orientation == OrientationHelper.VERTICAL) {
            topMargin = Math.max((anchor.getTop() - layoutTopMargin) - header.getHeight() - headerInsets.bottom,
                    getTopPadding(parent) + headerInsets.top);
            leftMargin = (anchor.getLeft() - layoutLeftMargin) + headerInsets.left;
        } else {
            topMargin = (anchor.getTop() - layoutTopMargin) + headerInsets.top;
            leftMargin = Math.max((anchor.getLeft() - layoutLeftMargin) - header.getWidth() - headerInsets.right,
                    getLeftPadding(parent) + headerInsets.left);
        }

        headerMarginRect.set(leftMargin, topMargin, leftMargin + header.getWidth(), topMargin
                + header.getHeight());
    }

    /**
     * Determines if the stuck header is being pushed by the next header, adjusting the offset if it is
     *
     * @param parent                 RecyclerView to which the header is being attached
     * @param orientation            Orientation of the RecyclerView's layout
     * @param offsets                {@link Rect} containing the left, top, right and bottom offsets
     * @param currentHeader          Header currently being updated
     * @param currentNextAnchor      View anchoring the next header
     * @param currentNextHeader      Header below the current stuck header
     */
    private void adjustPushedHeader(RecyclerView parent, int orientation, Rect offsets, View currentHeader, View currentNextAnchor, View currentNextHeader) {
        marginCalculator.getMargins(this.headerInsets, currentNextHeader);
        marginCalculator.getMargins(this.stickyInsets, currentHeader);

        if (orientation == OrientationHelper.VERTICAL) {
            // Example with no padding or insets: next anchor top 80 and both header heights 50
            // give 80 - 50 - 50 = -20, so the stuck header moves up 20.
            int headerbottom = getTopPadding(parent) + stickyInsets.top + stickyInsets.bottom;
            int nextHeaderOffset = currentNextAnchor.getTop() - currentNextHeader.getHeight()
                    - headerInsets.bottom - headerInsets.top - currentHeader.getHeight() - headerbottom;

            // Applied only once the gap drops below the resting edge; the value is added to the
            // top from computeHeaderRect.
            if (nextHeaderOffset < headerbottom) {
                offsets.top += nextHeaderOffset;
            }
        } else {
            int headerLeft = getLeftPadding(parent) + stickyInsets.left + stickyInsets.right;
            int nextHeaderOffset = currentNextAnchor.getLeft() - currentNextHeader.getWidth()
                    - headerInsets.right - headerInsets.left - currentHeader.getWidth() - headerLeft;

            if (nextHeaderOffset < headerLeft) {
                offsets.left += nextHeaderOffset;
            }
        }
    }

    /**
     * Find the first child, in layout order, that is not laid out under the given header
     *
     * @param parent RecyclerView to inspect
     * @param header Header to find overlaps for
     * @return the first child not under the header, or null
     */
    private View findNonOverlappingChild(RecyclerView parent, View header) {
        int start = 0;
        int incr = 1;
        // In reverse layout the scan starts at the last child and walks backwards. Returns null
        // when every child lies under the header.
        boolean isReverseLayout = orientationHelper.isReverseLayout(parent);
        if (isReverseLayout) {
            start = parent.getChildCount() - 1;
            incr = -1;
        }
        for (int i = start; i >= 0 && i <= parent.getChildCount() - 1; i += incr) {
            View child = parent.getChildAt(i);
            if (!isChildUnderHeader(parent, child, header, orientationHelper.getOrientation(parent))) {
                return child;
            }
        }
        return null;
    }


    /**
     * Check if the given child should be laid out under the given header when the header is pinned to the
     * top of the view.
     *
     * @param parent RecyclerView to which the header is attached
     * @param child  Child to check for overlap
     * @param header Pinned header to check against
     * @return true if the child view is behind the pinned header
     */
    private boolean isChildUnderHeader(RecyclerView parent, View child, View header, int orientation) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        marginCalculator.getMargins(headerInsets, header);

        int headerPos = parent.getChildAdapterPosition(child);

        // Only children whose header is this same view instance can be under it; the check is by
        // identity, and children with no adapter position never count.
        if (headerPos != RecyclerView.NO_POSITION
                && headerFinder.getHeader(parent, headerPos) == header) {
            if (orientation == OrientationHelper.VERTICAL) {
                int childTop = child.getTop() - lp.topMargin;
                int headerBottom = header.getBottom() + headerInsets.bottom + headerInsets.top;

                // Only a child strictly past the header's far edge plus both insets counts as
                // clear; touching still counts as under.
                if (childTop > headerBottom) {
                    return false;
                }
            } else {
                int childLeft = child.getLeft() - lp.leftMargin;
                int headerRight = header.getRight() + headerInsets.right + headerInsets.left;

                if (childLeft > headerRight) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }


    /**
     * Check if a given child overlaps with a pinned header
     *
     * @param parent  RecyclerView containing all the children
     * @param anchor is the header view
     */
    private boolean hasPinnedHeaderOverlap(RecyclerView parent, View anchor) {

        View firstView = findNonOverlappingChild(parent, anchor);

        int headerPos = parent.getChildAdapterPosition(firstView);

        if (headerPos == RecyclerView.NO_POSITION) {
            return false;
        }

        boolean isReversed = orientationHelper.isReverseLayout(parent);

        // Position 0 never counts as a pushing header, and only a child that starts a group can
        // push.
        if (headerPos > 0 && isStickyHeaderPosition(headerPos, isReversed)) {
            View currentHeader = headerFinder.getHeader(parent, headerPos);
            marginCalculator.getMargins(headerInsets, currentHeader);
            marginCalculator.getMargins(stickyInsets, anchor);
            if (orientationHelper.getOrientation(parent) == OrientationHelper.VERTICAL) {
                int bottomMargin = (firstView.getTop() - headerInsets.bottom) - currentHeader.getHeight()
                        - headerInsets.top;
                // The incoming header's top, derived from the first clear child, is compared with
                // the stuck header's bottom plus padding and insets.
                return bottomMargin < anchor.getBottom() + parent.getPaddingTop() + stickyInsets.top + stickyInsets.bottom;
            } else {
                int firstMargin = (firstView.getLeft() - headerInsets.right) - currentHeader.getWidth()
                        - headerInsets.left;
                return firstMargin < anchor.getRight() + parent.getPaddingLeft() + stickyInsets.left + stickyInsets.right;
            }
        }
        return false;
    }

    public boolean isHeaderStuck(View headerView, int orientation, int position) {
        marginCalculator.getMargins(headerInsets, headerView);
        // A view is stuck once its leading edge reaches or passes its own leading inset and its
        // position has a header id of at least 0.
        int offset = orientation == OrientationHelper.VERTICAL ? headerView.getTop() : headerView.getLeft();
        int padding = orientation == OrientationHelper.VERTICAL ? headerInsets.top : headerInsets.left;
        return offset <= padding && adapter.getHeaderId(position) >= 0;
    }

    /**
     * Check if the given position is a sticky header position
     *
     * @param itemPosition Position to check
     * @return true if the view at position with the given adapter should be sticky
     */
    public boolean isStickyHeaderPosition(int itemPosition, boolean isReversed) {
        if (isOutOfRange(itemPosition)) {
            return false;
        }

        final long headerId = adapter.getHeaderId(itemPosition);

        // A negative id means the item has no header
        if (headerId < 0) {
            return false;
        }

        // The neighbour checked is the previous item in layout order: position - 1 normally,
        // position + 1 when reversed.
        final int nextItemPosition = itemPosition + (isReversed ? 1 : -1);

        final long nextItemHeaderId = isOutOfRange(nextItemPosition)
            ? -1
            : adapter.getHeaderId(nextItemPosition);
        final int edgeItem = isReversed ? adapter.getItemCount() - 1 : 0;

        // Example, non-reversed ids [1, 1, 2]: position 0 is the edge item, 1 matches its
        // neighbour so it is not sticky, 2 differs so it is. An out-of-range neighbour counts as
        // -1.
        return itemPosition == edgeItem || headerId != nextItemHeaderId;
    }

    private boolean isOutOfRange(int itemPosition) {
        // Valid positions run from 0 to getItemCount() - 1; with an empty adapter every position
        // is out of range.
        return itemPosition < 0 || itemPosition >= adapter.getItemCount();
    }
}
