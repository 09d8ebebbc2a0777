/*
 * Ties the page indicator to a ViewPager in both directions. setViewPager registers the indicator
 * as a page-change listener and takes pageCount from the adapter, and each onPageSelected updates
 * the selection. setCurrentItem also moves the pager. Before a pager is bound, setCurrentItem only
 * reports an illegal state and changes nothing.
 */
package sg.caltevia.tpg4gvoice.components.indicators

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.JvmOverloads
import unnamed.IllegalStateReporter

class WMCViewPagerPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WMCPageIndicator(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {
    private lateinit var viewPager: ViewPager

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        setCurrentItem(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Moves the pager before recording the new page. An unchanged item is a no-op.
     */
    override fun setCurrentItem(item: Int) {
        if (!::viewPager.isInitialized) {
            IllegalStateReporter.reportIllegalState("ViewPager has not been bound.")
            return
        } else if (currentPage != item) {
            viewPager.setCurrentItem(item)
            currentPage = item
            invalidate()
        }
    }

    fun setViewPager(view: ViewPager) {
        // Binding the same pager again returns early. A pager without an adapter is rejected, and
        // any earlier binding stays in place.
        if (::viewPager.isInitialized) {
            if (this.viewPager == view) {
                return
            }

            if (view.adapter != null) this.viewPager.removeOnPageChangeListener(this)
        }

        if (view.adapter == null) {
            IllegalStateReporter.reportIllegalState("ViewPager does not have adapter instance.")
        } else {
            this.viewPager = view
            view.addOnPageChangeListener(this)
            // The count is read once at binding, since nothing here observes the adapter.
            // pageCount is assigned directly, so layout and redraw are requested here.
            val itemCount = viewPager.adapter!!.count
            pageCount = itemCount
            requestLayout()
            invalidate()
        }
    }
}
