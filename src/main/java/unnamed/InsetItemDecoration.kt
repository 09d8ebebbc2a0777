/*
 * Adds horizontal offsets around RecyclerView items: the first item gets edgeInset on its left,
 * the last item gets it on its right, and every other side gets itemGap.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class InsetItemDecoration(context: Context, fullWidth: Boolean) : RecyclerView.ItemDecoration() {
    var edgeInset: Int
    val itemGap: Int

    init {
        // Half the leftover width goes to each edge. Content width 1080 and carousel width 900
        // give 90; a carousel wider than the content gives a negative value, which is clamped to
        // 0.
        val gap = (ChatbotCardLayout.getScreenContentWidth(
            context, fullWidth
        ) - ChatbotCardLayout.calculateCarouselWidth(context, fullWidth)) / 2
        edgeInset = if (gap > 0) gap else 0
        itemGap = context.resources.getDimensionPixelOffset(R.dimen.chat_content_inset_reduced)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A single item is both first and last, but this branch wins, so its right side gets
        // itemGap. A view with no adapter position (-1) gets itemGap on both sides.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgeInset
            outRect.right = itemGap
        } else if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.left = itemGap
            outRect.right = edgeInset
        } else {
            outRect.left = itemGap
            outRect.right = itemGap
        }
    }
}
