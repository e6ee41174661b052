/*
 * Shows a player's League of Legends battle record page: a collapsing header with role name, area
 * and season, over one merged RecyclerView that stacks a career section, a recently-used-champions
 * section, the battle list and an optional half-year tip. The starting area comes from intent
 * extras, while LolRecentlyRolePresenter fetches the player's roles; picking a role in the area
 * picker sends its area id to all three sections and reloads. loadBattleList starts a reload by
 * resetting battleListLoader, whose emitResult stops the dialog and the refresh spinner and adds
 * or removes the tip. Load-more completion goes through moreBattlesLoader. An AppBar listener
 * swaps the toolbar and status bar colors when the header collapses or expands.
 */
package com.tencent.wegame.minepage.standings;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.ads.BaseProgressDialog;
import com.tencent.wegame.core.ads.LoadingDialog;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.BaseFragmentActivity;
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.core.util.AppBarStateListener;
import com.tencent.wegame.core.view.WGRefreshLayout;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.minepage.EmptyStateController;
import app.log2.Logger;
import app.swipe.RefreshLayout;
import e.t.i.s.state.NegatedAccumulator;
import e.t.i.s.state.ToggleAccumulator;
import adapter.merge.PlaceholderAdapter;
import adapter.merge.PlaceholderViewHolder;
import adapter.merge.RecyclerSectionController;
import adapter.merge.SpecialViewTypeDelegate;
import adapter.merge.WrappingAdapter;
import com.tencent.qqlive.utils.CollectionUtils;
import app.device2.DensityUtils;
import app.device2.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 英雄联盟战绩列表界面
 */
public class LOLBattleListActivity extends BaseFragmentActivity implements ListPresenter.ListCallback<LOLRecentlyRoleDesc> {
    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("LOLBattle", "LOLBattleListActivity");

    /**
     * Holds every section of the page. Their order follows the add calls in dispatchCreate, and
     * the section header binding relies on that order.
     */
    private RecyclerSectionController contentAdapter = new RecyclerSectionController();

    private LolCareerInfoFragment headerAdapter;
    private LolRecentlyUsedChampFragment heroAdapter;
    private BattleListController battleListAdapter;

    private EmptyStateController tipView;

    private WGRefreshLayout refreshLayout;

    /**
     * Receives the result of a full battle-list reload. Resetting it is how a reload starts.
     */
    private NegatedAccumulator battleListLoader;
    /**
     * Receives load-more results. It is reset each time a pull-to-refresh finishes.
     */
    private ToggleAccumulator moreBattlesLoader;

    private ImageView coverView;
    private TextView nameView;
    private TextView areaView;
    private TextView seasonView;

    private Toolbar toolBar;
    private ImageView backButton;
    private TextView communityView;
    private TextView gameNameView;
    private TextView dataView;

    private LolRecentlyRolePresenter recentRolesLoader;
    private List<LOLRecentlyRoleDesc> roleList;

    private int areaId;
    /**
     * -1 means no entry of roleList is selected yet, so getCurrentAreaId falls back to the area id
     * from the intent.
     */
    private int selectedIndex = -1;

    private BaseProgressDialog loadingDialog;

    /**
     * Tracks whether tipView is currently a section, so it is never added twice or removed when
     * absent.
     */
    private boolean halfYearTipShown = false;
    /**
     * Lets the listener restyle the toolbar only when the state actually changes, not on every
     * callback that reports the same state.
     */
    private boolean toolbarCollapsed = false;
    private AppBarStateListener appBarStateListener = new AppBarStateListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
            LOG.info("onStateChanged, state = " + state.name());

