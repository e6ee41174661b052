/*
 * Measures a linear list to fit its content when either dimension is not fixed, so the list can
 * sit inside a wrapping or scrolling parent. onMeasure asks measureChild for each item in adapter
 * order. It sums item sizes along the orientation, takes the cross size from the first item, and
 * stops once the sum reaches a bounded spec. measuredSizes carries the last measured size from
 * item to item and from one measure pass to the next: initMeasuredSizes seeds it and
 * setOrientation clears it. markInsetsDirty uses reflection so decoration offsets are recomputed
 * around each trial measure.
 */
package com.tencent.wegame.framework.dslist;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Shared by all instances; once the reflective write fails it stays off for every manager in
     * the process.
     */
    private static boolean reflectionEnabled = true;
    /**
     * Cached after the first successful lookup so the field is resolved only once per process.
     */
    private static Field mInsetsDirtyField;

    /**
     * Utility method for getting a <code>MeasureSpec</code> for measuring a <code>View</code> along
     * an unspecified dimension.
     *
     * @return An unspecified <code>MeasureSpec</code> (a 0 encoded as a <code>MeasureSpec</code>).
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Captured from the RecyclerView in the view-taking constructors; only IF_CONTENT_SCROLLS
     * makes onMeasure adjust the view's over-scroll mode.
     */
    private int overScrollMode = View.OVER_SCROLL_ALWAYS;

    private final Rect itemDecorRect = new Rect();

    private final RecyclerView recyclerView;

    /**
     * Width at index 0 and height at index 1 of the most recently measured item, margins and
     * decorations included. It is kept between items and between passes, so an item that cannot be
     * measured counts with the previous item's size.
     */
    private final int[] measuredSizes = new int[2];

    /**
     * Main-axis size used before any item has been measured; e.g. a vertical list whose first item
     * cannot be fetched counts it as 100 pixels tall.
     */
    private int defaultSize = 100;

    /**
     * While true, no item is measured and every item counts with the sizes already in
     * measuredSizes.
     */
    private boolean layoutFrozen;

    /**
     * Constructor.
     *
     * @param context Current context, will be used to access resources.
     */
    public FullyLinearLayoutManager(final Context context) {
        super(context);
        // Without a RecyclerView reference, onMeasure leaves over-scroll mode alone.
        recyclerView = null;
    }

    /**
     * Constructor.
     *
     * @param context Current context, will be used to access resources.
     */
    public FullyLinearLayoutManager(final Context context,
                                    final int orientation,
                                    final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler,
                          final RecyclerView.State state,
                          final int widthSpec,
                          final int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final boolean horizontalScrollEnabled = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean verticalScrollEnabled = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean horizontallyConstrained = widthMode == View.MeasureSpec.EXACTLY;
        final boolean verticallyConstrained = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecifiedSpec = unspecifiedMeasureSpec();
        // With both dimensions fixed the size is final, so the default measurement is used and no
        // items are measured here.
        if (horizontallyConstrained && verticallyConstrained) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;

        initMeasuredSizes(widthSize, heightSize, vertical);

        // Simulate the layout phase.
        recycler.clear();
        // Positions at or past the state's count are not measured but still add the stored size.
        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        int width = 0;
        int height = 0;
        // Worked case: vertical list, height AT_MOST 500, items 200 tall: the sums go 200, 400,
        // then 600 reaches the bound and the loop stops.
        for (int i = 0; i < adapterItemCount; ++i) {
            if (vertical) {
                if (!layoutFrozen) {
                    if (i < stateItemCount) {
                        // The parent's width size is allotted and the height gets the unspecified
                        // spec, so the height is not bounded by the list.
                        measureChild(recycler, i, widthSize, unspecifiedSpec, measuredSizes);
                    } else {
                        ignoreExtraItem(i);
                    }
                }
                height += measuredSizes[1];
                // The cross size comes from the first item only; wider later items do not widen
                // the list.
                if (i == 0) {
                    width = measuredSizes[0];
                }

                // Any bounded height (AT_MOST, or EXACTLY when the width is not) ends the loop
                // once the sum reaches it; UNSPECIFIED measures every item.
                if (!verticalScrollEnabled || height < heightSize) {
                    // keep going
                    continue;
                } else {
                    break;
                }
            } else {
                if (!layoutFrozen) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unspecifiedSpec, heightSize, measuredSizes);
                    } else {
                        ignoreExtraItem(i);
                    }
                }
                width += measuredSizes[0];
                if (i == 0) {
                    height = measuredSizes[1];
                }

                if (!horizontalScrollEnabled || width < widthSize) {
                    // keep going
                    continue;
                } else {
                    break;
                }
            }
        }

        // Padding is added after the loop, so the early stop compares item sizes alone; the padded
        // total is then clamped, e.g. 600 plus 20 padding under AT_MOST 500 gives 500.
        if (horizontallyConstrained) {
            width = widthSize;
        } else {
            width += getPaddingLeft() + getPaddingRight();
            if (horizontalScrollEnabled) {
                width = Math.min(width, widthSize);
            }
        }
        if (verticallyConstrained) {
            height = heightSize;
        } else {
            height += getPaddingTop() + getPaddingBottom();
            if (verticalScrollEnabled) {
                height = Math.min(height, heightSize);
            }
        }
        // We save the dimensions.
        setMeasuredDimension(width, height);

        // When the captured mode is IF_CONTENT_SCROLLS, over-scroll is allowed only if the content
        // reached the bound, e.g. a vertical list measured at 500 under AT_MOST 500 gets ALWAYS,
        // one at 300 gets NEVER.
        if (recyclerView != null) {
            if (overScrollMode == ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                final boolean verticallyScrolled =
                        (vertical && verticalScrollEnabled && height >= heightSize) || (!vertical && horizontalScrollEnabled && width >= widthSize);

                ViewCompat.setOverScrollMode(recyclerView, verticallyScrolled ? ViewCompat.OVER_SCROLL_ALWAYS : ViewCompat.OVER_SCROLL_NEVER);
            }
        }
    }

    private void ignoreExtraItem(int i) {
        // ignore
    }

    @Override
    public void setOrientation(final int orientation) {
        // LinearLayoutManager's constructor calls setOrientation before this class's field
        // initializers run, so measuredSizes can still be null here.
        if (measuredSizes != null) {
            // A new orientation clears the stored sizes so initMeasuredSizes seeds them for the
            // new axis.
            if (getOrientation() != orientation) {
                measuredSizes[0] = 0;
                measuredSizes[1] = 0;
            }
        }
        super.setOrientation(orientation);
    }

    private void initMeasuredSizes(int widthSize, int heightSize, boolean vertical) {
        // Seeds only when nothing is stored: the cross axis gets the parent's size and the main
        // axis defaultSize, e.g. vertical with width 720 gives {720, 100}.
        if (measuredSizes[0] == 0 && measuredSizes[1] == 0) {
            // Initialize View size, if necessary.
            if (vertical) {
                measuredSizes[0] = widthSize;
                measuredSizes[1] = defaultSize;
            } else {
                measuredSizes[0] = defaultSize;
                measuredSizes[1] = heightSize;
            }
        }
    }

    /**
     * Measure a child view using standard logic.
     *
     * @param recycler An instance of <code>Recycler</code>.
     * @param i          The index of a child item in the data set (not the view).
     * @param widthSize   The width allotted for the item.
     * @param heightSize  The height allotted for the item.
     * @param outSize    The <code>int[]</code> where the measured size of the child is saved.
     *                   <code>outSize[0]</code> will contain the width and <code>outSize[1]</code>
     *                   will contain the height.
     */
    private void measureChild(final RecyclerView.Recycler recycler,
                              final int i,
                              final int widthSize,
                              final int heightSize,
                              final int[] outSize) {
        final View child;
        try {
            // If the recycler cannot supply the position, outSize keeps its old values and the
            // caller counts those.
            child = recycler.getViewForPosition(i);
        } catch (final IndexOutOfBoundsException e) {
            return;
        }

        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();

        final int hMargin = lp.leftMargin + lp.rightMargin;
        final int vMargin = lp.topMargin + lp.bottomMargin;

        // Marking the insets dirty makes the decoration offsets be computed again for this child
        // instead of reusing values cached in its layout params.
        markInsetsDirty(lp);
        calculateItemDecorationsForChild(child, itemDecorRect);

        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // List padding, item margins and decoration offsets are deducted from the allotted size;
        // the scroll flag lets the scroll axis stay unbounded.
        final int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSize, hPadding + hMargin + hDecoration, lp.width, canScrollHorizontally());

        final int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSize, vPadding + vMargin + vDecoration, lp.height, canScrollVertically());

        child.measure(childWidthSpec, childHeightSpec);

        // Decorated sizes already include decoration offsets; adding margins gives the full space
        // the item takes.
        outSize[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        outSize[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

        // Dirty again so the real layout pass recomputes offsets rather than keeping those from
        // this trial measure.
        markInsetsDirty(lp);
        recycler.recycleView(child);
    }

    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!reflectionEnabled) {
            return;
        }
        try {
            if (mInsetsDirtyField == null) {
                mInsetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                mInsetsDirtyField.setAccessible(true);
            }
            mInsetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableInsetsReflection();
        }
    }

    private static void disableInsetsReflection() {
        reflectionEnabled = false;
    }

    /**
     * The over-scroll mode is read once here; later changes on the view are not seen by onMeasure.
     */
    public FullyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }
}
