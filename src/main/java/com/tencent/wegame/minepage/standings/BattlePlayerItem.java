/*
 * Renders one player's row in a match detail: champion icon, name, achievement badges, a flag
 * image, score and K/D/A. Tapping the row expands or collapses a detail panel under an animated
 * transition. The panel is inflated on first expansion and filled once, then tagged with its
 * record so later toggles only attach and detach it. Item and spell icons are loaded by URL
 * through RequestManager, and static helpers make a view visible before setting its text, color,
 * image or URL. A row bound as last scrolls its enclosing ScrollView by the panel's height once
 * layout has measured it.
 */
package com.tencent.wegame.minepage.standings;

import android.content.Context;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ThreadExecutor;
import com.tencent.wegame.framework.common.image.RequestManager;

import app.log2.Logger;
import com.tencent.qqlive.utils.CollectionUtils;

public class BattlePlayerItem {

    /**
     * Array order defines slot order; bindItems relies on this array having seven entries with the
     * fixed slot at index 6.
     */
    private static final int [] ITEM_VIEW_IDS = new int[]{R.id.iv_equ_1, R.id.iv_equ_2,
            R.id.iv_equ_3, R.id.iv_equ_4, R.id.iv_equ_5, R.id.iv_equ_6, R.id.iv_equ_7};
    private ViewGroup itemView;
    private ScrollView scrollView;
    private Context context;
    /**
     * Created on the first expansion and reused afterwards; null until then.
     */
    private View detailView;
    private LayoutInflater inflater;
    /**
     * Root of the expand and collapse transition started on each tap.
     */
    private ViewGroup parentGroup;


    public BattlePlayerItem(Context context, ViewGroup parent, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.parentGroup = parent;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with parent only for layout params; the caller adds getView() to the parent
        // itself.
        itemView = (ViewGroup) inflater.inflate(R.layout.listitem_battleplayer_item, parent, false);

    }

    /**
     * Inflated against itemView without attaching, so the same view instance is added and removed
     * on every toggle.
     */
    private View getDetailView() {
        if (detailView == null) {
            detailView = inflater.inflate(R.layout.layout_battle_detail, itemView, false);
        }
        return detailView;
    }

    public static String getSpellImageUrl(int id) {
        // The int id is formatted in as a decimal file name with a .png extension.
        return String.format("http://downloads.example/talk/lolApp/spells/summoner/%d.png", id);
    }

