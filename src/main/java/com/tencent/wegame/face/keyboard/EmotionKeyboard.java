/*
 * Coordinates an emoji panel view with the system soft keyboard that serves one EditText, so that
 * switching between them does not make the content area jump. attach() builds the instance from an
 * Activity. It wires up the input method service, a SharedPreferences file, a window-inset
 * listener that records whether the navigation bar is showing, and, for a FragmentActivity, an
 * ON_STOP observer. Callers must then supply the content view, panel view, EditText and trigger
 * view through the fluent setters, because the click and touch handlers dereference all four. On
 * each switch the content view is frozen at its current pixel height with weight 0, the panel and
 * keyboard swap, and weight 1 is restored 200 ms later. Keyboard height is measured from the
 * window's visible frame, saved whenever it is positive, and reused to size the panel when the
 * keyboard is closed.
 */
package com.tencent.wegame.face.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.log2.Logger;

/**
 * 表情键盘
 */
public class EmotionKeyboard implements LifecycleObserver {

    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    private Activity activity;
    /**
     * 是否强制隐藏系统键盘
     */
    private boolean hideSoftInput = true;
    /**
     * 底部导航栏是否显示
     */
    private boolean navigationBarShown = true;
    private SharedPreferences preferences;

    private OnHideListener hideListener;

    /**
     * 主体(内容区)View
     */
    private View contentView;
    private EditText editText;

    /**
     * 表情面板View
     */
    private View panelView;
    /**
     * 用于触发显示表情面板或者系统输入法面板的View，比如“显示表情”按钮或者“显示输入法”按钮
     */
    private View triggerView;
    private InputMethodManager inputMethodManager;

    /**
     * Requires contentView to sit in a LinearLayout, or the cast throws ClassCastException; weight
     * 0 stops the parent from stretching or squeezing it while the keyboard or panel changes the
     * free space.
     */
    private void lockContentHeight() {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        //以固定高度显示
        params.height = contentView.getHeight();
        //并固定比重
        params.weight = 0.0F;
    }

    /**
     * 显示表情面板
     */
    private void showPanel() {
        int softInputHeight = getSoftInputHeight();
        // For example, with the keyboard open at 830 px the panel gets 830; with it closed the
        // measurement is 0, so the saved height is used, or 787 if none was ever saved.
        int panelHeight = softInputHeight == 0 ? getSavedSoftInputHeight() : softInputHeight; //软件盘0 用shareP保存的数据 否则 就软件盘的高度 getSoftInputHeight
        // The height is read before hiding so the keyboard is still on screen when it is measured.
        hideSoftInput(); //隐藏系统键盘
        panelView.getLayoutParams().height = panelHeight; //设置 面板高度 等于 系统键盘
        panelView.setVisibility(View.VISIBLE); //表情pannel显示

        syncTriggerCheckState();
    }

