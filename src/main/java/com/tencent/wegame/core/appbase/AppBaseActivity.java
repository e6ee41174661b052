/*
 * Activity base that gives every page a title bar. initDispatcher registers a TitleActionBar built
 * from getDefaultTitle and getActionBarLayoutRes, and the helpers below fetch that component with
 * getService to change its TitleBar or add right-side buttons. Subclasses fill in the page in
 * initContent, which runs after super.onCreate. Apart from setTitle, the helpers dereference the
 * component and its TitleBar without checks, so they must only run once the title bar exists.
 */
package com.tencent.wegame.core.appbase;

import android.os.Bundle;
import android.view.View;

import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.ViewIds;
import com.tencent.wegame.core.appbase.ActionBarFactory.TitleActionBar;
import com.tencent.wegame.core.util.WindowUtil;

import ui.bar.ImageWidget;
import ui.bar.TextWidget;

public class AppBaseActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is in place by now; the page fills its content below it.
        initContent();
    }

    /**
     * Sets the page's content; subclasses call super first.
     */
    protected void initContent() {
    }

    /**
     * Override this to use another bar layout. Returning 0 also gives this default, because
     * TitleActionBar keeps its own default in that case.
     */
    protected int getActionBarLayoutRes() {
        return LayoutRes2.activity_actionbar_base;
    }

    @Override
    protected void initDispatcher(ComponentHost dispatcher) {
        super.initDispatcher(dispatcher);
        // The title is read only once, here, so later changes need setTitle or setActionBarTitle.
        dispatcher.addTitleBar(getDefaultTitle(), getActionBarLayoutRes());
    }

    protected CharSequence getDefaultTitle() {
        return "";
    }

    protected void setTitleTextColor(int color) {
        TitleActionBar bar = getService(ActionBarFactory.TitleActionBar.class);
        bar.setTitleColor(color);
    }
    protected void setBackButtonClickListener(TitleBar.OnBackClickListener listener) {
        TitleBar bar=getTitleBar();
        bar.setBackButtonClick(listener);
    }
    protected void setBackButtonImage2(int resId) {
        TitleBar bar=getTitleBar();
        bar.setBackButtonImage(resId);
    }
    protected void setTitleMaxEms(int maxEms) {
        TitleActionBar bar = getService(ActionBarFactory.TitleActionBar.class);
        bar.setTitleMaxEms(maxEms);
    }
    protected void setTitleMargins(int typedValue,int padding) {
        TitleActionBar bar = getService(ActionBarFactory.TitleActionBar.class);
        bar.setTitleMargins(typedValue,padding);
    }

    protected void setBarBackgroundColor(int color) {
        TitleBar bar = getTitleBar();
        bar.setBackgroundColor(color);
    }

    public void setBarVisible(boolean visible) {
        TitleBar bar = getTitleBar();
        // Uses GONE rather than INVISIBLE, so the content takes over the bar's space.
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A title the page sets (Activity.setTitle) shows in its title bar. */
    @Override
    public void setTitle(CharSequence title) {
        // The two null checks let setTitle run before the component is registered or before its
        // onCreate has built the TitleBar; the activity title is still set in that case.
        super.setTitle(title);
        TitleActionBar bar = getService(ActionBarFactory.TitleActionBar.class);
        if (bar != null && bar.getBar() != null) {
            bar.setTitle(title);
        }
    }

    /** Shows or hides the title bar's back button. */
    public void setNavigationEnabled(boolean enabled) {
        getTitleBar().setBackButtonVisible(enabled);
    }

    public void setActionBarTitle(CharSequence text) {
        TitleActionBar bar = getService(ActionBarFactory.TitleActionBar.class);
        bar.setTitle(text);
    }
    public void setBarClickListener(View.OnClickListener listener) {
        TitleActionBar bar = getService(ActionBarFactory.TitleActionBar.class);
        bar.setClickListener(listener);
    }
    public void setDividerVisible2(boolean visible) {
        TitleBar bar = getTitleBar();
        bar.setDividerVisible(visible);
    }

    public TitleBar getTitleBar() {
        TitleActionBar bar = getService(ActionBarFactory.TitleActionBar.class);
        return bar.getBar();
    }

    /**
     * Adds an image button on the right, with 16 dp converted to pixels as its left and right
     * padding; the widget is returned for further setup.
     */
    public ImageWidget addIconButton(int iconRes, View.OnClickListener listener) {
        ImageWidget imageWidget = new ImageWidget();
       imageWidget.setImageRes(iconRes);
       imageWidget.setClickListener(listener);
       TitleBar bar = getTitleBar();
       bar.addRightWidget(imageWidget);
       int padding = WindowUtil.dpToPx(getThemeContext(), 16.0F);
       imageWidget.setPadding2(padding, 0, padding, 0);
       return imageWidget;
   }
    /**
     * The title bar's right-hand menu (its right container) takes clicks only when enabled.
     */
    public void setMenuEnabled(boolean enabled) {
        // Looks up the right container on every call; this needs the TitleBar to exist.
        getTitleBar().findViewById(ViewIds.actionbar_right_container).setEnabled(enabled);
    }

    public void setMenuVisible(boolean visible) {
        getTitleBar().findViewById(ViewIds.actionbar_right_container).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextWidget addTextButton(String str, View.OnClickListener listener) {
        TextWidget textWidget = new TextWidget();
        textWidget.setClickListener(listener);
        TitleBar bar = getTitleBar();
        bar.addRightWidget(textWidget);
        // Opaque dark grey text at size 14; a null label is shown as an empty string.
        textWidget.setTextColor2(0xFF333333);
        textWidget.setTextSize2(14.0F);
        textWidget.setText4(str==null?"":str);
        int padding = WindowUtil.dpToPx(getThemeContext(), 16.0F);
        textWidget.setPadding3(padding, 0, padding, 0);
        return textWidget;
    }

    /**
     * Whether the page may be closed by swiping it away. This app has no swipe-to-close layout,
     * so the flag is only kept.
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    protected boolean swipeEnabled;
}
