package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import com.calmetra.wmc.uicomponents.WMCViewPager;

/**
 * Turns the pager to its next page, and from the last page back to the first. The pager posts it
 * again each time it comes to rest on a page, while its auto page time is set.
 */
public final class AutoPageRunnable implements Runnable {

    public final WMCViewPager pager;

    public AutoPageRunnable(WMCViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
    }
}
