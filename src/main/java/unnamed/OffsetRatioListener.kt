package unnamed

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * App bar offset listener that reports how far the bar is collapsed, as a ratio from 0 (fully
 * expanded) to 1 (fully collapsed). A bar that cannot scroll always reports 0.
 */
abstract class OffsetRatioListener : AppBarLayout.OnOffsetChangedListener {

    abstract fun onOffsetRatioChanged(verticalOffsetRatio: Float)

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        onOffsetRatioChanged(if (range == 0) 0.0f else abs(verticalOffset).toFloat() / range)
    }
}