            // Collapsed gives a dark status bar, a black back icon, a C3 toolbar background and C7
            // text. Any other state restores the white icon, a transparent background and C3 text.
            if (state == ScrollState.COLLAPSED) {
                if (!toolbarCollapsed) {
                    toolbarCollapsed = true;

                    StatusBarUtil.setStatusBarDark(getHostActivity(), true);

                    backButton.setImageResource(R.drawable.actionbar_back_black);
                    toolBar.setBackgroundColor(getResources().getColor(R.color.C3));

                    communityView.setTextColor(getResources().getColor(R.color.C7));
                    gameNameView.setTextColor(getResources().getColor(R.color.C7));
                    dataView.setTextColor(getResources().getColor(R.color.C7));
                }
            } else {
                if (toolbarCollapsed) {
                    toolbarCollapsed = false;

                    StatusBarUtil.setStatusBarDark(getHostActivity(), false);

                    backButton.setImageResource(R.drawable.actionbar_back_white);
                    toolBar.setBackgroundColor(Color.TRANSPARENT);

                    communityView.setTextColor(getResources().getColor(R.color.C3));
                    gameNameView.setTextColor(getResources().getColor(R.color.C3));
                    dataView.setTextColor(getResources().getColor(R.color.C3));
                }
            }
        }
    };

    @Override
    public String getPageName() {
        return EventTracer.eventName(UserEventIds.PageId.lol_record_detail_page);
    }

    /**
     * The order matters: the layout must be set before any findViewById, and both loaders must
     * exist before loadBattleList runs at the end of this method.
     */
    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        StatusBarUtil.makeStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDark(this, false);
        setContentView(R.layout.activity_lol_battle_list);

        // init header widgets
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        backButton = (ImageView) findViewById(R.id.backButton);
        communityView = (TextView) findViewById(R.id.tv_community);
        gameNameView = (TextView) findViewById(R.id.tv_game_name);
        dataView = (TextView) findViewById(R.id.tv_data);

        ((AppBarLayout) findViewById(R.id.appBarLayout)).addOnOffsetChangedListener(appBarStateListener);

        coverView = (ImageView) findViewById(R.id.coverView);
        seasonView = (TextView) findViewById(R.id.seasonView);
        // the season number follows the calendar year
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The season number is the current year minus 2010, formatted into the lol_season string.
        int number = currentYear - 2010;
        seasonView.setText(String.format(getThemeContext().getString(R.string.lol_season), number));

        nameView = (TextView) findViewById(R.id.nameView);
        areaView = (TextView) findViewById(R.id.areaView);
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPicker();
            }
        });

        refreshLayout = (WGRefreshLayout) findViewById(R.id.refreshLayout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOLBattleListActivity.this.onBackPressed();
            }
        });

        tipView = new EmptyStateController();
        addPageWithId(contentAdapter, R.id.contentViewStub);

        // Builds the TextView used as a section title in the merged adapter, with D4/D3 left/top
        // padding, 4dp bottom padding and a D5 top margin that separates it from the section
        // above.
        contentAdapter.getMergedAdapter().setSpecialHandler(new SpecialViewTypeDelegate() {
            @Override
            protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
                TextView sectionHeader = new TextView(getThemeContext());
                sectionHeader.setTextColor(ContextCompat.getColor(getThemeContext(), R.color.C6));
                sectionHeader.setBackgroundColor(ContextCompat.getColor(getThemeContext(), R.color.C3));
                sectionHeader.setPadding(
                        getThemeContext().getResources().getDimensionPixelSize(R.dimen.D4),
                        getThemeContext().getResources().getDimensionPixelSize(R.dimen.D3),
                        0,
                        DensityUtils.dpToPx(4));
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                params.topMargin = getThemeContext().getResources().getDimensionPixelSize(R.dimen.D5);
                sectionHeader.setLayoutParams(params);
                return new PlaceholderViewHolder(sectionHeader);
            }

            @Override
            protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int controllerIdx, int childIdx) {
                super.bindHeaderViewHolder(holder, controllerIdx, childIdx);
                TextView textView = (TextView) holder.itemView;

                // For controllerIdx 1, the title depends on the champions section: when
                // heroAdapter is empty it reads as the battle list title, otherwise "recently used
                // heroes". Every other index gets the battle list title.
                if (controllerIdx == 1) {
                    int resId = heroAdapter.isEmpty() ? R.string.battle_list : R.string.recently_use_hero;
                    textView.setText(getThemeContext().getString(resId));
                } else {
                    textView.setText(getThemeContext().getString(R.string.battle_list));
                }
            }
        });

        headerAdapter = new LolCareerInfoFragment();
        contentAdapter.addViewSection(headerAdapter);

        heroAdapter = new LolRecentlyUsedChampFragment();
        // The champions fragment's single view is wrapped as a section whose content count is 1 or
        // 0, so an empty fragment shows no rows.
        contentAdapter.addLazySection(heroAdapter, new RecyclerSectionController.SectionFactory() {
            @Override
            public RecyclerView.Adapter create() {
                return new WrappingAdapter<PlaceholderViewHolder>(new PlaceholderAdapter(heroAdapter.getView()), true, false) {
                    @Override
                    public int getContentCount() {
                        if (!heroAdapter.isEmpty()) {
                            return 1;
                        }
                        return 0;
                    }
                };
            }
        });

        battleListAdapter = new BattleListController();
        contentAdapter.addChild(battleListAdapter);
        battleListAdapter.addChild(new BaseRecyclerAdapter.OnItemClickListener<BattleBriefInfo>() {
            @Override
            public void onItemClick(int pos, BattleBriefInfo briefInfo) {
                // Opens the detail page for the tapped battle using the area currently selected in
                // the picker, or the intent's area if nothing is selected.
                LOLBattleDetailActivity.launch(getThemeContext(), CoreContext.getAuthManager().getUserId(), getCurrentAreaId(), briefInfo.battle_id);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Roles are fetched again only when none have been loaded. The battle list always
                // reloads, without the blocking dialog.
                if (CollectionUtils.size(roleList) <= 0) {
                    recentRolesLoader.load();
                }
                loadBattleList(false);
            }

            @Override
            public void onRefreshFinished() {
                moreBattlesLoader.reset();
            }
        });

        // When a full reload finishes: dismiss the dialog, stop the refresh spinner and enable
        // load-more only if the result has more items. The adapter is notified explicitly only
        // when infoChanged is false. The half-year tip follows the boolean that
        // battleListAdapter.performCreate returns.
        battleListLoader = new NegatedAccumulator(contentAdapter) {
            @Override
            public void emitResult(boolean infoChanged, boolean hasMore) {
                dismissLoadingDialog();

                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadEnabled(hasMore);

                if (!infoChanged) {
                    contentAdapter.getMergedAdapter().notifyDataSetChanged();
                }

                if (battleListAdapter.performCreate()) {
                    showHalfYearTip();
                } else {
                    hideHalfYearTip();
                }
            }
        };
        // When a load-more finishes, stop the loading indicator and keep load-more enabled only
        // while more items remain.
        moreBattlesLoader = new ToggleAccumulator(contentAdapter) {
            @Override
            protected void emitResult(boolean infoChanged, boolean hasMore) {
                refreshLayout.setLoading(false);
                refreshLayout.setLoadEnabled(hasMore);
            }
        };

        // A missing extra leaves the area id at -1, which postpones the first battle load until
        // onSuccess selects a role.
        areaId = getIntent().getIntExtra("areaId", -1);
        String areaName = getIntent().getStringExtra("areaName");
        String roleName = getIntent().getStringExtra("roleName");
        String imageUrl = getIntent().getStringExtra("imageUrl");

        // Missing intent names fall back to the default role and area strings.
        nameView.setText(app.device2.ObjectUtils.firstNonNull(roleName, getThemeContext().getString(R.string.default_role_name)));
        areaView.setText(app.device2.ObjectUtils.firstNonNull(areaName, getThemeContext().getString(R.string.default_area_name)));

        RequestManager.with(getThemeContext()).load(imageUrl).into(coverView);

        recentRolesLoader = new LolRecentlyRolePresenter(this);
        recentRolesLoader.load();

        // With a known area, all three sections receive it and battles load at once with the
        // dialog. Without one, selectArea(0) in onSuccess does this instead.
        if (areaId != -1) {
            headerAdapter.setAreaId(areaId);
            heroAdapter.setAreaId(areaId);
            battleListAdapter.sendControlEvent(areaId);
            loadBattleList(true);
        }
    }

    /**
     * Adds the tip as a new section at the end and shows the half-year text. The flag makes
     * repeated calls do nothing.
     */
    private void showHalfYearTip() {
        if (!halfYearTipShown) {
            contentAdapter.addViewSection(tipView);
            tipView.showTips(ResourceUtils.getString(R.string.just_show_halfyear_data));

            halfYearTipShown = true;
        }
    }

    private void hideHalfYearTip() {
        if (halfYearTipShown) {
            contentAdapter.removeChildController(tipView);
            halfYearTipShown = false;
        }
    }

    /**
     * Opens a single-column picker listing "area | role" for each loaded role. It does nothing
     * until roles exist, and it preselects the current index. Because the names are built in
     * roleList order, option1 is used directly as a roleList index.
     */
    private void showAreaPicker() {
        List<String> list = buildRoleNames();
        if (list == null) {
            return;
        }

        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                selectArea(option1);
            }
        };

        OptionsPickerBuilder builder = new OptionsPickerBuilder(getThemeContext(), listener);
        // The T3 dimension is read in pixels and converted with pxToDp before being passed as the
        // picker's text and title size.
        builder.setContentTextSize(DensityUtils.pxToDp((float) getResources().getDimensionPixelSize(R.dimen.T3)));
        builder.setLineSpacingMultiplier(2.3f);
        builder.setTitleSize(DensityUtils.pxToDp((float) getResources().getDimensionPixelSize(R.dimen.T3)));
        builder.setDividerColor(getResources().getColor(R.color.divider_line));
        builder.setTitleBgColor(0);
        builder.setBgColor(getResources().getColor(R.color.C3));
        builder.setSubmitColor(getResources().getColor(R.color.C3));
        builder.setCancelColor(getResources().getColor(R.color.C5));
        builder.setTextColorCenter(getResources().getColor(R.color.C7));
        builder.setTitleColor(getResources().getColor(R.color.C7));
        builder.setTextColorOut(getResources().getColor(R.color.C5));
        builder.setOutSideCancelable(false);
        builder.setOutSideColor(0x99000000);
        OptionsPickerView pickerView = builder.build();
        pickerView.setSelectOptions(selectedIndex);
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * Uses the picked role's area when selectedIndex is within roleList, otherwise the intent's
     * area (possibly -1).
     */
    private int getCurrentAreaId() {
        if (selectedIndex >= 0 && selectedIndex < CollectionUtils.size(roleList)) {
            return roleList.get(selectedIndex).areaId;
        }

        return areaId;
    }

    /**
     * The dialog is shown only when requested; pull-to-refresh passes false because the refresh
     * spinner is already visible.
     */
    private void loadBattleList(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        }

        battleListLoader.reset();
    }

    /**
     * Picking the already selected index returns early, so re-confirming the same role does not
     * reload. A new index updates the header text, pushes the area to every section and reloads
     * with the dialog.
     */
    private void selectArea(int index) {
        if (selectedIndex == index) {
            return;
        }

        selectedIndex = index;

        LOLRecentlyRoleDesc desc = roleList.get(selectedIndex);
        // This local shadows the areaId field, which keeps the intent value; getCurrentAreaId
        // reads the selection through selectedIndex instead.
        int areaId = desc.areaId;

        nameView.setText(desc.roleName);
        areaView.setText(desc.areaName);

        headerAdapter.setAreaId(areaId);
        heroAdapter.setAreaId(areaId);
        battleListAdapter.sendControlEvent(areaId);

        loadBattleList(true);
    }

    @Override
    public void onSuccess(List<LOLRecentlyRoleDesc> list) {
        // The roles request can finish after the activity is gone, so views are not touched then.
        if (alreadyDestroyed()) {
            return;
        }

        // The list is stored even when empty, so buildRoleNames returns null and the picker stays
        // closed.
        roleList = list;

        if (CollectionUtils.isEmpty(roleList)) {
            return;
        }

        // With no intent area, the first role is selected and loaded. Otherwise only the matching
        // index is recorded, because the battles for that area were already requested in
        // dispatchCreate. The loop does not break, so the last match wins, and with no match
        // selectedIndex stays -1.
        if (areaId == -1) {
            selectArea(0);
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).areaId == areaId) {
                    selectedIndex = i;
                }
            }
        }
    }

    @Override
    public void onError(String errorInfo) {
        if (alreadyDestroyed()) {
            return;
        }

        // A failed roles request is logged and shown as a toast; the rest of the page keeps the
        // intent's area.
        LOG.error("showRecentlyRolesError, " + errorInfo);
        ToastUtil.showToast(this, errorInfo);
    }

    /**
     * Returns null for no roles so showAreaPicker can bail out, and otherwise keeps roleList's
     * order so picker positions map back to roleList.
     */
    private List<String> buildRoleNames() {
        if (CollectionUtils.isEmpty(roleList)) {
            return null;
        }

        List<String> roleList = new ArrayList<>(this.roleList.size());
        for (LOLRecentlyRoleDesc desc : this.roleList) {
            roleList.add(formatRoleName(desc.areaName, desc.roleName));
        }
        return roleList;
    }

    /**
     * The dialog is created on first use and reused for later reloads.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getThemeContext());
        }

        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so emitResult can call
     * it after reloads that showed no dialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Null names are replaced with the "unknown" strings; for example, area "A" with a null role
     * gives "A | " followed by the unknown_role_name text.
     */
    private String formatRoleName(String areaName, String roleName) {
        areaName = app.device2.ObjectUtils.firstNonNull(areaName, getThemeContext().getString(R.string.unknown_area_name));
        roleName = app.device2.ObjectUtils.firstNonNull(roleName, getThemeContext().getString(R.string.unknown_role_name));

        return areaName + " | " + roleName;
    }
}
