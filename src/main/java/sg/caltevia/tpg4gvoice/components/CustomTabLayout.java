package sg.caltevia.tpg4gvoice.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.ui.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorReporter2;
import unnamed.TabViewController;
import unnamed.UiLog;

/**
 * A custom tab layout which ties tabs to views through a tag.
 * Its child views should be TabViewController implementations.
 * The event notifications from these child views are triggered by the DefaultLifecycleObserver
 * methods of this view. This is based on the assumption that this view is registered as an
 * observer of a lifecycle.
 */

public class CustomTabLayout extends TabLayout implements DefaultLifecycleObserver {
  public int currentTabPosition;
  public String currentTabTag;
  public boolean hideWhenSingleTab;
  public int tabModeThreshold = -1;

  public CustomTabLayout(Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public CustomTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  /**
   * Adds a tab view associated with a specific tag. This triggers tab selection if its index
   * happens to be the same as this tab layout's current position.
   *
   * @param layoutId resource id of the layout to be added. The root object in this layout must
   *                 be an instance of TabViewController.
   * @param tag      the tag associated with the instance of this layout. The tab layout can find
   *                 the instance through a call to indexOfTag.
   */
  public void addTabView(@LayoutRes int layoutId, String tag) {
    // The new tab always goes at the end.
    final int newTabIndex = getTabCount();

    View view = LayoutInflater.from(getContext())
        .inflate(layoutId, this, false);
    view.setTag(tag);
    ((TabViewController) view).setTabView();

    Tab newTab = newTab();
    newTab.setCustomView(view);
    newTab.setTag(tag);

    addTab(newTab, newTabIndex, false);

    // Selects the remembered position when its tab arrives, since addTab above is told not to
    // select.
    if (currentTabPosition == newTabIndex) {
      newTab.select();
    }

    // Visible when hideWhenSingleTab is false or there are two or more tabs. Otherwise a single tab
    // hides the layout.
    setVisibility(!hideWhenSingleTab || getTabCount() > 1 ? VISIBLE : GONE);
    updateTabMode();
  }

  /**
   * Returns the index of the layout view with the view instance matching the given tag.
   *
   * @param tag the view tag to search for.
   * @return the index of the matching view, or -1 if none are found.
   */
  public int indexOfTag(String tag) {
    for (int i = 0; i < getTabCount(); i++) {
      final Tab tab = getTabAt(i);
      // tag must not be null. Tabs with no tag never match.
      if (tab != null && tab.getTag() != null && tag.equals(tab.getTag())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Retrieves the view associated to an index.
   *
   * @param tabIndex the index of the tab to find the view.
   * @return the view at the given index, or null if the index is outside this tab layout's bounds.
   */
  @Nullable
  public View getTabViewAt(int tabIndex) {
    // Accepts -1 as returned by indexOfTag for a missing tag.
    if (tabIndex == -1) {
      return null;
    }
    Tab tab = getTabAt(tabIndex);
    if (tab != null) {
      return tab.getCustomView();
    }
    return null;
  }

  @SuppressLint({"CustomViewStyleable", "PrivateResource"})
  public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    if (isInEditMode()) {
      return;
    }
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, sg.caltevia.tpg4gvoice.R.styleable.CustomTabLayout, defStyleAttr, R.style.Widget_Design_TabLayout);
      // -1 means no threshold, in which case updateTabMode does nothing. If this attribute is
      // absent, the value falls back to a TabLayout attribute.
      @Px int thresholdAttr = a.getDimensionPixelSize(1, -1);
      a.recycle();
      if (thresholdAttr != -1) {
        tabModeThreshold = thresholdAttr;
      } else {
        a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.TabLayout, defStyleAttr, R.style.Widget_Design_TabLayout);
        tabModeThreshold = a.getDimensionPixelSize(13, -1);
        a.recycle();
      }

      // Read again without a default style, so only explicit or themed values set
      // hideWhenSingleTab.
      a = context.obtainStyledAttributes(attrs, sg.caltevia.tpg4gvoice.R.styleable.CustomTabLayout, defStyleAttr, 0);
      hideWhenSingleTab = a.getBoolean(0, false);
      a.recycle();
    }
  }

