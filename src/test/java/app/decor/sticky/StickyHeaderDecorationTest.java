/*
 * Lays out a RecyclerView of five 100 px items under a StickyHeaderDecoration, whose header
 * adapter groups the items by header id. It then checks the item offsets and how many headers are
 * bound while drawing. A group opens where the id changes: rows 0 and 2 get 40 px of room above
 * them, while rows 1, 3 and 4 sit flush against the row before.
 */
package app.decor.sticky;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickyHeaderDecorationTest {

    /**
     * Header ids per row: two groups of two, then -1 for a last row that gets no header room in
     * the assertions.
     */
    private static final long[] GROUPS = {1, 1, 2, 2, -1};

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /**
     * Header adapter: a 40 px TextView per header, counting each bind so the test can see how many
     * headers were drawn.
     */
    static class Headers implements StickyAdapter<Holder> {
        int headersBound;

        public long getHeaderId(int position) { return GROUPS[position]; }

        public Holder onCreateViewHolder(ViewGroup parent) {
            TextView header = new TextView(parent.getContext());
            // The fixed 40 px height is the gap the decoration leaves above a group's first item.
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new Holder(header);
        }

        public void onBindViewHolder(Holder holder, int position) {
            headersBound++;
            ((TextView) holder.itemView).setText("group " + GROUPS[position]);
        }

        public int getItemCount() { return GROUPS.length; }
    }

    static class Items extends RecyclerView.Adapter<Holder> {
        public void onBindViewHolder(Holder holder, int position) {
        }

        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = new View(parent.getContext());
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new Holder(item);
        }

        public int getItemCount() { return GROUPS.length; }
    }

    @Test
    public void firstItemOfEachGroupGetsRoomForItsHeader() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Headers headers = new Headers();
        list.setAdapter(new Items());
        list.addItemDecoration(new StickyHeaderDecoration(headers));
        // An exact 480 by 2000 measure fits all rows (5 x 100 plus two 40 px gaps = 580), so every
        // row has a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        // Row 0 starts at 40, below its group's header.
        assertEquals(40, list.getChildAt(0).getTop());
        assertEquals(list.getChildAt(0).getBottom(), list.getChildAt(1).getTop());
        // Row 2 opens group 2, so it sits 40 px below row 1.
        assertEquals(list.getChildAt(1).getBottom() + 40, list.getChildAt(2).getTop());
        assertEquals(list.getChildAt(2).getBottom(), list.getChildAt(3).getTop());
        // Row 4's id is -1 and it gets no gap, so it follows row 3 directly.
        assertEquals(list.getChildAt(3).getBottom(), list.getChildAt(4).getTop());

        list.draw(new Canvas(Bitmap.createBitmap(480, 2000, Bitmap.Config.ARGB_8888)));
        // Drawing binds two headers, for groups 1 and 2; row 4 with id -1 binds none.
        assertEquals(2, headers.headersBound);
    }
}
