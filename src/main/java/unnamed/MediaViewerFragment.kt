package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A full screen media viewer with an overlay of controls; a tap on the content
 * (ClickDispatcher2 kind 21) shows or hides the overlay unless the view state is locked.
 */
open class MediaViewerFragment : BaseFragment() {

    init {
        logTag = "MediaViewerFragment"
    }

    /** While locked (e.g. during a zoom), taps leave the overlay as it is. */
    class ViewState {
        var isLocked = false
    }

    val viewState = ViewState()

    lateinit var overlayView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = FrameLayout(inflater.context)
        overlayView = FrameLayout(inflater.context)
        content.addView(overlayView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        content.setOnClickListener(ClickDispatcher2(this))
        return content
    }
}
