/*
 * Abstract pager adapter that adds tab lookups. Subclasses map positions to tab ids and back,
 * select a tab by id, and may return null from getTabs.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public abstract class TabPagerAdapter extends TaggedFragmentPagerAdapter {
     public TabPagerAdapter(FragmentManager fm) {
    super(fm); 
  }

  public abstract int getTabId(int pos);

  @Nullable 
  public abstract List<HistoryItem> getTabs();  
  public abstract void selectTab(int tabId); 

  public abstract int getTabPosition(int tabId);
}
