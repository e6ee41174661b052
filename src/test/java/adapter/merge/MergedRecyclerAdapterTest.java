/*
 * Checks that MergedRecyclerAdapter joins child adapters end to end. A merged position and view
 * type map back to the right child and its local values. A child's change notifications are
 * shifted by the row counts of the children before it. Removing a child shrinks the total and
 * drops its rows. Section's count field is not final, so the test can grow a child before
 * notifying.
 */
package adapter.merge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MergedRecyclerAdapterTest {

    /**
     * Minimal child adapter: every row reports the same view type, so a merged type can be
     * unpacked back to this value.
     */
    static class Section extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;
        final int type;

        Section(int count, int type) {
            this.count = count;
            this.type = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemViewType(int position) {
            return type;
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void sectionsShowInOrderAndChangesMoveByTheirOffset() {
        MergedRecyclerAdapter merged = new MergedRecyclerAdapter();
        Section first = new Section(3, 1);
        Section second = new Section(2, 7);
        merged.addAdapter(first);
        merged.addAdapter(second);

        assertEquals(5, merged.getItemCount());
        // Position 4 lies past first's three rows (0 to 2), so it is second's local row 4 - 3 = 1,
        // in adapter index 1.
        assertArrayEquals(new int[]{1, 1}, merged.resolvePosition(4));
        // The merged view type carries both the adapter index and the child's own type; the two
        // static helpers unpack each half.
        int type = merged.getItemViewType(4);
        assertEquals(1, MergedRecyclerAdapter.getAdapterIndex(type));
        assertEquals(7, MergedRecyclerAdapter.getLocalViewType(type));

        final List<String> seen = new ArrayList<>();
        merged.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                seen.add(positionStart + "+" + itemCount);
            }
        });
        // The count is raised before the notification, so the merged total already reads 7 when
        // the observer fires.
        second.count = 4;
        second.notifyItemRangeInserted(1, 2);
        // Local start 1 is shifted by first's 3 rows to merged start 4.
        assertEquals("[4+2]", seen.toString());
        assertEquals(7, merged.getItemCount());

        merged.removeAdapter(first);
        assertEquals(4, merged.getItemCount());
        // With first gone, second's four rows fill positions 0 to 3, so position 4 is out of range
        // and resolves to -1, -1.
        assertArrayEquals(new int[]{-1, -1}, merged.resolvePosition(4));
    }
}
