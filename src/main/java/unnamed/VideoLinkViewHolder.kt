package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * A row showing a video link, named only by ClickDispatcher kind 24: a tap opens the video from
 * [fragment]'s activity.
 */
abstract class VideoLinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The screen that shows the row; null once it is gone. */
    abstract val fragment: Fragment?
}
