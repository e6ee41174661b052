/*
 * Flat RecyclerView adapter over three lists, headers then items then footers, which getItem maps
 * onto one position range. Before an item is stored, the add and insert methods wire it to the
 * adapter's event bus and extras. They do not notify RecyclerView, so callers follow them with a
 * notify call. getItemViewType stores each item class's layout id in ViewBinderRegistry, and
 * onCreateViewHolder reads it back to inflate the row; binding and clicks are then handed back to
 * the item at the position.
 */
package app.adapter.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.event.EventBus;
import view.registry.ViewBinderRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于AdapterItem的简单adapter，支持header、普通item和footer
 * <br/>添加item时会触发 {@link AdapterItem#onAttach} 方法
 *
 */

public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ExtraSource {

	public interface LongClickListener {
		boolean onItemLongClick(AdapterItem item, int position);
	}

	public interface ClickListener {
		boolean onItemClick(AdapterItem item, int position);
	}

	protected Context context;
	private EventBus bus = new EventBus();
	private List<AdapterItem> items = new ArrayList<>();
	private List<AdapterItem> headerItems = new ArrayList<>();
	private List<AdapterItem> footerItems = new ArrayList<>();
	/**
	 * Values shared with every item through getExtra2; putExtra drops entries whose key or value
	 * is null.
	 */
	private Map<String, Object> extras = new HashMap<>();
	private LongClickListener longClickListener;
	private ClickListener clickListener;

	public void setClickListener(ClickListener listener) {
		this.clickListener = listener;
	}

	public ItemAdapter(Context context) {
		new ArrayList<>();
		this.context = context;
	}

	public EventBus getBus() {
		return bus;
	}

	/**
	 * Returns a copy, so adding to or removing from the returned list does not change the adapter.
	 */
	public List<AdapterItem> getItems() {

		return new ArrayList<>(items);
	}

	public List<AdapterItem> getHeaders() {

		return new ArrayList<>(headerItems);
	}

	public List<AdapterItem> getFooters() {

		return new ArrayList<>(footerItems);
	}

	public List<AdapterItem> getAllItems() {

		List<AdapterItem> ret = new ArrayList<>();
		ret.addAll(headerItems);
		ret.addAll(items);
		ret.addAll(footerItems);
		return ret;
	}

	@Override
	public int getItemCount() {
		return items.size() + headerItems.size() + footerItems.size();
	}

	@Override
	public int getItemViewType(int position) {

		// RecyclerView asks for the view type before it creates a holder, so this registration is
		// what lets onCreateViewHolder find the layout id for the type.
		AdapterItem holder = getItem(position);
		int type = ViewBinderRegistry.getViewType(holder.getClass());
		ViewBinderRegistry.getInstance().registerLayoutId(type, holder.getLayoutId());
		return type;
	}

	public void putExtra(String key, Object data) {

		if (key != null && data != null) {
			extras.put(key, data);
		}
	}

	public void putExtras(Map<String, Object> data) {
		if (data != null) {
			extras.putAll(data);
		}
	}

	/**
	 * The bus is set before onAttach so the item can subscribe there, but the host is set after
	 * it, so getExtra still returns null inside onAttach; the other add and insert methods follow
	 * the same order.
	 */
	public void addHeader(AdapterItem header) {

		header.setBus(bus);
		header.onAttach();
		header.setHost(this);//设置host
		headerItems.add(header);
	}

	public void removeHeader(AdapterItem item) {

		headerItems.remove(item);
	}

	public void addFooter(AdapterItem footer) {

		footer.setBus(bus);
		footer.onAttach();
		footer.setHost(this);//设置host
		footerItems.add(footer);
	}

	/**
	 * 在列表中插入某一项数据
	 * @param index 插入的index值
	 * @param item 待插入的数据
	 */
	public void insertItem(int index, AdapterItem item) {

		item.setBus(bus);
		item.onAttach();
		item.setHost(this); //填充
		items.add(index, item);
	}

	public void clearItems() {

		items.clear();
	}

	/**
	 *  按照header、普通item、footer的顺序取出指定位置的item
	 * @param index 位置
	 * @return 对应位置的item
	 */
	public AdapterItem getItem(int index) {
		// Example with 1 header, 3 items and 2 footers: index 0 is the header, 1 to 3 map to items
		// 0 to 2, and 4 and 5 map to footers 0 and 1; index 6 or more throws from the footer list.
		if (index < headerItems.size()) {
			return headerItems.get(index);
		} else if (index - headerItems.size() < items.size()) {
			return items.get(index - headerItems.size());
		} else {
			return footerItems.get(index - headerItems.size() - items.size());
		}
	}

	public void removeItem(int position) {

		// The position counts only normal items, not headers; out-of-range values are ignored and
		// nothing is notified.
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	public void addItem(AdapterItem item) {

		item.setBus(bus);
		item.onAttach();
		item.setHost(this);//设置host
		items.add(item);
	}

	@Override
	@NonNull
	public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		Class<?> clazz = ViewBinderRegistry.getViewTypeClass(viewType);
		int layoutResId = ViewBinderRegistry.getLayoutId(viewType);
		// A zero layout id means the item's getLayoutId supplied no layout, so view creation stops
		// here.
		if (layoutResId == 0) {
			throw new RuntimeException(clazz.getSimpleName() + " must override getlayoutId and layoutResId must != 0");
		}
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(layoutResId, parent, false);
		return new ItemViewHolder(view);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getExtra2(String key) {

		return (T) extras.get(key);
	}

	@Override
	public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
		AdapterItem item = getItem(position);
		item.bindView(holder, position);
	}

	/**
	 * RecyclerView calls this payload version on every bind, so the listeners are set again each
	 * time before binding; an empty payload list means a full bind through the two-argument
	 * version, and otherwise the item receives the payloads.
	 */
	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
		// The listener reads the holder's current adapter position when clicked, so it follows
		// rows that shift without a rebind.
		holder.itemView.setOnClickListener((v)-> {
			int pos = holder.getAdapterPosition();
			if (pos == RecyclerView.NO_POSITION) {
				return;
			}
			// A click listener returning true consumes the click; if it returns false, or no
			// listener is set, the item's onClick2 runs.
			if (clickListener != null) {
				boolean handle = clickListener.onItemClick(getItem(pos), pos);
				if (!handle) {
					getItem(pos).onClick2();
				}
			} else {
				getItem(pos).onClick2();
			}
		});

		if (longClickListener != null) {
			holder.itemView.setOnLongClickListener((v)-> {
				int pos = holder.getAdapterPosition();
				// Returns false, leaving the long press unconsumed, when the holder no longer has
				// an adapter position.
				return pos != RecyclerView.NO_POSITION && longClickListener.onItemLongClick(getItem(pos), pos);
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
}
