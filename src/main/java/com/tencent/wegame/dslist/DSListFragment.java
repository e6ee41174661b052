/*
 * Builds a list page from fragment arguments: parseArgs reads the layout id, data loader, header
 * configs, footer item classes, adapter class and flags, and onLayoutInflated wires the list view,
 * builds the adapter, adds header and footer items and subscribes to the adapter's event bus.
 * loadData asks the DataLoader for a page, either a reset with no token or the next page with
 * nextPageToken. onDataLoaded then applies the result on the main thread and updates the paging
 * state and footer items. Heights of header views are tracked so the empty item can be sized to
 * fill the rest of the visible height. Context values set before the adapter exists wait in
 * contextData until buildAdapter copies them in.
 */
package com.tencent.wegame.dslist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;

import com.tencent.wegame.core.update.threadpool.MainHandler;

import app.adapter.data.ObjectAdapter;
import app.adapter.core.AdapterItem;
import app.adapter.core.ExtraSource;
import app.adapter.event.EventListener2;
import view.registry.ViewBinderRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过 arguments 配置创建标准列表页面的 Fragment 基类。
 *
 * 基类实现了标准列表的标准功能：
 *   (1) 支持空白页面；
 *   (2) 支持下拉刷新；
 *   (3) 支持上拉加载更多；
 *   (4) 支持自定义上拉加载更多条目样式；
 *   (5) 支持页面逻辑层插入多组 AdapterItem；
 *   (6) 支持页面扩展逻辑插入多组 ListDelegate，并将其转化为 AdapterItem；
 *   (7) 支持配置实际获取列表数据的 DataLoader；
 */
public class DSListFragment extends DSSmartLoadFragment implements ExtraSource, EventListener2 {
    // backing data
    protected int layoutResId;
    /**
     * Instantiated by createAdapter with one Context constructor argument; the
     * "_bean_adapter_clazz" argument replaces it.
     */
    protected Class<? extends ObjectAdapter> adapterClazz = ObjectAdapter.class;
    /**
     * Kept when "_ds_bean_source_clazz" is absent, is not a Class, or instantiation returns null.
     */
    protected DataLoader beanSource = new EmptyDataLoader();
    /**
     * Filled from the "_ds_params" bundle and copied into the adapter after the raw arguments, so
     * a key present in both takes the value from here.
     */
    protected Map<String, Object> params = new HashMap<>();
    /**
     * Each config yields one ListDelegate and one header item in createHeaderItems, in list order.
     */
    protected List<HeaderConfig> headerConfigs = new ArrayList<>();
    /**
     * When null, the child-attach listener is never installed, so updateHeaderHeight, which uses
     * this item, only runs while it is set.
     */
    protected ResizableItem emptyItem;
    protected LoadMoreItem loadMoreItem;
    protected HitBottomItem hitBottomItem;
    /**
     * Set only by a successful load whose hasMore is true, and sent to the loader only for
     * non-reset loads; a later result with hasMore false leaves it unchanged.
     */
    protected Object nextPageToken;
    protected boolean hasMore;
    /**
     * Either this flag or a loadMoreItem lets the scroll listener trigger next-page loads.
     */
    protected boolean autoLoadMore;
    protected boolean alwaysDisallowPullDown;

    // view data
    protected View rootView;
    protected ObjectAdapter adapter;
    protected DSListView refreshableRecycler;
    /**
     * Delegates in the same order as their header items; each one is told when every load starts
     * and finishes.
     */
    protected List<ListDelegate> headers = new ArrayList<>();
    /**
     * Copied from hasMore after a load that leaves items in the list, and cleared when the list is
     * empty or a full reload begins; the scroll listener checks it.
     */
    protected boolean loadMoreEnabled = false;
    /**
     * refreshing and loadingMore are set in loadData and cleared in onDataLoaded; each
     * refresh-listener callback returns early while the other kind of load is in flight.
     */
    protected boolean refreshing = false;
    protected boolean loadingMore = false;
    /**
     * Shows error messages that the page has no other place to display.
     */
    protected MessageShower toaster = new ToastMessenger();

    // 保留一份上下文数据直到 build adapter 完成
    private Map<String, Object> contextData;