  public final void pauseTabView(@Nullable Tab tab) {
    if (tab == null) {
      return;
    }

    if (tab.getCustomView() instanceof TabViewController) {
      ((TabViewController) tab.getCustomView()).hide();
    }
  }

  public final void updateTabMode() {
    // Applies only to fill gravity. A zero width before layout and zero tabs are skipped, which
    // also avoids dividing by zero.
    if (getTabGravity() != GRAVITY_FILL || tabModeThreshold == -1 || getWidth() == 0 || getTabCount() == 0) {
      return;
    }

    // For example, width 1080 with 3 tabs gives 360 per tab. With threshold 300 that is fixed
    // mode, and 400 would make it scrollable.
    if (getWidth() / getTabCount() > tabModeThreshold) {
      setTabMode(MODE_FIXED);
    } else {
      setTabMode(MODE_SCROLLABLE);
    }
  }

  public int getCurrentTabPosition() {
    return currentTabPosition;
  }

  public String getCurrentTabTag() {
    return currentTabTag;
  }

  @NonNull
  public List<String> getTabsTags() {
    final List<String> tabsList = new ArrayList<>();
    Tab tab;
    for (int index = 0; index < getTabCount(); index++) {
      tab = getTabAt(index);
      if (tab == null) {
        ErrorReporter2.reportError("getTabsTags. Tab is invalid");
        continue;
      }
      // A null tag is added as the string "null".
      tabsList.add(String.valueOf(tab.getTag()));
    }
    return tabsList;
  }

  @Override
  public void onPause(@NonNull LifecycleOwner owner) {
    UiLog.debug("CustomTabLayout", "onPause", "lifecycle owner pause");
    for (int i = 0; i < getTabCount(); i++) {
      pauseTabView(getTabAt(i));
    }
  }

  @Override
  public void onResume(@NonNull LifecycleOwner owner) {
    UiLog.debug("CustomTabLayout", "onResume", "lifecycle owner resume");
    Tab tab;
    for (int i = 0; i < getTabCount(); i++) {
      tab = getTabAt(i);
      if (tab == null) {
        continue;
      }

      if (tab.getCustomView() instanceof TabViewController) {
        ((TabViewController) tab.getCustomView()).show();
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Only a width change can change the per-tab width.
    if (oldw != w) {
      updateTabMode();
    }
  }

  @Override
  public void removeAllTabs() {
    // Each tab view gets hide() before it is removed.
    for (int i = 0; i < getTabCount(); i++) {
      pauseTabView(getTabAt(i));
    }
    super.removeAllTabs();
  }

  @Override
  public void removeTabAt(int position) {
    pauseTabView(getTabAt(position));
    super.removeTabAt(position);
  }

  public void setCurrentTab(int position) {
    // Only String tags are usable. Anything else leads to null, and the call does nothing.
    final String tabTag = (position != -1 && getTabAt(position) != null
        && getTabAt(position).getTag() instanceof String)
        ? (String) getTabAt(position).getTag() : null;
    setCurrentTab(tabTag);
  }

  public void setCurrentTab(String tabTag) {
    if (TextUtils.isEmpty(tabTag)) {
      return;
    }

    Tab tab;
    for (int index = 0; index < getTabCount(); index++) {
      tab = getTabAt(index);

      // Reselecting the current tag is skipped, so a repeated call neither selects nor updates the
      // position.
      if (tab == null || tab.getTag() == null
              || !tabTag.equals(tab.getTag()) || tabTag.equals(currentTabTag)) {
        continue;
      }

      currentTabTag = tabTag;
      currentTabPosition = index;
      tab.select();
      break;
    }
  }
}
