package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A grid of animations (LongClickHandler kind 2): [recyclerView] shows [animations] by adapter
 * position, and a long press on a cell hands that cell's animation and position to
 * [animationListener].
 */
interface GridAdapterOwner {
    val recyclerView: RecyclerView

    /** The grid's items, indexed by adapter position. */
    val animations: List<Animation>

    val animationListener: Listener

    /** Told of a long press on an animation of the grid. */
    interface Listener {
        fun onAnimationLongClick(animation: Animation, position: Int)
    }
}
