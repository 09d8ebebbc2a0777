/*
 * Sets a ClickDispatcher on the holder's itemView and returns the holder for chaining.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

fun <T : RecyclerView.ViewHolder> T.bindClickListener(event: (Int, Int) -> Unit) =
        this.apply {
            itemView.setOnClickListener(ClickDispatcher(this, event))
        }
