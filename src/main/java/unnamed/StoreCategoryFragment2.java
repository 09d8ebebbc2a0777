/*
 * Builds a two-tab pager for one store category: a top tab and a newest tab. Each tab is backed by
 * a StoreCategoryFragment created from the category public id and name in this fragment's
 * arguments, with the sort key top or new.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class StoreCategoryFragment2 extends TabbedFragment {

   @Override
   public void setupContent() {
      ArrayList<Fragment> fragments = new ArrayList(2);
      ArrayList<String> tags = new ArrayList(2);
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Bundle arguments = this.getArguments();
      // Both values default to an empty string when absent. getArguments must not return null
      // here, or this throws before any tab is added.
      String categoryName = arguments.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_NAME", "");
      String categoryPublicId = arguments.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_PUBLIC_ID", "");
      this.tabLayout.addTabView(2131558918, "sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_TOP_TAB_TAG");
      Fragment topFragment = fragmentManager.findFragmentByTag("sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_TOP_TAB_TAG");
      // A fragment the child manager already holds under this tag is reused; a new one is created
      // only when none is found.
      if(topFragment == null) {
         topFragment = StoreCategoryFragment.newInstance(categoryPublicId, categoryName, "top");
      }

      fragments.add(topFragment);
      tags.add("sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_TOP_TAB_TAG");
      this.tabLayout.addTabView(2131558917, "sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_NEWEST_TAB_TAG");
      Fragment newestFragment = fragmentManager.findFragmentByTag("sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_NEWEST_TAB_TAG");
      if(newestFragment == null) {
         newestFragment = StoreCategoryFragment.newInstance(categoryPublicId, categoryName, "new");
      }

      fragments.add(newestFragment);
      tags.add("sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_NEWEST_TAB_TAG");
      // Tabs, fragments and tags are added in the same order, so pager position 0 is the top tab
      // and position 1 the newest tab.
      FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(fragmentManager, fragments, tags);
      int pageCount = adapter.getCount();
      // Setting the offscreen limit to the page count, here 2, keeps both tab fragments alive
      // instead of destroying the one not shown.
      this.viewPager.setOffscreenPageLimit(pageCount);
      this.viewPager.setAdapter(adapter);
   }
}
