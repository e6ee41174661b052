/*
 * The danmaku engine asks this filter to accept, measure and draw items, and only SpecialDanmaku
 * pass accept. Both measure and draw call bind, which picks the view type from the item's data,
 * creates the holder for that type once, and rebinds it to the current item. Because one view
 * serves every item of a type, it is bound and measured again before each draw rather than reused
 * from measure.
 */
package app.common.danmaku.render.core.adapter;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;

import danmaku.core.DanmakuManager;
import danmaku.filter.DanmakuFilter;
import danmaku.model.Danmaku;
import danmaku.model.SpecialDanmaku;
import danmaku.util.DanmakuSize;

/**
 * Draws view-backed danmaku (SpecialDanmaku): the subclass creates a view holder per view type and
 * binds the item into it; the view is measured for the item's size and drawn onto the danmaku
 * canvas at the item's position. One holder per view type is reused for every item of that type.
 */
public abstract class BaseDanmakuAdapter extends DanmakuFilter<SpecialDanmaku> {

    /**
     * Keyed by view type; holders are kept for the adapter's lifetime.
     */
    private final SparseArray<ViewHolder> holders = new SparseArray<>();

    public abstract int getItemViewType(Object data);

    public abstract ViewHolder createViewHolder(int viewType);

    public abstract void bindViewHolder(int viewType, ViewHolder viewHolder, SpecialDanmaku danmaku);

    @Override
    public boolean accept(Danmaku danmaku) {
        return danmaku instanceof SpecialDanmaku;
    }

    @Override
    public DanmakuSize measure(SpecialDanmaku danmaku) {
        View view = bind(danmaku);
        // UNSPECIFIED in both directions lets the view take its natural size, which becomes the
        // item's size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return new DanmakuSize(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, SpecialDanmaku danmaku, DanmakuManager manager, float x, float y) {
        View view = bind(danmaku);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // save and restoreToCount undo the translate, so later drawing on the canvas is not
        // shifted by x and y.
        int saved = canvas.save();
        canvas.translate(x, y);
        view.draw(canvas);
        canvas.restoreToCount(saved);
    }

    private View bind(SpecialDanmaku danmaku) {
        int viewType = getItemViewType(danmaku.getData());
        ViewHolder holder = holders.get(viewType);
        if (holder == null) {
            holder = createViewHolder(viewType);
            holders.put(viewType, holder);
        }
        bindViewHolder(viewType, holder, danmaku);
        return holder.itemView;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