    /**
     * Makes the text view visible before setting its text, so a view hidden in the layout is
     * shown; viewId must name a TextView.
     */
    public static void setTextAndShow(View view, int viewId, String text) {
        TextView textView = (TextView) view.findViewById(viewId);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    public View getView() {
        return itemView;
    }

    public static String getImageUrl(String name) {
        return ChampionImageUrl.buildIconUrl(name);
    }

    public void setOffset(int max) {

    }

    /**
     * Badges and the flag image are only ever made visible here and never hidden, so binding
     * relies on the freshly inflated layout for their default state; the panel binds each new item
     * once.
     */
    public void bind(final int gameId, final BattlePlayerRecord item, final boolean isLast, boolean isInTeam) {
        ImageView equipmentView = (ImageView) itemView.findViewById(R.id.iv_battle_hero);
        // default_hero is shown while the champion icon loads.
        RequestManager.with(context).load(getImageUrl(item.champion_en_name))
                .placeholder(R.drawable.default_hero)
                .into(equipmentView);

        Logger.verbose("BattleDetail", "roleName = " + item.role_name);
        TextView tv = (TextView) itemView.findViewById(R.id.tv_role_name);
        tv.setText(item.role_name);
        tv.setTextColor(itemView.getResources().getColor(R.color.common_color_c20));

        // The badge container is shown only when at least one tag exists; each listed tag_id makes
        // one badge visible, and ids not listed are ignored.
        if (item.battle_tag_list != null && item.battle_tag_list.size() > 0) {
            itemView.findViewById(R.id.achievements).setVisibility(View.VISIBLE);
            for (BattleTag tag : item.battle_tag_list) {
                if (tag.tag_id == 2) {
                    itemView.findViewById(R.id.BTAG_ASSIT).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 1) {
                    itemView.findViewById(R.id.BTAG_KILL).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 3) {
                    itemView.findViewById(R.id.BTAG_RICH).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 4) {
                    itemView.findViewById(R.id.BTAG_FLEE).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 5) {
                    itemView.findViewById(R.id.BTAG_TRIPLE_KILL).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 6) {
                    itemView.findViewById(R.id.BTAG_QUADRA_KILL).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 8) {
                    itemView.findViewById(R.id.BTAG_UNREAL_KILL).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 9) {
                    itemView.findViewById(R.id.BTAG_MINORS).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 10) {
                    itemView.findViewById(R.id.BTAG_TURRETS).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 11) {
                    itemView.findViewById(R.id.BTAG_TANK).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 12) {
                    itemView.findViewById(R.id.BTAG_TOTAL_DAMAGE_DEALT_TO_CHAMPIONS).setVisibility(View.VISIBLE);
                } else if (tag.tag_id == 7) {
                    itemView.findViewById(R.id.BTAG_PENTA_KILL).setVisibility(View.VISIBLE);
                }
            }
        } else {
            itemView.findViewById(R.id.achievements).setVisibility(View.GONE);
        }

        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_mvp);
        // Flag 1 shows the mvp drawable and flag 3 the buqu drawable, and other values are
        // skipped; if both occur, the later one in the list wins because both write the same view.
        if (CollectionUtils.isNotEmpty(item.battle_flag)) {
            for (Integer integer : item.battle_flag) {
                if (integer == 1) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.battledetail_mvp);
                } else if (integer == 3) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.battledetail_buqu);
                }
            }
        }

        // game_score is in hundredths, e.g. 1234 displays as 12.3.
        setTextAndShow(itemView, R.id.tv_score, String.format("%.1f", item.game_score / 100.0));
        // e.g. 7 kills, 2 deaths and 11 assists display as 7/2/11.
        setTextAndShow(itemView, R.id.tv_kda, String.format("%d/%d/%d",
                item.kill_champion_num,
                item.death_num,
                item.assists_num));

        // Each tap toggles the panel: collapse if it is currently shown, otherwise expand it and
        // fill it on the first open.
        itemView.findViewById(R.id.rl_battle_item).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Called before the view is added or removed so that change animates within
                // parentGroup.
                TransitionManager.beginDelayedTransition(parentGroup);
                View detail = getDetailView();
                ImageView ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
                // Window attachment decides the state, because detail is added to itemView only
                // while expanded.
                if (detail.isAttachedToWindow()) {
                    ivArrow.setImageResource(R.drawable.arrow_down_gray);
                    itemView.removeView(detail);
                } else {
                    itemView.addView(detail);
                    ivArrow.setImageResource(R.drawable.arrow_up_gray);
                    // bindStats sets the tag as its last step, so a null tag means this panel has
                    // never been filled, and later expansions skip rebinding.
                    if (detail.getTag() == null) {
                        bindItems(item);
                        bindStats(item, detail);
                    }
                    // Only rows bound with isLast scroll the ScrollView after expanding.
                    if (isLast) {
                        scrollIntoView(detail);
                    }
                }
            }
        });
    }

    public static String getItemImageUrl(int id) {
        // The int id is formatted in as a decimal file name with a .png extension.
        return String.format("http://downloads.example/talk/lolApp/img/item/%d.png", id);
    }

    private void bindItems(BattlePlayerRecord item) {
        // The last slot shows item_ids[6]; the other slots are filled with the non-zero ids in order
        if (CollectionUtils.size(item.item_ids) > 6) {
            int itemId = item.item_ids.get(6);
            loadImage(itemView, ITEM_VIEW_IDS[6], getItemImageUrl(itemId));
        } else {
            setImageRes(itemView, ITEM_VIEW_IDS[6], R.drawable.battledetail_item_empty);
        }

        int idx = 0;
        // Reads at most the first six entries, stopping earlier if the list is shorter.
        for (int i = 0; i < ITEM_VIEW_IDS.length - 1 && i < CollectionUtils.size(item.item_ids); i++) {
            int itemId = item.item_ids.get(i);
            if (itemId == 0) {
                continue;
            }
            loadImage(itemView, ITEM_VIEW_IDS[idx++], getItemImageUrl(itemId));
        }
        // Fills the remaining packed slots with the empty icon, so fewer than six non-zero ids
        // still give a complete row.
        for (int i = idx; i < ITEM_VIEW_IDS.length - 1; i++) {
            setImageRes(itemView, ITEM_VIEW_IDS[i], R.drawable.battledetail_item_empty);
        }

        // Spell icons load only for the ids present; a missing second id leaves that view as the
        // layout sets it.
        if (CollectionUtils.size(item.summon_spell_id) > 0) {
            loadImage(itemView, R.id.iv_summon_spell1, getSpellImageUrl(item.summon_spell_id.get(0)));
        }
        if (CollectionUtils.size(item.summon_spell_id) > 1) {
            loadImage(itemView, R.id.iv_summon_spell2, getSpellImageUrl(item.summon_spell_id.get(1)));
        }
    }

    /**
     * Resolves colorId through the view's resources on each call, then shows the view and sets its
     * text.
     */
    public static void setColoredText(View view, int viewId, int colorId, String text) {
        TextView textView = (TextView) view.findViewById(viewId);
        textView.setTextColor(textView.getResources().getColor(colorId));
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    public static void loadImage(View view, int viewId, String imageUrl) {
        ImageView imageView = (ImageView) view.findViewById(viewId);
        imageView.setVisibility(View.VISIBLE);
        // Uses the view's own context, so the static helper needs no Context argument.
        RequestManager.with(view.getContext()).load(imageUrl).into(imageView);
    }

    public static void setImageRes(View view, int viewId, int imageRes) {
        ImageView imageView = (ImageView) view.findViewById(viewId);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(imageRes);
    }

    /**
     * Both branches set the same background; only the progress bar color depends on the win check
     * (is_win 1 or 129).
     */
    private void bindStats(BattlePlayerRecord item, View detail) {
        int progressColorId;
        if (item.is_win == 1 || item.is_win == 129) {
            progressColorId = R.color.common_color_c17;
            detail.setBackgroundColor(detail.getResources().getColor(R.color.lol_battle_player_bg));
        } else {
            progressColorId = R.color.common_color_c19;
            detail.setBackgroundColor(detail.getResources().getColor(R.color.lol_battle_player_bg));
        }

        // These lookups go through itemView and find the panel's views because detail was added to
        // itemView just before this method runs; gold is shown in thousands, e.g. 12345 displays
        // as 12.3k.
        setColoredText(itemView, R.id.tv_battle_detail_gold, R.color.C5,
                String.format("%.1fk", (float) item.gold_num / 1000));
        setColoredText(itemView, R.id.tv_battle_detail_total_damage_dealt, R.color.C5,
                String.format("%d", item.total_damage_dealt));
        setColoredText(itemView, R.id.tv_battle_detail_ward_placed, R.color.C5,
                String.format("%d", item.ward_placed_num));
        setColoredText(itemView, R.id.tv_battle_detail_ward_killed, R.color.C5,
                String.format("%d", item.ward_killed_num));

        // %d%% prints the integer followed by a literal percent sign, e.g. 35 gives 35%.
        setColoredText(itemView, R.id.tv_pb_tips_gold, R.color.C5,
                String.format("%d%%", item.gold_num_percent));
        setColoredText(itemView, R.id.tv_pb_tips_total_damage_dealt, R.color.C5,
                String.format("%d%%", item.total_damage_percent));
        setColoredText(itemView, R.id.tv_pb_tips_ward_placed, R.color.C5,
                String.format("%d%%", item.ward_placed_pecent));
        setColoredText(itemView, R.id.tv_pb_tips_ward_killed, R.color.C5,
                String.format("%d%%", item.ward_killed_pecent));

        BattleCircularProgressBar pb = (BattleCircularProgressBar) itemView.findViewById(R.id.pb_gold);
        // The color is resolved once and reused for all four bars.
        int colorNew = pb.getResources().getColor(progressColorId);
        pb.setProgressColor(colorNew);
        // The bar takes a fraction, so a percent of 35 is passed as 0.35.
        pb.setProgress(item.gold_num_percent / 100.0f);

        pb = (BattleCircularProgressBar) itemView.findViewById(R.id.pb_total_damage_dealt);
        pb.setProgressColor(colorNew);
        pb.setProgress(item.total_damage_percent / 100.0f);

        pb = (BattleCircularProgressBar) itemView.findViewById(R.id.pb_ward_placed);
        pb.setProgressColor(colorNew);
        pb.setProgress(item.ward_placed_pecent / 100.0f);

        pb = (BattleCircularProgressBar) itemView.findViewById(R.id.pb_ward_killed);
        pb.setProgressColor(colorNew);
        pb.setProgress(item.ward_killed_pecent / 100.0f);

        // The remaining stats are looked up directly in detail.
        setColoredText(detail, R.id.tv_battle_detail_killing_spree, R.color.C5,
                "" + item.largest_killing_spree);
        setColoredText(detail, R.id.tv_battle_detail_multi_kill, R.color.C5,
                "" + item.largest_multi_kill);
        setColoredText(detail, R.id.tv_battle_detail_barrack, R.color.C5,
                "" + item.barracks_killed);
        setColoredText(detail, R.id.tv_battle_detail_turret, R.color.C5,
                "" + item.kill_turret_num);
        setColoredText(detail, R.id.tv_battle_detail_damage_taken, R.color.C5,
                "" + item.total_damage_taken);
        setColoredText(detail, R.id.tv_battle_detail_health, R.color.C5,
                "" + item.total_health);

        setColoredText(detail, R.id.tv_battle_detail_total_damage_2_champion, R.color.C5,
                "" + item.total_damage_2_champion);
        setColoredText(detail, R.id.tv_battle_detail_physical_damage_2_champion, R.color.C5,
                "" + item.physical_damage_2_champion);
        setColoredText(detail, R.id.tv_battle_detail_magic_damage_2_champion, R.color.C5,
                "" + item.magic_damage_2_champion);

        setColoredText(detail, R.id.tv_battle_detail_inteam, R.color.C5,
                item.battle_group_percent + "%");
        setColoredText(detail, R.id.tv_battle_detail_add_solder, R.color.C5,
                String.valueOf(item.kill_minion_num));


        // Tagging comes last, so if any step above throws, the next expansion tries the binding
        // again.
        detail.setTag(item);
    }

    /**
     * While the panel has not been measured (height 0 or less) this retries every 100 ms, for as
     * long as the height stays there; once the height is positive it waits 200 ms more and scrolls
     * by that height, e.g. a 480 px panel scrolls down 480 px.
     */
    private void scrollIntoView(final View view) {
        final int height = view.getHeight();
        if (height <= 0) {
            ThreadExecutor.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollIntoView(view);
                }
            }, 100);
        } else {
            ThreadExecutor.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the height captured before the delay, not a value read again at scroll
                    // time.
                    scrollView.smoothScrollBy(0, height);
                }
            }, 200);
        }
    }
}
