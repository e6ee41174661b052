/*
 * Hosts a launcher screen with a header, a child-fragment area run by ProfileFragmentManager, and
 * a grid of function buttons. Once the view exists it registers role events and starts two loads:
 * launch data from UpdateChecker, and button JSON that is applied first from the MMKV copy and
 * then refreshed from the network. Network results are turned into JSON shaped like
 * {"data":[...]}. They are applied only when they differ from the last applied string, and they
 * are always written back to MMKV. applyFunctionData builds the new list off the UI thread, then
 * swaps it in on the main handler. The adapter picks a tile kind from each item's uri.
 */
package com.tencent.bootuphelper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.ProfileFragmentManager;
import com.tencent.bootuphelper.logic.UpdateChecker;
import com.tencent.bootuphelper.protocol.GameButtonService;
import com.tencent.bootuphelper.wiget.BaseFuncView;
import com.tencent.bootuphelper.wiget.CleanFuncView;
import com.tencent.bootuphelper.wiget.LaunchItemView;
import com.tencent.bootuphelper.wiget.LauncherHeadView;
import com.tencent.mmkv.MMKV;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.appbase.WGFragment;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.WebViewActivity;
import com.tencent.wegame.core.util.ListUtils;

import retrofit2.Call;
import app.log3.AppLog;
import app.resource.string.LayoutIds;
import app.resource.string.ViewIds;
import app.events.EventDispatcher;
import app.events.EventListener2;
import app.events.EventType;
import com.google.gson.Gson;
import cache.http.CacheHttp;
import cache.http.ResultCallback;
import app.cache.strategy.CachePolicy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherFragment extends WGFragment {

    GridView functionGrid = null;
    LauncherHeadView headView;
    private FunctionButtonAdapter functionAdapter = null;
    /**
     * Only the adapter reads this list, and it is only replaced inside the main-handler task in
     * applyFunctionData, so getCount and getView never see a half-filled list.
     */
    private ArrayList<GameButtonService.FunctionButtonData> functionButtons = new ArrayList<>();

    private ProfileFragmentManager cardHelper;
    /**
     * Null until UpdateChecker succeeds; it is handed as is to clean and patch-note tiles, which
     * are rebound once it arrives.
     */
    private LaunchData launchData = null;

    /**
     * The JSON string last shown in the grid, first taken from MMKV. Each network result is
     * compared with it so an unchanged list does not rebuild the grid.
     */
    private String cachedFunctionJson = "";

    public LauncherFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_launcher, null);
    }

    @Override
    public void onDestroy() {
        if (cardHelper != null) {
            cardHelper.release();
        }
        // Pairs with the two register calls in onViewCreated. The same listener instance must be
        // passed or it would keep receiving events after destroy.
        EventDispatcher.unregister(EventType.ON_STG_ROLE_ADD, roleEventListener);
        EventDispatcher.unregister(EventType.ON_STG_ROLE_DEL, roleEventListener);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout container = (FrameLayout) view.findViewById(ViewIds.content);
        headView = view.findViewById(ViewIds.launch_header);
        functionGrid = (GridView) view.findViewById(ViewIds.launcher_func_container);
        headView.updateEmptyState(null);

        functionAdapter = new FunctionButtonAdapter();
        functionGrid.setAdapter(functionAdapter);

        // Hidden until applyFunctionData receives at least one item, so an empty grid never takes
        // space.
        functionGrid.setVisibility(View.GONE);
        cardHelper = new ProfileFragmentManager();
        cardHelper.init(ViewIds.content, getChildFragmentManager());

        EventDispatcher.register(EventType.ON_STG_ROLE_ADD, roleEventListener);
        EventDispatcher.register(EventType.ON_STG_ROLE_DEL, roleEventListener);

        // Runs after the adapter, card helper and listeners are set up, because the callbacks it
        // starts touch all of them.
        loadLauncherData();
    }

    private void loadLauncherData() {
        //get softWare info
        UpdateChecker.getInstance().fetchVersion(new UpdateChecker.UpdateCallback() {
            @Override
            public void onSuccess(LaunchData data) {
                // Besides storing the data, the grid is notified on the main handler so that
                // existing clean and patch-note tiles go through the reuse branch of getView and
                // get the new launchData.
                if (cardHelper != null) {
                    cardHelper.setLaunchData(data);
                    launchData = data;
                    MainHandler.post(() -> functionAdapter.notifyDataSetChanged());
                }
            }

            @Override
            public void onFailure(int resultCode, String errMsg) {
                AppLog.logInfo("LauncherFragment", "get info failed : " + errMsg);
            }
        });

        //get function button data
        String oldData;
        // Returns "" when nothing was stored, which sends control to the network-only branch.
        oldData = MMKV.defaultMMKV().decodeString("LAUNCHER_FUNCTION_DATA", "");
        cachedFunctionJson = oldData;
        if (TextUtils.isEmpty(oldData)) {
            fetchFunctionButtons();
        } else {
            try {
                JSONObject dataObj = new JSONObject(oldData);
                applyFunctionData(dataObj);
                // The cached list is shown at once, then a network fetch may replace it if the
                // server answer differs.
                fetchFunctionButtons();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private EventListener2 roleEventListener = new EventListener2() {
        @Override
        public void onEvent(EventType type, Object data) {
            switch (type) {
                case ON_STG_ROLE_ADD:
                case ON_STG_ROLE_DEL:
                    //角色增删后，更新数据
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        MainHandler.post(() -> headView.refresh());
                    }
                    break;
            }

        }
    };

    private void fetchFunctionButtons() {
        Call<GameButtonService.GameButtonsRsp> button =
                ApiConfig.getClient(ApiConfig.Endpoint.GAME_HELPER).create(GameButtonService.class).
                        getButtonList(new GameButtonService.GameButtonsRequestBody(94, 0));

        // NetworkOnly bypasses the HTTP cache; the MMKV string written below plays the role of the
        // local copy instead.
        CacheHttp.INSTANCE.request(button, CachePolicy.NetworkOnly, new ResultCallback<GameButtonService.GameButtonsRsp>() {

            @Override
            public void onSuccess(Call<GameButtonService.GameButtonsRsp> call, GameButtonService.GameButtonsRsp response) {
                JSONObject dataObj = null;
                // A null response or empty list leaves both the grid and the stored copy
                // unchanged.
                if (response != null && ListUtils.isNotEmpty(response.list)) {
                    JSONArray jsonArray = null;

                    //将实体转为json，保存至本地
                    try {
                        // The response list is serialized with Gson and wrapped under "data", the
                        // same shape loadLauncherData reads back from MMKV.
                        jsonArray = new JSONArray(new Gson().toJson(response.list));
                        JSONObject container = new JSONObject().put("data", jsonArray);
                        dataObj = container;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String dataJsonStr = null;
                    //本地数据为空或者和本地不一致，保存最新数据回调。
                    if (dataObj != null) {
                        dataJsonStr = dataObj.toString();
                    }
                    // Example: with an empty cache the list is always applied; with a cache equal
                    // to the new string nothing is redrawn. If serialization failed, dataJsonStr
                    // is null, and applyFunctionData(null) returns at once.
                    if (TextUtils.isEmpty(cachedFunctionJson) || !TextUtils.equals(dataJsonStr, cachedFunctionJson)) {
                        cachedFunctionJson = dataJsonStr;
                        applyFunctionData(dataObj);
                    }

                    //无论什么情况下，本地保存1份，用作下次读取
                    MMKV.defaultMMKV().encode("LAUNCHER_FUNCTION_DATA", dataJsonStr);

                }

                AppLog.logInfo("LauncherFragment", "GameButtonService onResponse , data " + ((null != response && null != response.list) ? (new Gson().toJson(response.list)) : " null "));
            }

            @Override
            public void onFailure(Call<GameButtonService.GameButtonsRsp> call, int code, String msg, Throwable error) {
                AppLog.logInfo("LauncherFragment", "GameButtonService onFailure , reason " + msg);
            }
        });
    }

    /**
     * Called both with the cached JSON and from the network callback. It only reads its argument
     * and posts the UI work, so the caller's thread does not matter for the grid.
     */
    private void applyFunctionData(JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        // A missing "data" key or a non-array value returns without touching the shown list.
        if (!dataObj.has("data")) {
            return;
        }

        JSONArray array = dataObj.optJSONArray("data");
        if (array == null) return;
        // Items are built in a local list and swapped into the list the adapter reads on the
        // main handler, where notifying happens afterwards.
        ArrayList<GameButtonService.FunctionButtonData> newButtons = new ArrayList<>();
        for (int pos = 0; pos < array.length(); pos++) {
            // Each element is re-read as a string and parsed by Gson into one button item, so the
            // order of the array is kept.
            GameButtonService.FunctionButtonData buttonItem = new Gson().fromJson(array.optString(pos), GameButtonService.FunctionButtonData.class);
            newButtons.add(buttonItem);

        }
        // Odd counts get one blank item appended. Example: 5 buttons become 6, the last with no
        // uri. Its click listener ignores taps because the uri is empty.
        if (newButtons.size() % 2 > 0) {
            GameButtonService.FunctionButtonData emptyData = new GameButtonService.FunctionButtonData();
            newButtons.add(emptyData);
        }

        MainHandler.post(() -> {
            functionButtons.clear();
            functionButtons.addAll(newButtons);
            // The list can only be empty here when the "data" array had zero elements.
            if (functionButtons.isEmpty()) {
                functionGrid.setVisibility(View.GONE);
            } else {
                functionGrid.setVisibility(View.VISIBLE);
            }
            functionAdapter.notifyDataSetChanged();
        });
    }

    private class FunctionButtonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return functionButtons.size();
        }

        @Override
        public GameButtonService.FunctionButtonData getItem(int position) {

            GameButtonService.FunctionButtonData data;
            // An out-of-range position yields null instead of an exception, which getView treats
            // as a plain tile.
            try {
                data = functionButtons.get(position);
            } catch (Exception e) {
                data = null;
            }

            return data;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameButtonService.FunctionButtonData data = getItem(position);
            View view = null;
            if (data == null) {

                // A tile for missing data whose listener holds null and so does nothing on click.
                view = new BaseFuncView(getContext());
                view.setOnClickListener(new FunctionClickListener(data));
                return view;

            } else {
                // A fresh tile is made when there is no recycled view or the recycled view's
                // kind does not match the uri of this position.
                boolean isClean = TextUtils.equals(data.uri, "CleanFileActivity");
                boolean isPatch = TextUtils.equals(data.uri, "patch_note");
                if (null == convertView || (convertView instanceof CleanFuncView) != isClean
                        || (convertView instanceof LaunchItemView) != isPatch) {
                    if (TextUtils.equals(data.uri, "CleanFileActivity")) {
                        CleanFuncView cleanFuncView = new CleanFuncView(getContext());
                        view = cleanFuncView;
                        // launchData may still be null here. The notify after UpdateChecker
                        // succeeds rebinds this tile through the reuse branch below.
                        cleanFuncView.setData(launchData);
                        cleanFuncView.setReportEventId(data.eventId);
                        cleanFuncView.setReportModId(data.modId);
                    } else if (TextUtils.equals(data.uri, "patch_note")) {
                        LaunchItemView launchItemView = new LaunchItemView(getContext());
                        view = launchItemView;
                        launchItemView.setData(launchData);

                        launchItemView.setReportEventId(data.eventId);
                        launchItemView.setReportModId(data.modId);
                    } else {
                        view = new BaseFuncView(getContext());
                        view.setOnClickListener(new FunctionClickListener(data));
                    }
                } else if (convertView instanceof CleanFuncView) {
                    view = convertView;
                    ((CleanFuncView) view).setData(launchData);
                } else if (convertView instanceof LaunchItemView) {
                    view = convertView;
                    ((LaunchItemView) view).setData(launchData);
                } else {
                    view = convertView;
                    // A reused plain tile gets a new listener, otherwise a tap would open the uri
                    // of the position it was first built for.
                    if (convertView instanceof BaseFuncView) {
                        view.setOnClickListener(new FunctionClickListener(data));
                    }
                }
            }
            // Icon and titles are set on every pass, new or reused, and refresh is called last so
            // the view redraws with all of them.
            if (view instanceof BaseFuncView) {
                BaseFuncView s = (BaseFuncView) view;
                s.setImage(data.icon);
                s.setMainTitle(data.name);
                s.setSubTitle(data.subName);
                s.refresh();
            }
            return view;
        }

    }

    /**
     * Opens the item's uri in WebViewActivity. A null item or an empty uri (the padding item) is
     * ignored.
     */
    private class FunctionClickListener implements View.OnClickListener {
        private GameButtonService.FunctionButtonData buttonData = null;

        public FunctionClickListener(GameButtonService.FunctionButtonData data) {
            buttonData = data;
        }

        @Override
        public void onClick(View v) {
            if (null == buttonData) {
                return;
            }
            if (TextUtils.isEmpty(buttonData.uri)) {
                return;
            }
            WebViewActivity.Companion.launch(getContext(), buttonData.uri);
        }
    }
}
