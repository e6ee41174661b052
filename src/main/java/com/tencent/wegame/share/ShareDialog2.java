/*
 * Builds a full-width, bottom-anchored share sheet whose item views come from the inherited
 * shareTypes list. Enabled items go in a channel row and other visible items go in an action row.
 * On show, the root fades in while the share layout slides up over 250 ms. After that, five
 * staggered per-item animators bounce the first five children of each row into place. Closing runs
 * the reverse slide and fade, then dismisses only if the host Activity still exists. Items must be
 * built through showShareItems or setShareInfo, and both reach setClickListener. The constructor
 * must finish initViews first, because every animation reads the view fields it sets.
 */
package com.tencent.wegame.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.core.util.WindowUtil;

import java.util.List;

public class ShareDialog2 extends ShareDialog {
    /**
     * Keeps the Activity passed to the constructor so it can be inflated from and checked with
     * isDestroyed() after the exit animation.
     */
    private Context context4;

    public ShareDialog2(@NonNull Activity context) {
        // Uses the dialog theme and the dialog_share layout by default.
        this(context, R.style.wegame_dialog, LayoutIds.dialog_share);
    }

    public ShareDialog2(@NonNull Activity context, int themeResId, int layout) {
        super(context, themeResId);
        // The content view must be set before initViews, because every findViewById there looks
        // inside this layout.
        setContentView(layout);
        context4 = context;

        initViews();

        // Sizes the window to the display's pixel width and full height and pins it to the bottom,
        // so the sliding layout has the whole screen to travel in.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    @Override
    public void show() {
        // The window is shown before animating, so the animated views belong to a visible window.
        super.show();
        startEnterAnimation();
    }

    private View rootView;
    private View shareLayout;
    private View shareOptRoot;
    private LinearLayout shareChannelLayout;
    private LinearLayout shareActionLayout;

    private void startEnterAnimation() {

        // Integer progress runs from 0 to 1000 and is scaled to a 0..1 factor on each frame.
        final ValueAnimator va = ValueAnimator.ofInt(0, 1000);
        va.setDuration(250);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获得当前动画的进度值，整型，0-1000 之间
                int currentValue = (Integer) animation.getAnimatedValue();

                float factor = currentValue / 1000.0f;
                // With factor 0.4 and a share layout 500 px tall, the layout sits 300 px down and
                // the root alpha is 0.4.
                applyEnterProgress(factor, shareLayout.getHeight());
            }
        });

        AnimatorSet as = new AnimatorSet();
        // Only items 0 to 4 are animated, which matches the five children per row that
        // setClickListener hides. The set plays all five together, and only after the slide-in
        // animator ends.
        as.play(new ShareItemAnimator(0))
                .with(new ShareItemAnimator(1))
                .with(new ShareItemAnimator(2))
                .with(new ShareItemAnimator(3))
                .with(new ShareItemAnimator(4))
                .after(va);

        as.start();

    }

    private void startExitAnimation() {

        // Same 0..1000 range as the enter animation, but decelerating, so the sheet starts fast
        // and eases out as it leaves.
        final ValueAnimator va = ValueAnimator.ofInt(0, 1000);
        va.setDuration(250);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int currentValue = (Integer) animation.getAnimatedValue();

                    float factor = currentValue / 1000.0f;
                    // Progress is reversed here: with factor 0.25 the layout is drawn as 0.75
                    // shown. The slide distance is shareOptRoot's height, not shareLayout's.
                    applyEnterProgress(1.0f - factor, shareOptRoot.getHeight());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        va.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {

            }

            // Runs only when the slide-out completes, so the dialog stays on screen for the full
            // 250 ms.
            public void onAnimationEnd(Animator animation) {
                try {
                    // 宿主Activity已销毁时不再dismiss
                    if (!((Activity) context4).isDestroyed()) {
                        dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void onAnimationCancel(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }
        });

        va.start();

    }

    /**
     * Replaces shareLayout's layout params with new FrameLayout params sized to rootView, so its
     * parent must be a FrameLayout. The top margin is contentHeight × (1 − progress): 0 pushes the
     * layout down by its full height and 1 puts it at the top. Root alpha follows progress.
     */
    private void applyEnterProgress(float progress, int contentHeight) {

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rootView.getWidth(), rootView.getHeight());
        lp.topMargin = (int) (contentHeight - (contentHeight * progress));
        shareLayout.setLayoutParams(lp);
        rootView.setAlpha(progress);

    }

    private void initViews() {
        // Called before any animator is built in this dialog.
        AnimatorScaleHelper.restoreAnimationsIfDisabled();

        rootView = findViewById(ViewIds.root);
        shareLayout = findViewById(ViewIds.share_layout);
        shareOptRoot = findViewById(ViewIds.share_opt_root);


        shareChannelLayout = (LinearLayout) findViewById(ViewIds.share_channel_ll);
        shareActionLayout = (LinearLayout) findViewById(ViewIds.share_action_ll);

        TextView dialogTitle = (TextView) findViewById(ViewIds.dialog_title);

        // Both rows start hidden, and setClickListener shows a row only when it adds a child to
        // it.
        shareChannelLayout.setVisibility(View.GONE);
        shareActionLayout.setVisibility(View.GONE);

        // Turns off the window's own animations so the only motion comes from the custom enter and
        // exit animators.
        getWindow().setWindowAnimations(0);

        // Cancel does not dismiss directly; dismissal happens at the end of the exit animation.
        findViewById(ViewIds.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExitAnimation();
            }
        });

        // Tapping the image area also closes the sheet through the exit animation.
        findViewById(ViewIds.share_img_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExitAnimation();
            }
        });
    }

    /**
     * This setter and the three below only store values in inherited fields and do not rebuild
     * item views.
     */
    public void setUrl(String url) {
        link = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setImageList(List<String> images) {
        imagePaths = images;
    }

    /**
     * Replaces shareTypes, builds the item views, then shows the dialog. A click on a view whose
     * tag is not a ShareType is ignored. With a null shareLis, clicks do nothing.
     */
    public void showShareItems(List<ShareType> shareList, final ShareItemClickListener shareLis) {
        shareTypes = shareList;

        this.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareType type = (ShareType) v.getTag();
                if (type == null) {
                    return;
                }

                if (shareLis != null) {
                    shareLis.onInterceptClick(v, type);
                }
            }
        });

        this.show();
    }

    /**
     * Stores all share data and builds items wired to the inherited shareClickListener, but does
     * not show the dialog.
     */
    public void setShareInfo(List<ShareType> shareList, String title, String description, String link, List<String> imagePaths) {
        shareTypes = shareList;
        this.title = title;
        this.description = description;
        this.link = link;
        this.imagePaths = imagePaths;
        setClickListener(shareClickListener);
    }

    @Override
    protected void setClickListener(View.OnClickListener clickListener) {
        // Existing children are never removed, so each call appends another set of item views to
        // the rows. An empty shareTypes adds nothing, and both rows stay GONE.
        for (int i = 0; i < shareTypes.size(); i++) {
            LayoutInflater layoutInflater = LayoutInflater.from(context4);
            // A nonzero itemCount is used as the item layout id. Zero selects the default share
            // item layout.
            View view = layoutInflater.inflate(itemCount == 0 ? LayoutIds.layout_share_item : itemCount, null);

            // Items that bindItem reports as not visible are dropped. Enabled items go to the
            // channel row and the rest go to the action row.
            ShareItemState itemState = bindItem(i, view, clickListener);
            if (!itemState.visible) {
                continue;
            }
            if (itemState.enabled) {
                shareChannelLayout.addView(view);
                shareChannelLayout.setVisibility(View.VISIBLE);
                // Only the first five children of each row are hidden, because only five
                // ShareItemAnimators exist to reveal them. A sixth or later child stays visible
                // without animation.
                if (shareChannelLayout.getChildCount() <= 5) {
                    view.setVisibility(View.INVISIBLE);
                }
            } else {
                shareActionLayout.addView(view);
                shareActionLayout.setVisibility(View.VISIBLE);
                if (shareActionLayout.getChildCount() <= 5) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }

        // When no action items were added, the channel row alone is set to 124 dp tall.
        if (shareActionLayout.getVisibility() == View.GONE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shareChannelLayout.getLayoutParams();
            params.height = (int) WindowUtil.dpToPx(getContext(), 124f);
            shareChannelLayout.setLayoutParams(params);
        }
    }

    /**
     * Shows the child at index in each row, if that row has one. A row shorter than index + 1 is
     * skipped.
     */
    private void revealItem(int index) {

        if (index < shareChannelLayout.getChildCount()) {
            View child = shareChannelLayout.getChildAt(index);
            child.setVisibility(View.VISIBLE);
        }

        if (index < shareActionLayout.getChildCount()) {
            View child = shareActionLayout.getChildAt(index);
            child.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both rows use the same drop distance h, measured from the channel row's top to the bottom of
     * shareOptRoot. The top margin is h × (1 − factor): with h = 300 and factor 0.5, each child
     * sits 150 px low. A factor above 1 from the overshooting interpolator gives a small negative
     * margin.
     */
    private void animateItem(int index, float factor) {

        int h = shareOptRoot.getHeight() - shareChannelLayout.getTop();

        if (index < shareChannelLayout.getChildCount()) {
            View child = shareChannelLayout.getChildAt(index);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();

            lp.topMargin = (int) (h - (h * factor));
            child.setLayoutParams(lp);
        }

        if (index < shareActionLayout.getChildCount()) {
            View child = shareActionLayout.getChildAt(index);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.topMargin = (int) (h - (h * factor));
            child.setLayoutParams(lp);
        }

    }


    /**
     * Animates one item slot over 500 ms with a damped sine ease. At t = 0 it gives 1 + sin(−π/2)
     * = 0. At t = 0.4 it gives 0.0625 × sin(π/2) + 1 = 1.0625, which is past the target. At t = 1
     * it gives 2^−10 × sin(2π) + 1 = 1.
     */
    private class ShareItemAnimator extends ValueAnimator {
        public ShareItemAnimator(final int index) {
            setIntValues(0, 1000);
            setDuration(500);
            setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    return (float) (Math.pow(2, (-10 * input)) * Math.sin((input - (0.2f)) * (2 * Math.PI) / (0.8f)) + 1);
                }
            });
            addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获得当前动画的进度值，整型，0-1000 之间
                    int currentValue = (Integer) animation.getAnimatedValue();

                    float factor = currentValue / 1000.0f;

                    animateItem(index, factor);

                }
            });
            addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The item is made visible when this animator starts, which happens only after
                    // the slide-in ends because of the set's after() ordering.
                    revealItem(index);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Staggers items by 40 ms each, so item 4 starts 160 ms after item 0.
            setStartDelay(index * 40);
        }
    }

}
