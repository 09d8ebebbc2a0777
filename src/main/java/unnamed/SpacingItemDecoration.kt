/*
 * Sets horizontal item gaps from a dimension resource: full spacing on the outer sides and half on
 * each side of an inner edge, so two neighbours add up to one full gap. With includeEdges, the
 * first item's left offset is zero.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(context: Context, val includeEdges: Boolean) : RecyclerView.ItemDecoration() {

    val spacing: Int = context.resources.getDimensionPixelOffset(R.dimen.margin_horizontal_1)
    val halfSpacing = spacing / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // For example, with spacing 16 the first item gets right 8 and the second gets left 8, a
        // 16-pixel gap; a lone item gets 16 on the right.
        when (state.itemCount) {
            1 -> {
                // with includeEdges the first item gets no left offset
                outRect.left = if (!includeEdges) spacing else 0
                outRect.right = spacing
            }
            else -> {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = if (!includeEdges) spacing else 0
                    outRect.right = halfSpacing
                } else if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                    outRect.left = halfSpacing
                    outRect.right = spacing
                } else {
                    outRect.right = halfSpacing
                    outRect.left = halfSpacing
                }
            }
        }
    }
}