    // 计算列表在窗口中可用的高度，取不到时使用 RecyclerView 自身的高度
    private int computeVisibleHeight() {
        // Each missing piece (no activity, window or decor view, zero decor height, or offsets
        // that use up all the height) falls back to the RecyclerView's own height.
        Activity activity = getActivity();
        if (activity == null) {
            return refreshableRecycler.getRecyclerView().getHeight();
        }

        Window window = activity.getWindow();
        if (window == null) {
            return refreshableRecycler.getRecyclerView().getHeight();
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return refreshableRecycler.getRecyclerView().getHeight();
        }

        int decorViewHeight = decorView.getHeight();
        if (decorViewHeight <= 0) {
            return refreshableRecycler.getRecyclerView().getHeight();
        }

        int topOffset = ViewUtils.getMaxTopOffset(refreshableRecycler.getRecyclerView(), decorView);
        int bottomOffset = ViewUtils.getMaxBottomOffset(refreshableRecycler.getRecyclerView(), decorView);
        // For example, a decor height of 1920 with a top offset of 210 and a bottom offset of 150
        // gives 1560.
        int usefulHeight = decorViewHeight - topOffset - bottomOffset;
        if (usefulHeight <= 0) {
            return refreshableRecycler.getRecyclerView().getHeight();
        }

        return usefulHeight;
    }

    /**
     * Puts the page into its first-load state: pull-down and load-more are disabled and the empty
     * item gets its size back. The adapter is then redrawn and a non-manual reset load starts.
     */
    @Override
    protected void onContentLoaded() {
        super.onContentLoaded();
        refreshableRecycler.setRefreshEnabled3(false);
        loadMoreEnabled = false;
        refreshableRecycler.setLoadMoreEnabled(loadMoreEnabled);
        if (emptyItem != null) {
            emptyItem.enableSize();
        }
        adapter.notifyDataSetChanged();
        loadData(true, false);
    }

    /**
     * Adds the footers in this order: empty item, load-more item, hit-bottom item, then the
     * subclass's fixed items. Each class is registered with the view binder registry before it is
     * added. onLayoutInflated calls this after attachBodyItems, so headers come before footers.
     */
    protected void registerItems() {
        if (emptyItem != null) {
            ViewBinderRegistry.getInstance().registerViewType(emptyItem.getClass());
            adapter.addFooter(emptyItem);
        }

        if (loadMoreItem != null) {
            ViewBinderRegistry.getInstance().registerViewType(loadMoreItem.getClass());
            adapter.addFooter(loadMoreItem);
        }

        if (hitBottomItem != null) {
            ViewBinderRegistry.getInstance().registerViewType(hitBottomItem.getClass());
            adapter.addFooter(hitBottomItem);
        }
        for (AdapterItem item: createFixedItems()) {
            ViewBinderRegistry.getInstance().registerViewType(item.getClass());
            adapter.addFooter(item);
        }
    }

    /**
     * Adds the items produced from header configs as adapter headers, registering each item's
     * class first.
     */
    protected void attachBodyItems() {
        for (AdapterItem item: createHeaderItems()) {
            ViewBinderRegistry.getInstance().registerViewType(item.getClass());
            adapter.addHeader(item);
        }
    }

    /**
     * Subclass hook for extra footers placed after the built-in ones; returns none by default.
     */
    @NonNull
    protected List<AdapterItem> createFixedItems() {
        return new ArrayList<>();
    }

    @NonNull
    protected List<AdapterItem> createHeaderItems() {
        List<AdapterItem> items = new ArrayList<>();
        // Each call appends to headers as a side effect, so one delegate exists per header item
        // built.
        for (HeaderConfig cfg: headerConfigs) {
            ListDelegate delegate = cfg.createDelegate();
            headers.add(delegate);
            // The delegate's context looks values up in the config's own params bundle first, then
            // in this fragment's extras.
            items.add(delegate.createAdapter(this, new FragmentArgsContext(this, cfg.params)));
        }
        return items;
    }

    protected ObjectAdapter createAdapter() {
        // Looks for an adapterClazz constructor taking a single Context and passes getContext().
        return ViewUtils.createInstanceWithArgs(adapterClazz, new Class[] {
                Context.class
        }, getContext());
    }

    /**
     * Must run after the adapter field is assigned, since subscribeEvent registers on the
     * adapter's bus; onEvent handles each of these names.
     */
    protected void subscribeEvents() {
        subscribeEvent("_evt_pull_down_to_refresh");
        subscribeEvent("_evt_center_loading_to_refresh");
        subscribeEvent("_evt_notify_data_set_changed");
        subscribeEvent("_evt_notify_item_changed");

        subscribeEvent("_evt_notify_item_changed_by_pos");
        subscribeEvent("_evt_notify_item_changed_by_item");
        subscribeEvent("_evt_notify_item_changed_by_selected_item");

        // context data
        subscribeEvent("_evt_set_context_data");

        // header delegate
        subscribeEvent("_evt_notify_header_refresh_by_clazz");
    }

