/*
 * Shows the detail of one battle for the signed-in user: the result, the match summary, per-stat
 * bars comparing the two teams, and a team table. dispatchCreate reads the area and battle ids
 * from the launching intent, shows a loading dialog and calls queryBattleDetail. That method
 * requests the detail from the profile endpoint. A successful response is stored in battleInfo and
 * passed through bindBattleData, which fills the result text, the summary controller and the team
 * table. Separately, the scroll listener fades the title text in or out as the summary header
 * scrolls out of view. launch builds the intent with the extras that dispatchCreate reads back.
 */
package com.tencent.wegame.minepage.standings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.ads.BaseProgressDialog;
import com.tencent.wegame.core.ads.LoadingDialog;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.BaseFragmentActivity;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import app.controller.ViewController;
import app.log2.Logger.TaggedLogger;
import app.device2.ObjectUtils;
import retrofit2.Call;
import retrofit2.Response;

public class LOLBattleDetailActivity extends BaseFragmentActivity {
    private BattleDetailPanel teamTable;
    private TextView resultView;
    private TextView titleView3;
    private BaseProgressDialog loadingDialog;
    private int areaId;
    private long battleId;
    /**
     * Null until a successful response arrives; onSuccess sets it and bindBattleData reads it.
     */
    GetBattleDetailBattleInfo battleInfo;
    /**
     * The showing and hiding flags record which fade is running. A fade in the other direction
     * cancels the running one first, and a repeated scroll event in the same direction returns
     * early, so one fade is not restarted on every event.
     */
    private ObservableScrollView.ScrollViewListener scrollListener =
            new ObservableScrollView.ScrollViewListener() {
                private ViewPropertyAnimator fadeAnimator;
                private boolean showing;
                private boolean hiding;

                @Override
                public void onScrollChanged2(ObservableScrollView scrollView,
                                             int l, int t, int oldl, int oldt) {
                    // Scroll distance over which the header moves past the title bar; percent is
                    // clamped to at most 1. Example: header 400 px, title 100 px gives 300, so
                    // t=165 yields 0.55, the fade-in threshold.
                    int totalInterval = summaryView.getView().getHeight() -
                            titleView3.getHeight();
                    int maxInterval = Math.min(t, totalInterval);
                    float percent = ((float) maxInterval) / totalInterval;
                    // Fades in only while scrolling down at or past 55 percent and fades out only
                    // while scrolling up below it. Scrolling down below the threshold or up above
                    // it leaves the title as it is.
                    if (t > oldt && percent >= 0.55f) {
                        // Cancelling the hide animation runs its onAnimationCancel, which clears
                        // hiding before the fade-in starts.
                        if (hiding) {
                            ViewPropertyAnimator pa = fadeAnimator;
                            if (pa != null) {
                                pa.cancel();
                                fadeAnimator = null;
                            }
                        }
                        if (showing) {
                            return;
                        }
                        showing = true;
                        // The listener resets showing when the fade ends or is cancelled, so the
                        // next threshold crossing can start a fresh fade.
                        fadeAnimator = titleView3.animate()
                                .alpha(1f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        super.onAnimationCancel(animation);
                                        showing = false;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        showing = false;
                                    }
                                });
                        fadeAnimator.start();
                    } else if (t < oldt && percent < 0.55f) {
                        if (showing) {
                            ViewPropertyAnimator pa = fadeAnimator;
                            if (pa != null) {
                                pa.cancel();
                                fadeAnimator = null;
                            }
                        }
                        if (hiding) {
                            return;
                        }
                        hiding = true;
                        fadeAnimator = titleView3.animate()
                                .alpha(0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        super.onAnimationCancel(animation);
                                        hiding = false;
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        hiding = false;
                                    }
                                });
                        fadeAnimator.start();
                    }
                }
            };
    /**
     * Created with the activity so the scroll listener and bindBattleData can reach it;
     * dispatchCreate attaches it into the layout stub.
     */
    private BattleSummaryController summaryView = new BattleSummaryController();

    /**
     * Builds the request for the current user's own battle in the given area and sends it. The
     * callback dismisses the loading dialog and reports success or failure to the quality reporter
     * under the same service name.
     */
    private void queryBattleDetail() {
        BattleDetailApi detailInfo = CoreContext.resolveRoute(
                ApiConfig.Endpoint.PROFILE).create(BattleDetailApi.class);
        String dst_uid = CoreContext.getAuthManager().getUserId();
        LOLBattleDetailParam param = new LOLBattleDetailParam();
        param.game_id = 26;
        param.dst_uid = dst_uid;
        param.area_id = areaId;
        param.battle_id = battleId;
        LOG.info("mAreaId = " + areaId +
                " userId = " + dst_uid + " mBattleId = " + battleId);
        CallExecutor.instance.execute(detailInfo.fetchBattleDetail(param),
                new ResponseCallback<DataWrap<GetBattleDetailBattleInfo>>() {
                    @Override
                    public void onSuccess(Call<DataWrap<GetBattleDetailBattleInfo>> call, Response<DataWrap<GetBattleDetailBattleInfo>> response) {
                        // The response can arrive after the activity is gone, so the dialog and
                        // views are left untouched then.
                        if (alreadyDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        DataWrap<GetBattleDetailBattleInfo> o = response.body();
                        // When DataWrap.isDataEmpty reports no data, the result code is logged, a
                        // failure toast is shown and a failed request is reported, and nothing is
                        // bound.
                        if (DataWrap.isDataEmpty(o)) {
                            LOG.error("query lol battle error, code=" + DataWrap.resultIn(o));
                            ToastUtil.showToast(getHostActivity(),
                                    getThemeContext().getString(R.string.get_battle_detail_info_fail));
                            QualityDataReportUtils.instance.reportHttpRequest("LOLBattleDetailService", false);
                            return;
                        }
                        battleInfo = o.data;

                        bindBattleData();
                        QualityDataReportUtils.instance.reportHttpRequest("LOLBattleDetailService", true);
                    }

                    @Override
                    public void onFailure(Call<DataWrap<GetBattleDetailBattleInfo>> call, Throwable t) {
                        // Logged before the destroyed check, so the error is recorded even when
                        // the UI is no longer updated.
                        LOG.error("query lol battle error: " + t);
                        if (alreadyDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        ToastUtil.showToast(getHostActivity(),
                                getThemeContext().getString(R.string.get_battle_detail_info_fail));
                        QualityDataReportUtils.instance.reportHttpRequest("LOLBattleDetailService", false);
                    }
                });
    }

    /**
     * Creates the dialog once and reuses it on later calls.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getThemeContext());
        }
        loadingDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling this before showLoading or
     * twice does nothing.
     */
    private void dismissLoading() {
        BaseProgressDialog p = loadingDialog;
        if (p != null && p.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void bindBattleData() {
        if (battleInfo == null) {
            return;
        }
        String mode = ResourceUtils.getString(R.string.l_o_l_battle_detail_activity);
        // The mode name is compared with a string resource; a match marks the mode that skips the
        // baron, dragon and ward rows below.
        boolean foolMode = mode.equals(battleInfo.game_mode_name);
        // A new panel is built on each bind and given both teams' data along with the area id.
        teamTable = new BattleDetailPanel(this);
        // An is_win value of 1 or 0x81 counts as a win; any other value shows a defeat.
        boolean isWin = battleInfo.team_data_own.is_win == 1 ||
                battleInfo.team_data_own.is_win == 0x81;
        updateResult(isWin, battleInfo.game_mode_name,
                battleInfo.duration, battleInfo.start_time_stamp);
        teamTable.bindTeams(areaId, battleInfo.team_data_own, battleInfo.team_data_opp);
        BattleSummaryController sv = summaryView;
        sv.setKillCounts(battleInfo.team_data_own.kill_num,
                battleInfo.team_data_opp.kill_num);
        sv.setAssistCounts(battleInfo.team_data_own.assist_num,
                battleInfo.team_data_opp.assist_num);
        // This mode has no baron, dragon or ward rows
        if (!foolMode) {
            sv.setBaronCounts(battleInfo.team_data_own.kill_baron_num,
                    battleInfo.team_data_opp.kill_baron_num);
            sv.setDragonCounts(battleInfo.team_data_own.kill_dragon_num,
                    battleInfo.team_data_opp.kill_dragon_num);
            sv.setWardPercent(battleInfo.team_data_own.ward_percent,
                    battleInfo.team_data_opp.ward_percent);
        }
    }

    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        // The window flag is set before the content view is inflated.
        StatusBarUtil.setTranslucentNavigationFlag(getWindow(), true);

        setContentView(R.layout.activity_lol_battle_detail);
        // Attaches the summary controller at the stub; its onAttached inflates the header and sets
        // the row labels before any data is bound.
        addPageWithId(summaryView, R.id.battle_summary_stub);
        resultView = findViewById(R.id.resultView);
        titleView3 = findViewById(R.id.titleTextView);
        View backView = findViewById(R.id.backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout contentView = findViewById(R.id.battle_detail);
        ObservableScrollView sv =
                findViewById(R.id.detail_scroll_view);
        sv.setScrollViewListener(scrollListener);
        Intent in = getIntent();
        // Missing extras default to 0 and are sent as such in the request.
        areaId = in.getIntExtra("areaId", 0);
        battleId = in.getLongExtra("battleId", 0);
        // The dialog is shown before the request starts, so both callbacks have a dialog to
        // dismiss.
        showLoading();

        queryBattleDetail();
    }

    /**
     * Starts the activity with the extras dispatchCreate reads; a null suid is replaced with an
     * empty string.
     */
    public static void launch(Context context, String suid, int areaId, long battleId) {
        Intent in = new Intent(context, LOLBattleDetailActivity.class);
        in.putExtra("suid", (String) ObjectUtils.firstNonNull(suid, ""));
        in.putExtra("areaId", areaId);
        in.putExtra("battleId", battleId);
        context.startActivity(in);
    }

    @Override
    public String getPageName() {
        return EventTracer.eventName(
                UserEventIds.PageId.lol_battle_detail_page);
    }

    private static final TaggedLogger LOG =
            new TaggedLogger("LOLBattle", "LOLBattleDetailActivity");

    /**
     * The result view's activated state is set for a defeat and cleared for a victory. The title
     * shown on scroll gets the same text, and the summary header gets the win flag for its
     * background.
     */
    private void updateResult(boolean win, String type, int totalTime, int timestamp) {
        if (win) {
            resultView.setActivated(false);
            resultView.setText(R.string.victory);
            titleView3.setText(R.string.victory);
        } else {
            resultView.setActivated(true);
            resultView.setText(R.string.defeat);
            titleView3.setText(R.string.defeat);
        }
        summaryView.bindSummary(win, type, totalTime, timestamp);
    }

    /**
     * Animates a bar's visible width by changing its right padding. Each call to animateWidth
     * creates a new instance and a 500 ms animator that runs from 0 to the target fraction, so
     * every bar grows from empty.
     */
    static class WidthAnimator implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        public WidthAnimator(View view) {
            if (view == null) {
                // A null view would only fail later, on the first animation frame, so it is
                // rejected here.
                throw new NullPointerException("view can't null");
            }
            this.view = view;
        }

        public static void animateWidth(View view, float percent) {
            new WidthAnimator(view)
                    .animateTo(percent);
        }

        private void startAnimator(float percent) {
            ValueAnimator va = ValueAnimator.ofFloat(0f, percent);
            va.addUpdateListener(this);
            va.setDuration(500);
            va.start();
        }

        // Shrinks the right padding so the bar fills the given fraction of the width
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float percent = (float) animation.getAnimatedValue();
            // Width is read on every frame. Example: width 200 and fraction 0.25 give w=50 and
            // right padding 150. A view not yet laid out has width 0, so it gets padding 0.
            int w = (int) (view.getWidth() * percent);
            int rv = view.getWidth() - w;
            View view = this.view;
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop(), rv, view.getPaddingBottom());
        }

        public void animateTo(float percent) {
            startAnimator(percent);
        }
    }

    /**
     * Controls the summary header. Child 0 of its root is not a stat row; children 1 to 5 are rows
     * 0 to 4 for kills, assists, ward, baron and dragon. Each row has five children: own value
     * text, own bar, label, opponent bar and opponent value text.
     */
    private static class BattleSummaryController extends ViewController {
        private SimpleDateFormat dateFormat =
                new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        private TextView battleTypeView;
        private TextView totalTimeView;
        private TextView battleDateView;

        /**
         * Writes the five label strings, in row order, into child 2 of each row.
         */
        private void setStatLabels() {
            int[] labels = new int[]{R.string.kill,
                    R.string.assist, R.string.view, R.string.ns, R.string.dr};
            for (int i = 0; i < labels.length; ++i) {
                int label = labels[i];
                ViewGroup lg = getRowGroup(i);
                TextView candidate = (TextView) lg.getChildAt(2);
                candidate.setText(label);
            }
        }

        @Override
        protected void onAttached() {
            super.onAttached();
            // The layout must be set before the findView calls and setStatLabels, which look up
            // its children.
            setLayoutResource(R.layout.view_lol_battle_detail_head);
            battleTypeView = (TextView) findView(R.id.battle_type);
            totalTimeView = (TextView) findView(R.id.total_time);
            battleDateView = (TextView) findView(R.id.battle_date);
            setStatLabels();
        }

        @Override
        protected void onCreate() {
            super.onCreate();
        }

        /**
         * Works like setRowValues but appends a percent sign. Each bar shows its team's share of
         * the sum: own 60 and opponent 40 give bars of 0.6 and 0.4. A sum of 0 uses divisor 1, so
         * both bars stay empty.
         */
        private void setWardPercent(int ownPercent, int oppoPercent) {
            ViewGroup lg = getRowGroup(2);
            TextView ownV = (TextView) lg.getChildAt(0);
            TextView oppV = (TextView) lg.getChildAt(4);
            String ownP = ownPercent + "%";
            String oppP = oppoPercent + "%";
            ownV.setText(ownP);
            oppV.setText(oppP);
            View ownAnchor = lg.getChildAt(1);
            View oppAnchor = lg.getChildAt(3);
            int total = ownPercent + oppoPercent;
            float p;
            p = total == 0 ? 1f : total;
            WidthAnimator.animateWidth(ownAnchor, ownPercent / p);
            WidthAnimator.animateWidth(oppAnchor, oppoPercent / p);
        }

        public void bindSummary(boolean win, String type,
                                int totalTime, int timestamp) {
            View vg = getView();
            // The background drawable is picked from the win flag.
            vg.setBackgroundResource(win ?
                    R.drawable.lol_battle_head_bg_win :
                    R.drawable.lol_battle_head_bg_lose);
            battleTypeView.setText(type);
            String sourceFormat = getActivity().getResources()
                    .getString(R.string.game_time);
            // Duration is in seconds and is rounded to the nearest minute: 1530 s gives 25.5 +
            // 0.5, truncated to 26.
            int gameTime = (int) (totalTime / 60f + 0.5f);
            String totalTimeText = String.format(sourceFormat, gameTime);
            totalTimeView.setText(totalTimeText);
            // The timestamp is in seconds; multiplying by 1000L as a long avoids int overflow when
            // converting to milliseconds.
            Date date = new Date(timestamp * 1000L);
            // Formatted as month-day hour:minute using the default locale and time zone.
            String dateText = dateFormat.format(date);
            battleDateView.setText(dateText);
        }

        private ViewGroup getRowGroup(int index) {
            ViewGroup vg = (ViewGroup) getView();
            // The offset of 1 skips the first child of the header root, which is not a row.
            return (ViewGroup) vg.getChildAt(index + 1);
        }

        private void setKillCounts(int ownKills, int oppoKills) {
            setRowValues(0, ownKills, oppoKills);
        }

        private void setAssistCounts(int ownKills, int oppoKills) {
            setRowValues(1, ownKills, oppoKills);
        }

        /**
         * Sets both value texts and animates both bars to each side's share of the total. Example:
         * own 12 and opponent 4 give total 16, so the bars go to 0.75 and 0.25. A total of 0 uses
         * divisor 1, so both bars stay empty.
         */
        private void setRowValues(int rowId, int own, int oppo) {
            ViewGroup lg = getRowGroup(rowId);
            TextView ownV = (TextView) lg.getChildAt(0);
            TextView oppV = (TextView) lg.getChildAt(4);
            ownV.setText(String.valueOf(own));
            oppV.setText(String.valueOf(oppo));
            View ownAnchor = lg.getChildAt(1);
            View oppAnchor = lg.getChildAt(3);
            int total = own + oppo;
            float p;
            p = total == 0 ? 1f : total;
            WidthAnimator.animateWidth(ownAnchor, own / p);
            WidthAnimator.animateWidth(oppAnchor, oppo / p);
        }

        private void setBaronCounts(int ownCount, int oppoCount) {
            setRowValues(3, ownCount, oppoCount);
        }

        private void setDragonCounts(int ownCount, int oppoCount) {
            setRowValues(4, ownCount, oppoCount);
        }
    }
}
