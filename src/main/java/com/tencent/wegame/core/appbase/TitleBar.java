/*
 * Builds a fixed action bar on WidgetActionBar at construction: a hidden, bold, single-line title
 * in the middle, a back image on the left and a hidden indeterminate progress bar on the right.
 * The title setters reveal the title only when given a usable value, and they ignore null, zero or
 * non-positive input. A back tap goes to the registered listener or, without one, finishes the
 * context when it is an Activity.
 */
package com.tencent.wegame.core.appbase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.wegame.core.ColorRes2;
import com.tencent.wegame.core.DrawableIds;

import ui.bar.ImageWidget;
import ui.bar.TextWidget;
import ui.bar.WidgetActionBar;
import android.support.v4.content.ContextCompat;
import app.device2.DensityUtils;

public class TitleBar extends WidgetActionBar {
    private OnBackClickListener backClickListener;
    private ImageView backButtonView;
    private ImageWidget backButtonConfig;
    private TextView titleView;
    private ImageView titleImageView;
    private ProgressBar progressBar;

    public interface OnBackClickListener {
        void onBackClick();
    }

    private OnClickListener backClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (backClickListener != null) {
                backClickListener.onBackClick();
            } else {
                // With a non-Activity context and no listener, the back tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity)getContext()).finish();
                }
            }
        }
    };

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void initViews() {

        setDividerVisible(false);
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes2.C3));

        TextWidget titleText = new TextWidget();
        titleText.setTextColor2(Color.BLACK);
        titleText.setTextSize2(18);
        titleView = addMiddleWidget(titleText);
        titleView.setVisibility(GONE);
        // With 10 ems, one line and an end ellipsis, long titles are cut with a trailing ellipsis.
        titleView.setMaxEms(10);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLines(1);
        titleView.getPaint().setFakeBoldText(true);

        backButtonConfig = new ImageWidget();

        ((ImageWidget)backButtonConfig).setImageRes(DrawableIds.actionbar_back_black);
        ((ImageWidget)backButtonConfig).setClickListener(backClickHandler);
        backButtonView = addLeftWidget(backButtonConfig);
        // This padding is 20 raw pixels, while the progress bar below uses 12 dp converted to
        // pixels.
        backButtonView.setPadding(20, 0, 20, 0);

        progressBar = new ProgressBar(getContext());
        // Stays hidden until setProgressBarVisible(true) is called.
        progressBar.setVisibility(GONE);
        progressBar.setIndeterminate(true);
        int padding = DensityUtils.dp2px(getContext(), 12);
        progressBar.setPadding(0, padding, 0, padding);
        addRight(progressBar);
    }

    /**
     * Adds the image widget only when the middle container has children and its last child is not
     * already an image.
     */
    private void ensureTitleImage() {
        // When the title text view is the last middle child, the first call adds the image. Later
        // calls find the image last and reuse titleImageView.
        if (getMiddleContainer().getChildCount() > 0
                && !(getMiddleContainer().getChildAt(getMiddleContainer().getChildCount() - 1) instanceof ImageView)) {
            ImageWidget titleImgImgWidget = new ImageWidget();
            titleImageView = addMiddleWidget(titleImgImgWidget);
        }
    }

    private void init() {
        initViews();
    }

    public void setBackButtonClick(OnBackClickListener listener) {
        // Setting a listener replaces the default finish, and null restores it, since the handler
        // checks the field on each tap.
        backClickListener = listener;
    }

    public void setBackButtonImage(int resId) {
        // Zero or negative ids are ignored, and a valid one also shows the button.
        if (resId > 0) {
            backButtonView.setImageResource(resId);
            setBackButtonVisible(true);
        }
    }

    public void setBackButtonVisible(boolean visible) {
        setViewVisible(backButtonView, visible);
    }

    public void setProgressBarVisible(boolean visible) {
        setViewVisible(progressBar, visible);
    }

    public void setTitleClick(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setTitleImage(int resid) {
        if (resid != 0) {
            ensureTitleImage();
            titleImageView.setImageResource(resid);
        }
    }

    public void setTitleMaxEms(int maxEms) {
        if (maxEms > 0) {
            titleView.setMaxEms(maxEms);
        }
    }

    public void setTitleText(CharSequence text) {
        if (text != null) {
            titleView.setText(text);
            setTitleVisible(true);
        }
    }

    public void setTitleTextColor(int color) {
        // color is a color resource id, as every caller passes; 0 is treated as "not set".
        if (color != 0) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), color));
            setTitleVisible(true);
        }
    }

    public void setTitleTextSize(int size) {
        if (size > 0) {
            // The single-argument setTextSize reads size as sp.
            titleView.setTextSize(size);
            setTitleVisible(true);
        }
    }

    public void setTitleTextSizeWithUnit(int unit, int size) {
        if (size > 0) {
            // unit is a TypedValue unit constant passed straight to TextView.
            titleView.setTextSize(unit, size);
            setTitleVisible(true);
        }
    }

    public void setTitleVisible(boolean visible) {
        setViewVisible(titleView, visible);
    }

    private void setViewVisible(View view, boolean visible) {
        // Hidden means GONE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
