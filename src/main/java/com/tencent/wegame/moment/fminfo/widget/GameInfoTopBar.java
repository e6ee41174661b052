/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager registers a page listener
 * and builds one TabTextView per adapter page inside an inner horizontal LinearLayout. As the
 * pager scrolls, the listener records the page position and fractional offset, cross-fades the
 * text of the two adjacent tabs, scrolls the strip to keep the current tab near the left edge, and
 * redraws. onDraw then interpolates an indicator bar between those tabs over a full-width
 * underline, with optional dividers. Tab clicks move the pager, and every pager event is then
 * forwarded to one optional outside listener.
 */
package com.tencent.wegame.moment.fminfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tencent.wegame.moment.MomentAttrs;

public class GameInfoTopBar extends HorizontalScrollView {

  public interface OnTabReselectedListener {

    void onTabReselected(int position);
  }

  private OnTabReselectedListener tabReselectListener;

  /**
   * Null until setViewPager, so setCurrentItem and tab clicks need a bound pager first.
   */
  private ViewPager viewPager;

  public GameInfoTopBar(Context context) {
    this(context, null);
  }

  public boolean getViewPagerScrollWithAnimation() {
    return scrollWithAnimation;
  }

  /**
   * Returns the live container, so changes made through it touch the real tabs, and populateTabs
   * removes every child when it rebuilds.
   */
  public LinearLayout getmTabsContainer() {
    return tabsContainer;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Also guards getChildAt(scrollPosition) below, which would return null on an empty container.
    if (isInEditMode() || tabCount == 0) return;
    final int height = getHeight();
    // One Paint serves both bars: first the full-width underline in underlineColor, then the
    // indicator after switching to indicatorColor.
    indicatorPaint.setColor(underlineColor);
    if (indicatorOnTop) {
      canvas.drawRect(0, 0, tabsContainer.getWidth(), underlineHeight, indicatorPaint);
    } else {
      canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, indicatorPaint);
    }
    indicatorPaint.setColor(indicatorColor);
    View currentTab = tabsContainer.getChildAt(scrollPosition);
    float lineLeft = currentTab.getLeft();
    float lineRight = currentTab.getRight();
    // Without expand mode each tab has barTabPadding on both sides (see addTab), so the indicator
    // is trimmed to the text area; with expand mode it spans the whole weighted cell.
    if (!enableExpand) {
      lineLeft = lineLeft + currentTab.getPaddingLeft();
      lineRight = lineRight - currentTab.getPaddingRight();
    }
    // Interpolates linearly toward the next tab by the pager offset. E.g. current tab 0..100, next
    // tab 100..260, offset 0.25: lineLeft = 0.25*100 + 0.75*0 = 25, lineRight = 0.25*260 +
    // 0.75*100 = 140. The tabCount - 1 check keeps the last tab from reading a next child that
    // does not exist.
    if (positionOffset > 0f && scrollPosition < tabCount - 1) {
      View nextTab = tabsContainer.getChildAt(scrollPosition + 1);
      float nextTabLeft = nextTab.getLeft();
      float nextTabRight = nextTab.getRight();
      if (!enableExpand) {
        nextTabLeft = nextTabLeft + nextTab.getPaddingLeft();
        nextTabRight = nextTabRight - nextTab.getPaddingRight();
      }
      lineLeft = positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft;
      lineRight = positionOffset * nextTabRight + (1f - positionOffset) * lineRight;
    }
    if (indicatorOnTop) {
      canvas.drawRect(lineLeft, 0, lineRight, indicatorHeight, indicatorPaint);
    } else {
      canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }
    // Dividers sit at the right edge of every tab except the last, inset dividerPadding from top
    // and bottom; dividerColor is 0 unless an attribute sets it.
    if (enableDivider) {
      dividerPaint.setColor(dividerColor);
      for (int i = 0; i < tabCount - 1; i++) {
        View tab = tabsContainer.getChildAt(i);
        canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
      }
    }
  }

  /**
   * Only moves the pager; the strip follows through the pager callbacks to TopBarPageListener.
   */
  public void setCurrentItem(int position) {
    viewPager.setCurrentItem(position, scrollWithAnimation);
  }

  public void setEnableDivider(boolean enableDivider) {
    this.enableDivider = enableDivider;
  }

  /**
   * addTab reads this for padding and layout weights, so it must be set before setViewPager or
   * populateTabs to affect tabs; onDraw reads it on the next draw.
   */
  public void setEnableExpand(boolean enableExpand) {
    this.enableExpand = enableExpand;
  }

  /**
   * Read only by populateTabs, which gives the first tab full alpha before resetTabs sets every
   * tab's alpha again.
   */
  public void setFirstIn(boolean firstIn) {
    this.firstIn = firstIn;
  }

  public void setIndicatorColor(int indicatorColor) {
    this.indicatorColor = indicatorColor;
    invalidate();
  }

  /**
   * Unlike setIndicatorColor this does not invalidate, so the change shows on the next redraw.
   */
  public void setIndicatorOnTop(boolean indicatorOnTop) {
    this.indicatorOnTop = indicatorOnTop;
  }

  /**
   * A single slot: a later call replaces the earlier listener, and it receives each pager callback
   * after the strip has updated itself.
   */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
    this.pageChangeListener = pageChangeListener;
  }

  public void setOnTabReselectedListener(OnTabReselectedListener listener) {
    tabReselectListener = listener;
  }

  /**
   * Recolours only tabs that exist now; tabs built later by addTab take textSelectedColor, which
   * this does not change.
   */
  public void setTabSelectTextColor(int color) {
    for (int i = 0; i < tabsContainer.getChildCount(); i++) {
      View childAt = tabsContainer.getChildAt(i);
      if (childAt instanceof TabTextView) {
        ((TabTextView) childAt).setChangeColor(color);
        childAt.invalidate();
      }
    }
  }

  /**
   * Used only by later addTab calls; existing tabs keep their colour.
   */
  public void setTextSelectedColor(int color) {
    this.textSelectedColor = color;
  }

  /**
   * The pager is stored before the adapter check, so it stays stored even when the exception is
   * thrown. Each call adds a new TopBarPageListener to the given pager.
   */
  public void setViewPager(ViewPager pager) {
    this.viewPager = pager;
    if (pager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    pager.addOnPageChangeListener(new TopBarPageListener());
    populateTabs();
  }

  public void setViewPagerScrollWithAnimation(boolean scrollWithAnimation) {
    this.scrollWithAnimation = scrollWithAnimation;
  }

  /**
   * Drives the strip from the pager: it records scroll progress for onDraw, fades tab text and
   * scrolls the strip, then forwards each event to pageChangeListener.
   */
  private class TopBarPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
      // State 0 is the pager's idle state: when scrolling settles, the strip snaps to the current
      // item with no offset.
      if (state == 0) scrollToTab(viewPager.getCurrentItem(), 0);
      if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      scrollPosition = position;
      GameInfoTopBar.this.positionOffset = positionOffset;
      // After a tab click the first scroll callback skips the cross-fade; tabClicked is cleared
      // below so later callbacks fade again. The cast of position + 1 depends on a positive offset
      // only arising when a next page exists.
      if (positionOffset > 0 && !tabClicked) {
        TabTextView currentTab = (TabTextView) tabsContainer.getChildAt(position);
        TabTextView nextTab = (TabTextView) tabsContainer.getChildAt(position + 1);
        GameInfoTopBar.this.currentTab = currentTab;
        GameInfoTopBar.this.nextTab = nextTab;
        // E.g. offset 0.3 gives the current tab alpha 0.7 and the next tab 0.3, so the selected
        // look passes gradually from one to the other.
        GameInfoTopBar.this.currentTab.setTextAlpha(1 - positionOffset);
        GameInfoTopBar.this.nextTab.setTextAlpha(positionOffset);
      }
      // The scroll target moves by the same fraction of the current tab's width; e.g. width 200
      // and offset 0.5 add 100 px to that tab's left edge.
      scrollToTab(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
      invalidate();
      tabClicked = false;
      if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
      // Brings both faded tabs back to full alpha, then updateTabSelection leaves only the chosen
      // tab at 1 and sets the rest to 0.
      if (nextTab != null) nextTab.setTextAlpha(1);
      if (currentTab != null) currentTab.setTextAlpha(1);
      updateTabSelection(position);
      if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
    }
  }

  /**
   * Latest pager position and fraction from onPageScrolled, which onDraw reads to place the
   * indicator.
   */
  private int scrollPosition = 0;
  private float positionOffset = 0f;

  /**
   * Set by populateTabs from the adapter count; onDraw, resetTabs and scrollToTab treat it as the
   * number of children in tabsContainer.
   */
  private int tabCount;
  private LinearLayout tabsContainer;

  private Paint indicatorPaint;
  private Paint dividerPaint;

  /**
   * ARGB defaults, each replaced in the constructor when the matching styled attribute is present.
   */
  private int indicatorColor = 0xfff67e0a;
  private int underlineColor = 0x33000000;
  private int dividerColor = 0;
  private int textSelectedColor = 0xfff67e0a;
  private int textUnselectColor = 0xff000000;
  private boolean enableExpand = false;
  private boolean enableDivider = true;
  private boolean indicatorOnTop = false;
  private boolean scrollWithAnimation = true;

  /**
   * Given in dp or sp here; the constructor converts them to pixels in place, so after
   * construction they hold pixels.
   */
  private int textUnselectSize = 21;
  private int textSelectSize = 27;
  private int tabStartOffset = 52;
  private float indicatorHeight = 3;
  private float underlineHeight = 1;
  private int dividerPadding = 12;
  private int barTabPadding = 24;
  private int dividerWidth = 1;

  /**
   * Last x passed to scrollTo; scrollToTab skips the call when the target has not changed.
   */
  private int lastScrollX = 0;
  private boolean firstIn = true;
  /**
   * The pair last cross-faded in onPageScrolled, which onPageSelected restores to full alpha; both
   * stay null until the first fade.
   */
  private TabTextView currentTab;
  private TabTextView nextTab;
  /**
   * Set by a tab click so the next onPageScrolled skips the cross-fade; that callback clears it.
   */
  public boolean tabClicked;
  public ViewPager.OnPageChangeListener pageChangeListener;

  public GameInfoTopBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GameInfoTopBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setFillViewport(true); // 这是ScrollView的属性，表示是否让ScrollView的宽高填充满，为true表示填充满
    setWillNotDraw(false); // 对于接布局或ViewGroup需要取消onDraw，否则会导致onDraw方法不执行。默认情况下如果是一个ViewGroup会自动设置成true

    DisplayMetrics display = getResources().getDisplayMetrics();

    tabsContainer = new LinearLayout(context);//实际容纳这些Tab，添加到ScrollView
    tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, display));
    tabsContainer.setLayoutParams(layoutParams);
    addView(tabsContainer);//tab容器

    // Converted before the attributes are read, because the attribute getters fall back to these
    // pixel values. E.g. at density 2, tabStartOffset 52 dp becomes 104 px.
    tabStartOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabStartOffset, display);
    dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, display);
    barTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barTabPadding, display);
    dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, display);
    indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, display);
    underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, display);
    textUnselectSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textUnselectSize, display);
    textSelectSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSelectSize, display);

    // Each getter below falls back to the current field value when its attribute is absent.
    TypedArray array = context.obtainStyledAttributes(attrs, MomentAttrs.GameInfoTopBar);
    underlineColor = array.getColor(MomentAttrs.GameInfoTopBar_underlineColor, underlineColor);
    indicatorColor = array.getColor(MomentAttrs.GameInfoTopBar_indicatorColor, indicatorColor);
    dividerColor = array.getColor(MomentAttrs.GameInfoTopBar_dividerColor, dividerColor);

    textSelectedColor = array.getColor(MomentAttrs.GameInfoTopBar_textSelectedColor, textSelectedColor);
    textUnselectColor = array.getColor(MomentAttrs.GameInfoTopBar_textUnselectColor, textUnselectColor);
    enableExpand = array.getBoolean(MomentAttrs.GameInfoTopBar_enableExpand, enableExpand);
    enableDivider = array.getBoolean(MomentAttrs.GameInfoTopBar_enableDivider, enableDivider);
    indicatorOnTop = array.getBoolean(MomentAttrs.GameInfoTopBar_indicatorOnTop, indicatorOnTop);
    // Read with getInteger, so an attribute value is used as a raw number with no dp conversion,
    // while the default above is already in pixels.
    dividerPadding = array.getInteger(MomentAttrs.GameInfoTopBar_dividerPadding1, dividerPadding);
    barTabPadding = (int) array.getDimension(MomentAttrs.GameInfoTopBar_barTabPadding, barTabPadding);
    textUnselectSize = (int) array.getDimension(MomentAttrs.GameInfoTopBar_textUnselectSize, textUnselectSize);
    textSelectSize = (int) array.getDimension(MomentAttrs.GameInfoTopBar_textSelectSize, textSelectSize);
    // The TypedArray is shared and must be recycled once its values are read.
    array.recycle();

    indicatorPaint = new Paint();
    indicatorPaint.setAntiAlias(true);
    indicatorPaint.setStyle(Paint.Style.FILL);

    dividerPaint = new Paint();
    dividerPaint.setAntiAlias(true);
    dividerPaint.setStrokeWidth(dividerWidth);
  }

  /**
   * Rebuilds every tab from the adapter, with an empty title for a null one. It then resets all
   * alphas and selects the pager's current item. An adapter with no pages leaves the container
   * empty and tabCount 0, so onDraw and scrollToTab do nothing.
   */
  public void populateTabs() {
    if (viewPager == null || viewPager.getAdapter() == null) return;
    tabsContainer.removeAllViews();
    tabCount = viewPager.getAdapter().getCount();
    if (tabCount == 0) return;
    for (int index = 0; index < tabCount; index++) {
      CharSequence title = viewPager.getAdapter().getPageTitle(index);
      // A null title becomes an empty string because TabTextView measures text.length().
      if (title == null) addTab(index, "");
      else addTab(index, title.toString());
    }
    TabTextView tab = (TabTextView) tabsContainer.getChildAt(0);
    if (firstIn) tab.setTextAlpha(1);
    resetTabs();
  }

  /**
   * The click listener captures position, so each tab selects its own page.
   */
  private void addTab(final int position, String title) {
    TabTextView tabView = new TabTextView(getContext());
    tabView.setSelectTextSize(textSelectSize);
    tabView.setUnSelectTextSize(textUnselectSize);
    tabView.setOriginalColor(textUnselectColor);
    tabView.setChangeColor(textSelectedColor);
    tabView.setText(title);
    tabView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        int currentItemIndex = viewPager.getCurrentItem();
        // The reselect listener fires only when the clicked tab is the current page.
        if (currentItemIndex == position && tabReselectListener != null) tabReselectListener.onTabReselected(position);
        // Set before setCurrentItem so the scroll callbacks this triggers skip the text
        // cross-fade.
        tabClicked = true;
        viewPager.setCurrentItem(position, scrollWithAnimation);
      }
    });
    // Expand mode gives each tab width 0 and weight 1, so tabs share the strip width equally;
    // otherwise each tab wraps its text plus barTabPadding on both sides.
    if (!enableExpand) tabView.setPadding(barTabPadding, 0, barTabPadding, 0);
    tabsContainer.addView(tabView, position, enableExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * A position outside the tab range leaves every tab unselected at alpha 0.
   */
  public void updateTabSelection(int position) {
    for (int index = 0, childCount = tabsContainer.getChildCount(); index < childCount; index++) {
      View tabView = tabsContainer.getChildAt(index);
      boolean isSelected = index == position;
      tabView.setSelected(isSelected);
      if (isSelected) ((TabTextView) tabView).setTextAlpha(1);
      else ((TabTextView) tabView).setTextAlpha(0);
    }
  }

  /**
   * Clears backgrounds and hides every selected-text layer, then marks the pager's current item as
   * selected.
   */
  private void resetTabs() {
    for (int index = 0; index < tabCount; index++) {
      TabTextView tabView = (TabTextView) tabsContainer.getChildAt(index);
      tabView.setBackgroundColor(Color.TRANSPARENT);
      tabView.setTextAlpha(0);
    }
    updateTabSelection(viewPager.getCurrentItem());
  }

  /**
   * The target is the tab's left edge plus the pixel offset, minus tabStartOffset except for the
   * first tab at rest, so the current tab sits tabStartOffset px from the left. E.g. tab left 300,
   * offset 0, tabStartOffset 104 gives scrollTo(196); tab 0 at rest gives 0.
   */
  private void scrollToTab(int tabPosition, int positionOffset) {
    if (tabCount == 0) return;
    int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
    if (tabPosition > 0 || positionOffset > 0) newScrollX -= tabStartOffset;
    if (newScrollX != lastScrollX) {
      lastScrollX = newScrollX;
      scrollTo(newScrollX, 0);
    }
  }
}
