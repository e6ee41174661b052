/*
 * Two-level RecyclerView adapter: in the flat position list, each group item is followed by its
 * children. With child counts 2 and 3, group 0 is at position 0, its children at 1 and 2, group 1
 * at 3 and its children at 4 to 6. isGroupPosition, getGroupIndex and getChildIndex each walk the
 * groups in order to map a position back to this structure, and getItem, the click handlers and
 * the span lookup all rely on them. The constructor installs a grid layout whose group rows span
 * the full width. Subclasses fill the adapter through addGroup and addChild.
 */
package app.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.core.AdapterItem;
import app.adapter.core.ExtraSource;
import app.adapter.core.ItemViewHolder;
import app.adapter.event.EventBus;
import view.registry.ViewBinderRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GroupedAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ExtraSource {

    private EventBus bus;
    private Map<String, Object> extras;
    private List<AdapterItem> groups;
    /**
     * Children are keyed by the group item itself and looked up with the entry from groups, so a
     * child list only shows if addChild got the same group passed to addGroup.
     */
    private Map<AdapterItem, List<AdapterItem>> childrenByGroup;
    private GroupItemListener itemListener;
    private GroupMarker marker;
    protected Context context;

    public GroupedAdapter(Context context, RecyclerView recyclerView, int spanCount) {
        bus = new EventBus();
        extras = new HashMap<>();
        groups = new ArrayList<>();
        childrenByGroup = new HashMap<>();
        this.context = context;
        // Replaces any layout manager the RecyclerView already had; with spanCount 3, children
        // fill three per grid row while each group row spans all three columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GroupSpanLookup(spanCount));
        recyclerView.setLayoutManager(layoutManager);
    }

    public void putExtra(String key, Object data) {
        if (key != null && data != null) {
            extras.put(key, data);
        }
    }

    public EventBus getBus() {
        return bus;
    }

    public AdapterItem getItem(int index) {
        boolean isGroup = isGroupPosition(index);
        int group = getGroupIndex(index);
        AdapterItem ret;
        if (isGroup) {
            ret = getGroup(group);
        } else {
            int child = getChildIndex(index);
            ret = getChild(group, child);
        }
        return ret;
    }

    /**
     * froup tracks the position of the next group row. With child counts 2 and 3, froup becomes 3
     * after group 0, so position 3 is a group and positions 1 and 2 are children; froup++ then
     * moves it to 4, and group 1 brings it to 7.
     */
    public boolean isGroupPosition(int position) {

        if (position == 0) {
            return true;
        }
        int froup = 1;
        for (int i = 0; i < getGroupCount(); i++) {
            froup += getChildCount(i);
            if (position < froup) {
                return false;
            } else if (position == froup) {
                return true;
            }
            froup++;
        }
        return false;
    }

    /**
     * Same walk as isGroupPosition, but returns the offset from the group's first child: with
     * counts 2 and 3, position 5 gives 5 - 4 = 1; group rows return -1.
     */
    public int getChildIndex(int position) {
        if (position == 0) {
            return -1;
        }
        int froup = 1;
        for (int i = 0; i < getGroupCount(); i++) {
            int nextFroup = froup + getChildCount(i);
            if (position < nextFroup) {
                return position - froup;
            } else if (position == nextFroup) {
                return -1;
            }
            froup = nextFroup + 1;
        }
        return -1;
    }

    /**
     * Returns the group that a row belongs to, for the group row and its children alike: with
     * counts 2 and 3, positions 1 and 2 give 0, and position 3 gives 1 through the i + 1 branch.
     */
    public int getGroupIndex(int position) {
        if (position == 0) {
            return 0;
        }
        int froup = 1;
        for (int i = 0; i < getGroupCount(); i++) {
            froup += getChildCount(i);
            if (position < froup) {
                return i;
            } else if (position == froup) {
                return i + 1;
            }
            froup++;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // One row per group plus one per child, so counts 2 and 3 give 2 + 5 = 7 rows.
        int groupCount = getGroupCount();
        int ret = groupCount;
        for (int i = 0; i < groupCount; i++) {
            int t = getChildCount(i);
            ret += t;
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder can only find the layout id for view types this method has already
        // recorded.
        AdapterItem holder = getItem(position);
        int type = ViewBinderRegistry.getViewType(holder.getClass());
        ViewBinderRegistry.getInstance().registerLayoutId(type, holder.getLayoutId());
        return type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getExtra2(String key) {
        return (T) extras.get(key);
    }

    public AdapterItem getGroup(int groupPosition) {
        AdapterItem group = groups.get(groupPosition);
        // groups.get throws for an out-of-range index before this check runs; the check only
        // catches a null entry stored in the list.
        if (group == null) {
            throw new RuntimeException("get group item by invalid group position " + groupPosition + " , the total count is " +  groups.size());
        }
        return group;
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Class<?> clazz = ViewBinderRegistry.getViewTypeClass(viewType);
        int layoutResId = ViewBinderRegistry.getLayoutId(viewType);
        if (layoutResId == 0) {
            throw new RuntimeException(clazz.getSimpleName() + " must override getlayoutId and layoutResId must != 0");
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutResId, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        getItem(position).bindView(holder, position);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        // Maps the position from this bind to a group or a child and offers it to itemListener
        // first; a true result consumes the click, otherwise the item's onClick2 runs, as it also
        // does when no listener is set.
        holder.itemView.setOnClickListener((v)-> {
            if (itemListener != null) {
                boolean isGroup = isGroupPosition(position);
                int group = getGroupIndex(position);
                if (isGroup) {
                    boolean handle = itemListener.onGroupItem(getItem(position), group);
                    if (!handle) {
                        getItem(position).onClick2();
                    }
                } else {
                    int child = getChildIndex(position);
                    boolean handle = itemListener.onChildItem(getItem(position), group, child);
                    if (!handle) {
                        getItem(position).onClick2();
                    }
                }
            } else {
                getItem(position).onClick2();
            }
        });

        // The long-click listener is installed only while a marker is set, and it returns whatever
        // itemListener reports for the group or child; otherwise any earlier long-click listener
        // on the recycled view is cleared.
        if (marker != null) {
            holder.itemView.setOnLongClickListener((v)-> {
                boolean isGroup = isGroupPosition(position);
                int group = getGroupIndex(position);
                boolean handle;
                if (isGroup) {
                    handle = itemListener.onGroupItem(getItem(position), group);
                } else {
                    int child = getChildIndex(position);
                    handle = itemListener.onChildItem(getItem(position), group, child);
                }
                return handle;
            });
        } else {
            holder.itemView.setOnLongClickListener(null);
        }

        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            AdapterItem i = getItem(position);
            i.bindView(holder, position, payloads);
        }
    }

    public int getGroupCount() {
        return groups.size();
    }
    public int getChildCount(int groupPosition) {
        AdapterItem group = groups.get(groupPosition);
        if (group == null) {
            throw new RuntimeException("get child count by invalid group position " + groupPosition + " , the total count is " +  groups.size());
        }
        // A group that never received a child has no list in the map and counts as zero.
        List<AdapterItem> children = childrenByGroup.get(group);
        return children != null ? children.size() : 0;
    }

    public AdapterItem getChild(int groupPosition, int childPosition) {
        AdapterItem group = groups.get(groupPosition);
        if (group == null) {
            throw new RuntimeException("get child count by invalid group position " + groupPosition + " , the total count is " +  groups.size());
        }
        List<AdapterItem> children = childrenByGroup.get(group);
        // Any child index outside the group's list ends in a RuntimeException, including the -1
        // that getChildIndex returns for group rows.
        if (children == null || childPosition < 0 || childPosition >= children.size()) {
            throw new RuntimeException("get child count by invalid child position " + childPosition + " (group position is " + groupPosition + ")" + ", the total count is " +  groups.size());
        }
        return children.get(childPosition);
    }

    public void addGroup(AdapterItem item) {
        item.setBus(bus);
        item.onAttach();
        item.setHost(this);//设置host
        groups.add(item);
    }

    /**
     * The bus is set before onAttach so the child can subscribe there; the host is set after, so
     * getExtra returns null during onAttach.
     */
    private void insertChild(List<AdapterItem> children, AdapterItem item, int index) {
        item.setBus(bus);
        item.onAttach();
        item.setHost(this);
        children.add(index, item);
    }

    public void addChild(@NonNull AdapterItem group, @NonNull AdapterItem item) {
        List<AdapterItem> children = childrenByGroup.get(group);
        if (children == null) {
            children = new ArrayList<>();
            childrenByGroup.put(group, children);
        }
        insertChild(children, item, children.size());
    }

    /**
     * Does not notify RecyclerView; replaceSections follows it with notifyDataSetChanged.
     */
    public void clearGroups() {

        // Groups and their child lists are cleared together.
        groups.clear();
        childrenByGroup.clear();
    }

    class GroupSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private int span;
        public GroupSpanLookup(int spanCount) {
            span = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            // A group row takes the full span and so starts its own grid row; each child takes one
            // column.
            return isGroupPosition(position) ? span : 1;
        }
    }

    /**
     * Has no methods; only whether one is set matters, because a non-null marker switches on the
     * long-click listener.
     */
    public interface GroupMarker {

    }
    public interface GroupItemListener {
        /**
         * group的item既会有 click 事件，也会可能有长按事件
         * @param item 被点击的item数据对象
         * @param groupPosition 被点击的group的item所在的组
         * @return 是否被group item的点击事件处理，如果是处理，不会进行adapteritem的按键处理
         */
        boolean onGroupItem(AdapterItem item, int groupPosition);

        /**
         * child的item既会有 click 事件，也会可能有长按事件
         * @param item 被点击的item数据对象
         * @param groupPosition 被点击的group的item所在的组
         * @param childPosition 被点击的child在组内的位置
         * @return 是否被group item的点击事件处理，如果是处理，不会进行adapteritem的按键处理
         */
        boolean onChildItem(AdapterItem item, int groupPosition, int childPosition);
    }
}