    /**
     * Extras are layered in order: fragment arguments, then params, then the four size and height
     * providers, then contextData. Each later layer overwrites earlier values for the same key, so
     * values saved before the adapter existed take precedence.
     */
    protected ObjectAdapter buildAdapter() {
        final ObjectAdapter adapter = createAdapter();

        // 首先从 fragment arguments 中取出自定义上下文数据
        Bundle args = getArguments();
        if (args != null) {
            for (String key: args.keySet()) {
                Object value = args.get(key);
                adapter.putExtra(key, value);
            }
        }

        // 然后添加 params 中的上下文数据
        adapter.putExtras(params);

        // Computed at call time from childHeights, so it reflects the latest measurements; a
        // header position with no recorded height counts as 0.
        adapter.putExtra("_ctx_header_total_height_provider", new ResultCallable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int totalHeight = 0;
                for (int i = 0; i < adapter.getHeaders().size(); i++) {
                    totalHeight += childHeights.get(i, 0);
                }
                return totalHeight;
            }
        });

        adapter.putExtra("_ctx_header_size_provider", new ResultCallable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return adapter.getHeaders().size();
            }
        });

        adapter.putExtra("_ctx_body_size_provider", new ResultCallable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return adapter.getItems().size();
            }
        });

        adapter.putExtra("_ctx_footer_size_provider", new ResultCallable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return adapter.getFooters().size();
            }
        });

        // 将 adapter 创建前保存在 contextData 中的数据放入 adapter
        adapter.putExtras(contextData);

        // contextData keeps its entries after this copy; getExtra2 and setContextData use the
        // adapter from now on.
        return adapter;
    }

    public ObjectAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutResId() {
        return layoutResId;
    }

    /**
     * Registers this fragment as a listener on the adapter's bus, so the adapter must already be
     * built.
     */
    protected void subscribeEvent(String name) {
        adapter.getBus().register(name, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listeners added in onLayoutInflated; the child-attach listener was only
        // added when emptyItem is non-null, and the same check applies here.
        if (refreshableRecycler != null) {
            refreshableRecycler.getRecyclerView().removeOnScrollListener(scrollListener);
            if(emptyItem != null){
                refreshableRecycler.getRecyclerView().removeOnChildAttachStateChangeListener(childAttachListener);
            }
        }
    }

    /**
     * Maps adapter positions of header views to their heights; key -1 holds the current visible
     * list height, used to size the empty item.
     */
    private SparseIntArray childHeights = new SparseIntArray();

    /**
     * Installed only when an empty item exists, and records header heights as header views attach.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The visible height is refreshed on every attach, because window insets or offsets
            // may have changed since the last one.
            childHeights.put(-1, computeVisibleHeight()); // 记录一个屏幕高度，用来计算高度差
            int pos = refreshableRecycler.getRecyclerView().getChildAdapterPosition(view);
            // Only header positions get a layout listener and a recorded height; other children
            // still trigger a recompute with the current values.
            if (pos >= 0 && pos < adapter.getHeaders().size()) {
                view.addOnLayoutChangeListener(layoutChangeListener);
                childHeights.put(pos, view.getHeight());
            }
            updateHeaderHeight(view);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Removing is called on every detached view, including ones that never had the
            // listener added.
            view.removeOnLayoutChangeListener(layoutChangeListener);
        }
    };

    /**
     * Keeps a header's recorded height current when its layout changes after attach, for example
     * when its content grows.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 更新指定position child的高度
            int pos = refreshableRecycler.getRecyclerView().getChildAdapterPosition(v);
            // The view's adapter position, read just above, can be -1 (RecyclerView.NO_POSITION)
            // during removal, and that would overwrite the visible-height key.
            childHeights.put(-1, computeVisibleHeight()); // 记录一个屏幕高度，用来计算高度差
            childHeights.put(pos, v.getHeight());
            updateHeaderHeight(v);
        }
    };

    // 已经发送出去的 header 总高度
    private int lastTotalHeight = -1;

    /**
     * Sums the recorded header heights. When the sum differs from the last value sent, it posts a
     * header-height event; lastTotalHeight starts at -1 so the first sum, even 0, is always sent.
     * It then sizes the empty item to the remaining visible height, clamped at 0. Example: visible
     * height 1560 with headers of 400 and 300 gives a total of 700 and an empty item of 860;
     * headers totalling 1800 give 0. Both updates are posted so they run after the current attach
     * or layout pass.
     */
    private void updateHeaderHeight(View v) {
        int totalHeight = 0;
        // 获取总的header高度
        for (int i = 0; i < adapter.getHeaders().size(); i++) {
            // SparseIntArray.get returns 0 for positions not yet measured.
            totalHeight += childHeights.get(i);
        }
        // 如果 header 总高度没有变化，就不用发送消息
        if (totalHeight != lastTotalHeight) {
            lastTotalHeight = totalHeight;
            final int finalTotalHeight = totalHeight;
            v.post(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent("_evt_header_total_height_update", finalTotalHeight);
                }
            });
        }
        int shouldHeight =  childHeights.get(-1, 0) - totalHeight;
        if (shouldHeight < 0) {
            shouldHeight = 0;
        }
        if (shouldHeight != emptyItem.getHeight()) {
            final int finalShouldHeight = shouldHeight;
            v.post(new Runnable() {
                @Override
                public void run() {
                    emptyItem.setHeight(finalShouldHeight);
                    // indexOf over all items gives the empty item's absolute position, counting
                    // headers and body items before it.
                    adapter.notifyItemChanged(adapter.getAllItems().indexOf(emptyItem));
                }
            });
        }
    }

    /**
     * Events are dropped without notice until the adapter is built.
     */
    protected void dispatchEvent(String name, Object args) {
        if (adapter != null) {
            adapter.getBus().dispatch(this, name, args);
        }
    }

    /**
     * Returns false when the superclass rejects the bundle, when the layout id is missing or not
     * positive, or when any step throws. A configured class whose instance has the wrong type
     * fails its cast here and is caught below.
     */
    @Override
    protected boolean parseArgs(Bundle bundle) {
        if (!super.parseArgs(bundle)) {
            return false;
        }

        try {
            // getInt returns 0 for an absent key, so a missing layout id fails the check below.
            int layoutResId = bundle.getInt("_ds_layout_res_id");
            if (layoutResId <= 0) {
                Log.e(TAG, String.format("[parseArgs] INVALID: args[%s]=%s", "_ds_layout_res_id", layoutResId));
                return false;
            }else {
                this.layoutResId = layoutResId;
            }

            Serializable obj = bundle.getSerializable("_ds_bean_source_clazz");
            // Class-valued arguments are used only when they are actually Class objects; any other
            // value leaves the current default in place.
            if (obj instanceof Class) {
                // 使用自定义的 beanSource
                DataLoader bs = (DataLoader) ViewUtils.createInstance((Class<?>) obj);
                if (bs != null) {
                    beanSource = bs;
                }
            }

            // 从 Fragment 中读取要传递的数据
            Bundle bundleParams = bundle.getBundle("_ds_params");
            // Every entry of the nested bundle is copied into params as is.
            if (bundleParams != null) {
                for (String key: bundleParams.keySet()) {
                    params.put(key, bundleParams.get(key));
                }
            }

            // The configs are appended, so they follow any configs already in the list.
            ArrayList<HeaderConfig> headerConfigList = bundle.getParcelableArrayList("_ds_header_cfg_list");
            if (headerConfigList != null) {
                headerConfigs.addAll(headerConfigList);
            }

            // The item classes below are instantiated with getContext(), so the fragment's context
            // must be available when parseArgs runs.
            obj = bundle.getSerializable("_ds_empty_item_clazz");
            if (obj instanceof Class) {
                // 使用自定义的
                emptyItem = (ResizableItem) ViewUtils.createInstanceWithArgs((Class<?>) obj, new Class[]{
                        Context.class
                }, getContext());
            }

            obj = bundle.getSerializable("_ds_hit_bottom_clazz");
            if (obj instanceof Class) {
                // 使用自定义的
                hitBottomItem = (HitBottomItem) ViewUtils.createInstanceWithArgs((Class<?>) obj, new Class[]{
                        Context.class
                }, getContext());
            }

            obj = bundle.getSerializable("_ds_load_more_clazz");
            if (obj instanceof Class) {
                // 使用自定义的
                loadMoreItem = (LoadMoreItem) ViewUtils.createInstanceWithArgs((Class<?>) obj, new Class[]{
                        Context.class
                }, getContext());
            }

            obj = bundle.getSerializable("_bean_adapter_clazz");
            if (obj instanceof Class) {
                // 使用自定义的
                adapterClazz = (Class<? extends ObjectAdapter>) obj;
            }

            obj = bundle.getSerializable("_ds_toast");
            if (obj instanceof Class) {
                // 使用自定义的
                MessageShower toaster = (MessageShower) ViewUtils.createInstance((Class<?>) obj);
                if (toaster != null) {
                    this.toaster = toaster;
                }
            }

            // 是否自动加载更多
            autoLoadMore = bundle.getBoolean("_ds_auto_load_more", false);
            // Both flags default to false when absent.
            alwaysDisallowPullDown = bundle.getBoolean("_ds_always_disallow_pull_down", false);
            return true;
        }catch (Exception e) {
            Log.e(TAG, String.format("[parseArgs] EXCEPTION: e=%s", e));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Order matters: listeners are attached, then the adapter is built, then headers, footers and
     * event subscriptions are added to it, and only then is it handed to the list view. Each
     * listener is removed before it is added so a repeated inflation does not register it twice.
     */
    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);

        rootView = view;

        // The inflated layout must contain a DSListView with this id.
        refreshableRecycler = (DSListView) view.findViewById(DSListIds._refreshable_recycler_view_);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        refreshableRecycler.getRecyclerView().setLayoutManager(layoutManager);

        refreshableRecycler.getRecyclerView().removeOnScrollListener(scrollListener);
        refreshableRecycler.getRecyclerView().addOnScrollListener(scrollListener);

        if(emptyItem != null){
            refreshableRecycler.getRecyclerView().removeOnChildAttachStateChangeListener(childAttachListener);
            refreshableRecycler.getRecyclerView().addOnChildAttachStateChangeListener(childAttachListener);
        }

        refreshableRecycler.setDSRefreshListener(refreshListener);

        adapter = buildAdapter();
        attachBodyItems();
        registerItems();
        subscribeEvents();

        refreshableRecycler.setDSAdapter(adapter);
    }

    /**
     * Delegates are notified of every result, success or failure, before the list changes.
     * errorShown tracks whether the error already appears in the load-more or empty item, which
     * suppresses the toast.
     */
    protected void onDataLoaded(boolean isReset, boolean manual, int errCode, String message, DataLoader.LoadResult data) {
        // 回调 Delegate
        for (ListDelegate delegate: headers) {
            delegate.onLoadFinished(isReset, manual, errCode, message, data);
        }
        // 页面上是否已经显示了错误
        boolean errorShown = false;

        // 结束下拉刷新和加载更多状态
        if (isReset) {
            // 停止下拉刷新Loading
            refreshableRecycler.finishRefresh();
            // Clears the guard that makes the refresh listener's onLoadMore return early.
            refreshing = false;
        } else {
            // 停止加载更多
            refreshableRecycler.finishLoadMore();
            // Clears the guard that makes the refresh listener's onRefresh return early.
            loadingMore = false;

            // 设置加载更多的提示
            if (loadMoreItem != null) {
                // On success the load-more item is reset; on failure it shows the error with a
                // retry that starts a manual next-page load.
                if (errCode == 0) {
                    loadMoreItem.reset();
                } else {
                    errorShown = true;
                    loadMoreItem.setError(errCode, message, new Runnable() {
                        @Override
                        public void run() {
                            loadData(false, true);
                        }
                    });
                }
                adapter.notifyItemChanged(adapter.getAllItems().indexOf(loadMoreItem));
            }
        }

        // 加载成功时更新列表数据
        if (errCode == 0) {
            // hasMore and nextPageToken change only on success, so a failed load keeps the
            // previous paging state.
            hasMore = data.hasMore;
            if (hasMore) {
                nextPageToken = data.pageKey;
            }
            // The reset path replaces the body and sends the smallest matching notifications.
            // Example with 2 headers: old 10 items and new 4 gives changed 2..5 and 6 removed from
            // position 6. Old 3 and new 8 gives 3 changed at 2 and 5 inserted at 5. An empty old
            // list gets a full redraw.
            if (isReset) {
                int headerSize = adapter.getHeaders().size();
                int oldCount = adapter.getItems().size();
                // On success data.items must be non-null, because its size is read without a
                // check.
                int newCount = data.items.size();

                adapter.clearItems();
                adapter.addObjects(data.items, new TitleResolver(data));

                if (oldCount > newCount) {
                    adapter.notifyItemRangeChanged(headerSize, newCount);
                    adapter.notifyItemRangeRemoved(headerSize + newCount, oldCount - newCount);
                } else if (oldCount < newCount) {
                    if (oldCount == 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemRangeChanged(headerSize, oldCount);
                        adapter.notifyItemRangeInserted(headerSize + oldCount, newCount - oldCount);
                    }
                } else {
                    adapter.notifyItemRangeChanged(headerSize, newCount);
                }
            } else {
                int headerSize = adapter.getHeaders().size();
                int oldCount = adapter.getItems().size();
                // Appended items start right after the existing body. Example: 2 headers and 20
                // items already shown put 10 new ones at positions 22 to 31.
                adapter.addObjects(data.items, new TitleResolver(data));
                adapter.notifyItemRangeInserted(headerSize + oldCount, data.items.size());
            }
        }

        // An empty body shows errCode and message in the empty item and counts as shown even when
        // errCode is 0, so no toast follows.
        if (adapter.getItems().isEmpty()) {
            refreshableRecycler.setRefreshEnabled3(!alwaysDisallowPullDown);
            loadMoreEnabled = false;
            refreshableRecycler.setLoadMoreEnabled(loadMoreEnabled);
            if (emptyItem != null) {
                emptyItem.setPageInfo(errCode, message);
                adapter.notifyItemChanged(adapter.getAllItems().indexOf(emptyItem));
                errorShown = true;
            }
        } else {
            refreshableRecycler.setRefreshEnabled3(!alwaysDisallowPullDown);
            // The list view's own load-more is used only without a loadMoreItem; otherwise it
            // stays off and the scroll listener pages through loadMoreEnabled.
            if (loadMoreItem == null) {
                refreshableRecycler.setLoadMoreEnabled(hasMore);
            } else {
                refreshableRecycler.setLoadMoreEnabled(false);
            }
            loadMoreEnabled = hasMore;
            if (emptyItem != null) {
                emptyItem.disableSize();
                adapter.notifyItemChanged(adapter.getAllItems().indexOf(emptyItem));
            }
        }

        // 如果页面上已经有错误的描述了，就不再需要 toast 显示了
        if (errCode != 0 && !errorShown) {
            // A toast appears only for an error not shown on the page, with an attached context
            // and a non-empty message.
            Context context = getContext();
            if (context != null) {
                if (!TextUtils.isEmpty(message)) {
                    toaster.showMessage(context, message);
                }
            }
        }

        if (hitBottomItem != null) {
            // The hit-bottom item is enabled only when items exist and no further page is
            // expected.
            hitBottomItem.setEnabled(!adapter.getItems().isEmpty() && !hasMore);
            adapter.notifyItemChanged(adapter.getAllItems().indexOf(hitBottomItem));
        }
    }

    /**
     * Before the adapter exists, values wait in contextData until buildAdapter copies them in.
     */
    protected void putContextValue(String key, Object value) {
        if (adapter != null) {
            adapter.putExtra(key, value);
        } else {
            contextData.put(key, value);
        }
    }

    /**
     * Handles the bus events registered in subscribeEvents; unknown names are ignored.
     */
    @Override
    public void onEvent(Object sender, String name, Object args) {
        switch (name) {
            case "_evt_pull_down_to_refresh":
                // A Boolean true, or any non-Boolean value, starts the list view's pull-down
                // refresh. false calls the refresh listener's onLoadMore, which runs a manual
                // reset load unless one is already in flight.
                if (args instanceof Boolean) {
                    boolean inc = (Boolean)args;
                    if (inc) {
                        refreshableRecycler.startRefresh();
                    } else {
                        refreshListener.onLoadMore();
                    }
                } else {
                    refreshableRecycler.startRefresh();
                }
                break;
            case "_evt_center_loading_to_refresh":
                // Empties the body and returns to the first-load state of onContentLoaded before a
                // non-manual reset load.
                adapter.clearItems();
                refreshableRecycler.setRefreshEnabled3(false);
                loadMoreEnabled = false;
                refreshableRecycler.setLoadMoreEnabled(loadMoreEnabled);
                if (emptyItem != null) {
                    emptyItem.enableSize();
                }
                adapter.notifyDataSetChanged();
                loadData(true, false);
                break;
            case "_evt_notify_data_set_changed":
                adapter.notifyDataSetChanged();
                break;
            case "_evt_notify_item_changed":
                // The sender is located by identity among all items, and args is passed on as the
                // change payload.
                if (sender instanceof AdapterItem) {
                    AdapterItem target = (AdapterItem)sender;
                    List<AdapterItem> allItems = adapter.getAllItems();
                    int index = -1;
                    for (int i = 0; i < allItems.size(); i++) {
                        if (allItems.get(i) == target) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        adapter.notifyItemChanged(index, args);
                    }
                }
                break;
            case "_evt_notify_item_changed_by_pos":
                // Expects [position, optional payload]. The position is absolute in the adapter,
                // headers included; a missing, non-Integer or negative position is ignored.
                if (args instanceof List) {
                    List<Object> params = (List<Object>)args;
                    int pos = -1;
                    int params_len = params.size();
                    if (params_len > 0) {
                        Object posObj = params.get(0);
                        if (posObj instanceof Integer) {
                            pos = (Integer) posObj;
                        }
                    }
                    if (pos >= 0) {
                        Object realPayload = params_len > 1 ? params.get(1) : null;
                        adapter.notifyItemChanged(pos, realPayload);
                    }
                }
                break;
            // Expects [item, optional payload]; the item is matched by identity, not equals, and
            // an item not in the adapter is ignored.
            case "_evt_notify_item_changed_by_item":
                if (args instanceof List) {
                    List<Object> params = (List<Object>)args;
                    int params_len = params.size();
                    if (params_len > 0) {
                        Object posObj = params.get(0);
                        if (posObj instanceof AdapterItem) {
                            AdapterItem target = (AdapterItem) posObj;
                            List<AdapterItem> allItems = adapter.getAllItems();
                            int index = -1;
                            for (int i = 0; i < allItems.size(); i++) {
                                if (allItems.get(i) == target) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0) {
                                Object realPayload = params_len > 1 ? params.get(1) : null;
                                adapter.notifyItemChanged(index, realPayload);
                            }
                        }
                    }
                }
                break;
            // Expects [predicate, optional payload]; only the first item the predicate accepts is
            // notified.
            case "_evt_notify_item_changed_by_selected_item":
                if (args instanceof List) {
                    List<Object> params = (List<Object>)args;
                    int params_len = params.size();
                    if (params_len > 0) {
                        Object posObj = params.get(0);
                        if (posObj instanceof Predicate) {
                            Predicate predicate = (Predicate) posObj;
                            List<AdapterItem> allItems = adapter.getAllItems();
                            int index = -1;
                            for (int i = 0; i < allItems.size(); i++) {
                                if (predicate.test(allItems.get(i))) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0) {
                                Object realPayload = params_len > 1 ? params.get(1) : null;
                                adapter.notifyItemChanged(index, realPayload);
                            }
                        }
                    }
                }
                break;
            // Merges the map into the adapter extras, or into contextData before the adapter
            // exists.
            case "_evt_set_context_data":
                if (args instanceof Map) {
                    Map map = (Map) args;
                    setContextData(map);
                }
                break;
            // Expects [class, isReset default true, manual default false]. Only the first matching
            // delegate gets the refresh state; no data is loaded.
            case "_evt_notify_header_refresh_by_clazz":
                if (args instanceof List) {
                    List<Object> params = (List<Object>)args;
                    int params_len = params.size();
                    if (params_len > 0) {
                        Object clazzObj = params.get(0);
                        if (clazzObj instanceof Class) {
                            ListDelegate delegate = findHeaderByClass((Class<?>)clazzObj);
                            if (delegate != null) {
                                boolean isReset = true;
                                if (params_len > 1 && params.get(1) instanceof Boolean) {
                                    isReset = (boolean)params.get(1);
                                }
                                boolean manual = false;
                                if (params_len > 2 && params.get(2) instanceof Boolean) {
                                    manual = (boolean)params.get(2);
                                }
                                delegate.onRefreshState(isReset, manual);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns the first delegate that is an instance of clazz, so subclasses match too; returns
     * null for a null class or no match.
     */
    @Nullable
    protected ListDelegate findHeaderByClass(Class<?> clazz) {
        if (clazz == null) return null;

        for (int i = 0; i < headers.size(); i++) {
            ListDelegate header = headers.get(i);
            if (clazz.isInstance(header)) {
                return header;
            }
        }
        return null;
    }

    /**
     * Notifies delegates, sets the matching in-flight flag, and for a next-page load switches the
     * load-more item to its no-more state while loading. A reset load sends a null page token. The
     * loader's callback is reposted to the main thread and dropped if the fragment is already
     * destroyed. This method has no guard against overlapping loads; its callers check the flags.
     */
    protected void loadData(boolean isReset, boolean manual) {
        for (ListDelegate delegate: headers) {
            delegate.onRefreshState(isReset, manual);
        }
        if (isReset) {
            refreshing = true;
        } else {
            loadingMore = true;
            // 如果是加载更多，需要修改状态
            if (loadMoreItem != null) {
                loadMoreItem.setNoMore();
                adapter.notifyItemChanged(adapter.getAllItems().indexOf(loadMoreItem));
            }
        }
        beanSource.load(adapter, isReset, manual, isReset ? null : nextPageToken, (errCode, message, data) -> {
            MainHandler.post(() -> {
                if (alreadyDestroyed()) return;
                onDataLoaded(isReset, manual, errCode, message, data);
            });
        });
    }

    /**
     * Reads from the adapter once it is built, otherwise from contextData.
     */
    @Override
    public <T> T getExtra2(String key) {
        if (adapter != null) {
            return adapter.getExtra2(key);
        }
        return (T) contextData.get(key);
    }

    /**
     * A null map is ignored.
     */
    protected void setContextData(Map<String, Object> map) {
        if (map == null) {
            return;
        }

        if (adapter != null) {
            adapter.putExtras(map);
        } else {
            contextData.putAll(map);
        }
    }

    /**
     * Starts a next-page load once the last visible position reaches three before the first
     * footer. Example: 30 items in total with 4 footers gives a threshold of 23.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private Runnable loadMoreRunnable = new Runnable() {
            @Override
            public void run() {
                if (DSListFragment.this.refreshListener != null) {
                    // onRefresh runs a manual non-reset load, which fetches the next page, unless
                    // a next-page load is already in flight.
                    DSListFragment.this.refreshListener.onRefresh();
                }
            }
        };

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 看看需不需要自动加载更多
            if (loadMoreEnabled && (autoLoadMore || loadMoreItem != null)) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
                    int ten = adapter.getItemCount() - adapter.getFooters().size() - 3;
                    if (linearLayoutManager.findLastVisibleItemPosition() >= ten) {
                        // 不必每次都加
                        recyclerView.removeCallbacks(loadMoreRunnable);
                        // Removing any pending run before posting keeps a burst of scroll
                        // callbacks from queuing more than one run.
                        recyclerView.post(loadMoreRunnable);
                    }
                }
            }
        }
    };

    /**
     * onRefresh starts a manual next-page load and onLoadMore a manual reset load; each returns
     * early while the other kind of load is still in flight.
     */
    private DSListView.RefreshListener refreshListener = new DSListView.RefreshListener() {
        @Override
        public void onRefresh() {
            if (loadingMore) {
                return;
            }
            loadData(false, true);
        }

        @Override
        public void onLoadMore() {
            if (refreshing) {
                return;
            }
            loadData(true, true);
        }
    };

    /**
     * contextData is created here so putContextValue, setContextData and getExtra2 work before the
     * adapter is built.
     */
    public DSListFragment() {
        super();
        contextData = new HashMap();
    }

    /**
     * Gives the adapter a text for each loaded object, taken from the load result's messages by
     * that object.
     */
    private static class TitleResolver implements ObjectAdapter.TextProvider {
        @NonNull
        private DataLoader.LoadResult result;

        public TitleResolver(@NonNull DataLoader.LoadResult result) {
            this.result = result;
        }

        @Override
        public String getText(Object o) {
            return result.messages.get(o);
        }
    }

    /**
     * Lookup for one header delegate: a key present in its config bundle wins, even when mapped to
     * null; any other key falls back to the fragment's extras.
     */
    private static class FragmentArgsContext implements ExtraSource {
        @NonNull
        private final DSListFragment fragment;
        @NonNull
        private final Bundle arguments;

        @Override
        public <T> T getExtra2(String name) {
            if (arguments.containsKey(name)) {
                return (T) arguments.get(name);
            } else {
                return fragment.getExtra2(name);
            }
        }

        private FragmentArgsContext(@NonNull DSListFragment fragment, @NonNull Bundle arguments) {
            this.fragment = fragment;
            this.arguments = arguments;
        }
    }
}
