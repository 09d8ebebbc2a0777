/*
 * Builds a translationY animator that shows or hides a sliding panel and the map buttons above it.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup

/**
 * Hiding moves the panel down by its own height plus margins, and moves the buttons down further
 * by their own height plus margins.
 */
data class SlidingPanelAnimationData(
    val shouldShow: Boolean,
    val slidingPanelHeight: Int,
    val slidingPanelContainer: View,
    val mapButtonsContainer: View,
    val mapContainerView: ViewGroup?,
) {
    /**
     * This is computed once, on first use, from the panel's layout params, which must be
     * MarginLayoutParams or the cast throws.
     */
    private val slidingPanelHeightWithMargins by lazy {
        val slidingPanelMargins = slidingPanelContainer.layoutParams as ViewGroup.MarginLayoutParams
        val slidingPanelContainerVerticalMargin =
            slidingPanelMargins.topMargin + slidingPanelMargins.bottomMargin
        (slidingPanelHeight + slidingPanelContainerVerticalMargin).toFloat()
    }

    /**
     * This uses the height stored in the layout params rather than a measured height.
     */
    private val mapButtonsHeightWithMargins by lazy {
        val mapButtonsMargins = mapButtonsContainer.layoutParams as ViewGroup.MarginLayoutParams
        val mapButtonsContainerHeight = mapButtonsMargins.height
        val mapButtonsContainerVerticalMargin =
            mapButtonsMargins.topMargin + mapButtonsMargins.bottomMargin
        (mapButtonsContainerHeight + mapButtonsContainerVerticalMargin).toFloat()
    }

    /**
     * Showing animates to 0. For example, a panel of height 300 with 8 + 8 margins moves 316, and
     * buttons of height 48 with 4 + 4 margins move 316 + 56 = 372. Any other view animates to 0.
     */
    fun createAnimator(view: View): ObjectAnimator {
        val objectAnimator =
            if (shouldShow) {
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.name, 0f)
            } else {
                ObjectAnimator.ofFloat(
                    view,
                    View.TRANSLATION_Y.name,
                    when (view) {
                        slidingPanelContainer -> slidingPanelHeightWithMargins
                        mapButtonsContainer ->
                            slidingPanelHeightWithMargins + mapButtonsHeightWithMargins
                        else -> 0f
                    },
                )
            }
        return objectAnimator
    }
}
