/*
 * Wraps a media surface and two image controls, inflated from a layout resource, and switches them
 * between a small preview and a fullscreen view. setFullscreen hides or shows the controls and
 * then calls updateLayout. updateLayout rewrites both this view's own layout params and those of
 * the surface container. updateLayout also runs again on attach and on every configuration change,
 * so an orientation change swaps the preview's width and height. While fullscreen, the view keeps
 * touches from its children, and any visibility change is copied onto the surface.
 */
package sg.caltevia.tpg4gvoice.calls.media.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dortatra.wcl.sdk.media.MediaSurfaceView
import sg.caltevia.tpg4gvoice.R

@SuppressLint("ViewConstructor")
class MyVideoView(
    context: Context
) : RelativeLayout(context) {
    private var surfaceContainer: FrameLayout
    /**
     * Assigned once in init from the inflated layout, so inflation must happen before any of these
     * lookups.
     */
    var surface: MediaSurfaceView

    var switchCamera: ImageView
    var cancel: ImageView

    init {
        View.inflate(context, R.layout.my_video_view, this)
        surfaceContainer = findViewById(R.id.fl_surface_container)
        surface = findViewById(R.id.sv_capture)
        switchCamera = findViewById(R.id.iv_call_switch_camera)
        cancel = findViewById(R.id.iv_cancel)
    }

    /**
     * Starts windowed, so the first updateLayout call on attach gives the fixed preview size.
     */
    private var fullscreen = false

    fun setFullscreen(fullscreen: Boolean) {
        // Returns early when the mode has not changed, so a repeated call does not relayout.
        if (fullscreen == this.fullscreen) return
        this.fullscreen = fullscreen
        if (fullscreen) {
            switchCamera.visibility = View.GONE
            cancel.visibility = View.GONE
        } else {
            switchCamera.visibility = View.VISIBLE
            cancel.visibility = View.VISIBLE
        }
        updateLayout()
    }

    // Fullscreen fills the parent; otherwise the preview takes the fixed local video size, swapped in landscape.
    private fun updateLayout() {
        val parent = layoutParams
        if (fullscreen) {
            parent.height = ViewGroup.LayoutParams.MATCH_PARENT
            parent.width = ViewGroup.LayoutParams.MATCH_PARENT
            val parentChild = surfaceContainer.layoutParams as LayoutParams
            // In RelativeLayout, -1 is the TRUE value for a verb rule such as CENTER_IN_PARENT.
            parentChild.addRule(CENTER_IN_PARENT, -1)
            parentChild.height = ViewGroup.LayoutParams.MATCH_PARENT
            parentChild.width = ViewGroup.LayoutParams.MATCH_PARENT
            surfaceContainer.layoutParams = parentChild
            // Setting x and y resets any translation, so the fullscreen view starts at the
            // parent's top-left corner.
            x = 0f
            y = 0f
        } else {
            val resources = resources
            parent.width = ViewGroup.LayoutParams.WRAP_CONTENT
            parent.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val parentChild = surfaceContainer.layoutParams
            val height = resources.getDimensionPixelSize(R.dimen.local_video_height)
            val width = resources.getDimensionPixelSize(R.dimen.local_video_width)
            // For example, with a 120px width and a 160px height, portrait gives 120x160 and
            // landscape swaps it to 160x120.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                parentChild.width = width
                parentChild.height = height
            } else {
                parentChild.height = width
                parentChild.width = height
            }
            surfaceContainer.layoutParams = parentChild
        }
        // Assigning the params back is what makes the new sizes take effect.
        layoutParams = parent
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateLayout()
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    /**
     * While fullscreen this returns true, so children never receive touches and this view's own
     * onTouchEvent handles them.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (fullscreen) true else super.onInterceptTouchEvent(event)
    }


    /**
     * Keeps the surface's visibility the same as this container's.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        surface.visibility = visibility
    }
}