    /**
     * 延时恢复内容区比重
     */
    private void scheduleContentWeightRestore() {
        // Posted through editText, so the runnable runs on its UI thread after the keyboard/panel
        // swap; only the weight changes, and it takes effect on the next layout pass.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1.0F; //恢复高度
            }
        }, 200L);
    }

    private void syncTriggerCheckState() {
        // Trigger views that are not CheckBoxes are left untouched; for a CheckBox, checked
        // mirrors isShown(), which also needs every ancestor to be visible.
        if (triggerView instanceof CheckBox) {
            ((CheckBox) triggerView).setChecked(panelView.isShown());
        }
    }

    //Activity 停止时收起表情面板
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        dismissPanel();
    }

    /**
     * Instances come only from attach(), which fills activity, inputMethodManager and preferences
     * before anything else runs.
     */
    private EmotionKeyboard() {
    }

    /**
     * @return void    返回类型
     * @Title: hideAll
     * @Description: 隐藏表情键盘框 隐藏输入法框
     */
    public void hideAll() {
        // Passing false keeps hidePanel from reopening the keyboard that the next line closes.
        hidePanel(false);
        hideSoftInput();
    }

    /**
     * @return int    返回类型
     * @Title: getNavigationBarHeight
     * @Description: 获取底部虚拟键的高度
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        // navigationBarShown is kept current by the inset listener installed in attach().
        if (!this.navigationBarShown) {
            return 0;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int heightUsable = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int heightRealSize = metrics.heightPixels;
            // getMetrics excludes the navigation bar while getRealMetrics does not, e.g. 2340 real
            // minus 2214 usable gives 126 px.
            return heightRealSize > heightUsable ? heightRealSize - heightUsable : 0;
        }
    }

    /**
     * @return int    返回类型
     * @Title: getSoftInputHeight
     * @Description: 获取输入法键盘高度
     */
    private int getSoftInputHeight() {
        Rect r = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Root height minus the visible frame's bottom is what covers the bottom of the window,
        // keyboard plus navigation bar; e.g. 2340 - 1384 = 956, and subtracting a 126 bar leaves
        // 830.
        int decorViewInvisibleHeight = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            decorViewInvisibleHeight -= this.getNavigationBarHeight();
        }
        if (decorViewInvisibleHeight < 0) {
            decorViewInvisibleHeight = 0;
            Logger.error("EmotionKeyboard", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }

        // Writes on every positive reading, including calls from isSoftInputShown(); the literal
        // key equals SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, which getSavedSoftInputHeight reads.
        if (decorViewInvisibleHeight > 0) {
            this.preferences.edit().putInt("soft_input_height", decorViewInvisibleHeight).apply();
        }
        return decorViewInvisibleHeight;
    }

    private boolean isSoftInputShown() {
        return this.getSoftInputHeight() != 0;
    }

    /**
     * @return void    返回类型
     * @Title: hideSoftInput
     * @Description: 隐藏输入法框
     */
    public void hideSoftInput() {
        // Uses editText's window token, so bindEditText must have run and the view must be
        // attached.
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    public EmotionKeyboard setPanelView(View panelView) {
        this.panelView = panelView;
        return this;
    }

    //切换表情面板和系统键盘
    public void togglePanel(boolean isShowSoftInput) {
        // Never opens the panel: it closes an open panel (reopening the keyboard if asked), or
        // else opens the keyboard when it is not already showing.
        if (this.panelView.isShown()) {
            this.panelView.setVisibility(View.GONE);
            if (isShowSoftInput)
                this.showSoftInput();
        } else if (!this.isSoftInputShown()) {
            this.showSoftInput();
        }
    }

    /**
     * Returns true when it consumed Back by closing the panel; otherwise it only resyncs the
     * trigger and returns false so the caller's default handling runs.
     */
    public boolean handleBackPressed() {
        if (this.panelView.isShown()) {
            this.hidePanel(false);
            return true;
        } else {
            this.syncTriggerCheckState();
            return false;
        }
    }

    /**
     * @return void    返回类型
     * @Title: showSoftInput
     * @Description: 获取焦点， 显示输入法框
     */
    public void showSoftInput() {
        editText.requestFocus();
        // Focus is requested at once, but the keyboard request is posted so it runs after the
        // current UI work, such as the panel's visibility change.
        editText.post(new Runnable() { //显示的时候 等面板一隐藏 就 框显示出来
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * @return {@link EmotionKeyboard}    返回类型
     * @Title: attach
     * @Description: 与Activity绑定 并 实例
     */
    public static EmotionKeyboard attach(final Activity activity) {
        final EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.activity = activity;
        keyboard.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.preferences = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);

        //检测 导航栏 是否显示
        EmotionKeyboard.addSoftInputListener(activity, new OnSoftInputChangeListener() {
            @Override
            public void onSoftInputChanged(boolean show, int height) {
                keyboard.navigationBarShown = show;
            }
        });
        //监听onStop方法
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().addObserver(keyboard);
        }
        return keyboard;
    }


    /**
     * @return EmotionKeyboard    返回类型
     * @Title: setTriggerView
     * @Description: 设置触发源 表情按钮的checkbox
     */
    public EmotionKeyboard setTriggerView(View triggerView) {
        this.triggerView = triggerView;
        // Replaces any earlier click listener. Open panel: lock, switch to the keyboard, restore.
        // Keyboard open: notify hideListener, lock, show the panel, restore. Neither open: show
        // the panel without locking.
        this.triggerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (panelView.isShown()) {
                    lockContentHeight(); //定住 view 高度
                    hidePanel(true); // 切换系统键盘显示
                    //延时 恢复 内容区
                    scheduleContentWeightRestore();
                } else {
                    if (isSoftInputShown()) {
                        if (hideListener != null) {
                            hideListener.onHidden();
                        }
                        lockContentHeight(); //定住 view 高度
                        showPanel(); //显示表情面板
                        //延时 恢复 内容区
                        scheduleContentWeightRestore();
                    } else {
                        showPanel(); //显示表情面板
                    }
                }
            }
        });
        return this;
    }

    /**
     * 键盘隐藏监听器
     * <p>
     * 系统键盘显示时切换到表情面板时回调
     */
    public interface OnHideListener {
        void onHidden();
    }

    public void dismissPanel() {
        hidePanel(false);
    }

    private void hidePanel(boolean isShowSoftInput) {
        if (panelView.isShown()) {
            panelView.setVisibility(View.GONE);
            if (isShowSoftInput) {
                showSoftInput();
            }
        }
        // Runs even when the panel was already hidden, so the CheckBox is resynced in every case.
        syncTriggerCheckState();
    }

    /** Whether the emoji panel is open (the publisher keeps the screen on back while it is). */
    public boolean isShowing() {
        // The only null check on panelView; every other method assumes setPanelView has run.
        return panelView != null && panelView.isShown();
    }

    public int getSavedSoftInputHeight() {
        return preferences.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 787);
    }

    public EmotionKeyboard setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        this.editText.requestFocus();
        // Returning false lets the EditText still handle the touch itself; each touch event also
        // re-enables the trigger view.
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                handleTouchEvent(event);
                if (triggerView != null) {
                    triggerView.setEnabled(true);
                }
                return false;
            }
        });
        return this;
    }

    /**
     * @return EmotionKeyboard    返回类型
     * @Title: setOnHideListener
     * @Description: 向上弹起 表情面板 监听器
     */
    public EmotionKeyboard setOnHideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
        return this;
    }

    /**
     * @param event
     * @return void    返回类型
     * @Title: handleTouchEvent
     * @Description: EditText  触屏监听
     */
    public void handleTouchEvent(MotionEvent event) {
        // Acts only on ACTION_UP, so a tap switches back to the keyboard once, after the finger
        // lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (panelView.isShown()) {
                lockContentHeight();
                hidePanel(true);
                scheduleContentWeightRestore();
            }
        }
    }

    public EmotionKeyboard setHideSoftInput(Boolean hideSoftInput) {
        // Unboxing a null Boolean here throws NullPointerException.
        this.hideSoftInput = hideSoftInput;
        return this;
    }

    /**
     * ADJUST_RESIZE is set in both branches, so the window shrinks for the keyboard, which is the
     * resize the content lock guards against; the hiding branch also needs editText bound.
     */
    public EmotionKeyboard applySoftInputMode() {
        if (hideSoftInput) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.hideSoftInput();
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return this;
    }

    //---------------------------以下是外部调用的API-------------------------------------------


    /**
     * 监听软键盘上下移动接口
     */
    public interface OnSoftInputChangeListener {
        void onSoftInputChanged(boolean show, int height);
    }

    /**
     * 监听软键盘上下移动接口
     *
     * @param activity Activity
     * @param listener 监听器
     */
    public static void addSoftInputListener(final Activity activity, final OnSoftInputChangeListener listener) {
        if (activity == null)
            return;
        final int navigationBarHeight = getNavigationBarHeightRes(activity);
        // Without the resource, listeners are told once (false, 0) and no inset listener is
        // installed.
        if (navigationBarHeight == 0 && listener != null) {
            listener.onSoftInputChanged(false, 0);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Replaces any inset listener already on the decor view; on API levels below 20
            // nothing is installed.
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int bottomDistance = 0;
                    boolean navigationBarShown = false;
                    if (insets != null) {
                        bottomDistance = insets.getSystemWindowInsetBottom();
                        // The bar counts as shown only when the bottom inset equals its height
                        // exactly, e.g. 126 gives true and 0 gives false.
                        navigationBarShown = (bottomDistance == navigationBarHeight);
                    }
                    // A larger inset, such as 956 with the keyboard open, is not reported, so the
                    // last known bar state is kept while the keyboard is up.
                    if (listener != null && bottomDistance <= navigationBarHeight) {
                        listener.onSoftInputChanged(navigationBarShown, bottomDistance);
                    }
                    return insets;
                }
            });
        }
    }

    /**
     * 获得导航栏高度
     *
     * @param context 上下文
     * @return 导航栏高度
     */
    public static int getNavigationBarHeightRes(Context context) {
        if (context == null)
            return 0;
        Resources resources = context.getResources();
        int height = 0;
        try {
            // Looks up the platform dimension by name; an id of 0 means no such resource, and any
            // exception is swallowed, so failure yields 0.
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                height = resources.getDimensionPixelSize(id);
            }
        } catch (Throwable throwable) {
        }
        return height;
    }
}
