/*
 * On every scroll callback of the conference participants pager, asks the pager's parent not to
 * intercept touch events, whatever the position or offset, so the swipe stays with the pager.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public class PagerScrollListener extends ViewPager.SimpleOnPageChangeListener {
    public final ConferenceParticipantsPagerFragment owner;

    public PagerScrollListener(ConferenceParticipantsPagerFragment owner) {
        this.owner = owner;
    }

    @Override // androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener, androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
        this.owner.pager.getParent().requestDisallowInterceptTouchEvent(true);
    }
}
