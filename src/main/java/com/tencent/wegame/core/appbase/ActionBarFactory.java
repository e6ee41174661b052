/*
 * Builds the two action-bar components that a ComponentHost registers. TitleActionBar hooks the
 * activity lifecycle: before creation it swaps in a layout that holds the page-content stub, and
 * on creation it builds a TitleBar inside the action_bar view and shows the title. Its setters
 * then work on that TitleBar.
 */
package com.tencent.wegame.core.appbase;

import android.app.Activity;
import android.view.View;

import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.ViewIds;

public class ActionBarFactory {

    public static TitleActionBar newTitleBar(CharSequence title, int layoutRes) {
        return new TitleActionBar(title,layoutRes);
    }
    public static PlaceholderActionBar newPlaceholderBar(int placeholderRes) {
        return new PlaceholderActionBar(placeholderRes);
    }

    public static class PlaceholderActionBar extends ActionBarComponent {

        public PlaceholderActionBar(int placeHolderRes) {
            super();
        }

        @Override
        protected void onCreate(Activity activity) {
            super.onCreate(activity);
        }
    }

    public static class TitleActionBar extends ActionBarComponent {
        /**
         * Used when the constructor receives 0.
         */
        private int layoutRes = LayoutRes2.activity_actionbar_base;
        private CharSequence title;
        private TitleBar titleBar;

        public TitleActionBar(CharSequence title, int layoutRes) {
            super();
            this.title = title;
            if (layoutRes != 0) {
                this.layoutRes = layoutRes;
            }
        }

        @Override
        protected void onPreCreate(Activity activity) {
            super.onPreCreate(activity);
            // Because of this cast the component only works on a BaseActivity; any other activity
            // throws ClassCastException here.
            BaseActivity baseActivity = (BaseActivity) activity;
            // Runs in onPreCreate so the bar layout is already the content view when onCreate
            // looks up action_bar in it.
            baseActivity.setContentViewWithTitle(layoutRes, ViewIds.content_view_stub);
        }

        @Override
        protected void onCreate(Activity activity) {
            super.onCreate(activity);
            titleBar = new TitleBar(activity);
            app.device2.ViewUtils.attachTo(titleBar, activity.findViewById(ViewIds.action_bar));
            titleBar.setTitleText(title);
        }

        /**
         * Null until onCreate has run. The setters below dereference it, so they need onCreate to
         * have run first.
         */
        protected TitleBar getBar() {
            return titleBar;
        }

        protected void setTitle(CharSequence text) {
            titleBar.setTitleText(text);
        }
        protected void setClickListener(View.OnClickListener listener) {

            titleBar.setOnClickListener(listener);
        }
        protected void setTitleColor(int color) {
            titleBar.setTitleTextColor(color);
        }
        public void setTitleMaxEms(int maxEms) {
            // Zero or negative values are ignored and leave the current limit in place.
            if (maxEms > 0) {
                titleBar.setTitleMaxEms(maxEms);
            }
        }
        protected void setTitleMargins(int typedValue,int padding) {
            // Passes both values unchanged to setTitleTextSizeWithUnit.
            titleBar.setTitleTextSizeWithUnit(typedValue,padding);
        }

    }
}
