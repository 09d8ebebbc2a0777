/*
 * Keeps the page-indicator dots of a conference participant pager in step with the selected page.
 * The scroll callbacks do nothing. On each selection, every tagged indicator view in the
 * fragment's indicator layout gets one of two attribute-resolved images, depending on whether its
 * tag equals the selected position.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final ConferenceParticipantsPagerFragment host;

    public PageIndicatorListener(ConferenceParticipantsPagerFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // With one page or none, the indicators are left unchanged.
        if (host.adapter.getCount() > 1) {
            LinearLayout parent = host.getView().findViewById(R.id.cwactv_vp_page_indicators_layout);
            for (int j = 0; j < parent.getChildCount(); j++) {
                View indicator = parent.getChildAt(j);
                // Each indicator is expected to carry its page index as an Integer tag; a tag of
                // another type would fail the cast.
                if (!(indicator == null || indicator.getTag() == null)) {
                    if (((Integer) indicator.getTag()).intValue() == position) {
                        // indicator of the current page
                        ((ImageView) indicator).setImageResource(AttributeManager.INSTANCE.getResourceId(2130968950));
                    } else {
                        // indicator of the other pages
                        ((ImageView) indicator).setImageResource(AttributeManager.INSTANCE.getResourceId(2130968951));
                    }
                } else {
                    // The first untagged or null child ends the whole update, so any indicators
                    // after it keep their old images.
                    return;
                }
            }
        }
    }
}
