/*
 * Shows one AnnouncementParams at a time as a bar at the top of the screen and pushes a separate
 * anchor view down by the bar's height while it is visible. The constructors read usePadding and
 * anchorId from styled attributes and inflate a single text view. The anchor is looked up by id
 * when the bar is attached or its content updates. bindState fills and reveals the bar,
 * onSizeChanged then offsets the anchor by the new height, and hide sets the offset back to
 * DEFAULT_OFFSET.
 */
package sg.caltevia.tpg4gvoice.announcements

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.calmetra.wmc.uicomponents.font.FontTextView
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import unnamed.AnnouncementParams
import unnamed.InteractionOverlay
import unnamed.TaskDispatcher
import unnamed.TextColorHelper
import unnamed.UiLog

/**
 * Represents any bar-like view that is shown at the top of the screen.
 * Takes care of specifying the correct padding/margin for the anchor view.
 */
class RolloutBar : FrameLayout, InteractionOverlay {
    companion object {
        private const val TAG = "RolloutBar"
        const val DEFAULT_OFFSET = 0
    }

    /**
     * Tracks whether the bar has been revealed, apart from the view's visibility, so bindState and
     * hide each run their transition only once.
     */
    var visible = false
    private var currentParams: AnnouncementParams? = null

    private var usePadding = false
    /**
     * -1 means no anchor is configured, and findAnchorView then never searches.
     */
    private var anchorId = -1
    var anchorView: View? = null

    private var textView: FontTextView? = null

    constructor(context: Context) : super(context) {
        init(null, context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        init(attrs, context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findAnchorView()
    }

    override fun setInteractionCallback(onInteract: () -> Unit) {
        setOnClickListener { onInteract.invoke() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the anchor moves on a later message rather than during the size callback; a
        // bar measured at 48 px sets the anchor's top padding or margin to 48.
        post { anchorView?.let { view -> applyTopOffset(view, h) } }
    }

    private fun init(attrs: AttributeSet?, context: Context) {
        // In the layout editor no attributes are read and nothing is inflated, so textView stays
        // null.
        if (isInEditMode) {
            return
        }

        val array = context.obtainStyledAttributes(attrs, R.styleable.RolloutBar).apply {
            usePadding = getBoolean(R.styleable.RolloutBar_usePadding, usePadding)
            anchorId = getResourceId(R.styleable.RolloutBar_anchorId, anchorId)
        }
        // Safe to recycle because both values have already been copied into fields.
        array.recycle()

        val inflater = LayoutInflater.from(context)
        textView = inflater.inflate(
                R.layout.t4lte_rollout_bar_text, this, false) as FontTextView
        addView(textView)

        // Starts hidden until bindState reveals it.
        visibility = View.GONE
    }

    @UiThread
    override fun bindState(showParams: AnnouncementParams) {
        UiLog.d(TAG, "show", "params=$showParams")

        // Binding params equal to the current ones leaves the view untouched.
        if (showParams != currentParams) {
            currentParams = showParams

            updateContent()

            // Without an anchor the content is updated but the bar stays GONE.
            if (!visible && anchorView != null) {
                visibility = View.VISIBLE
                visible = true

                post(TaskDispatcher(this))
            }
        }
    }

    /**
     * AnnouncementController.refresh calls this to re-apply colours and text from the current
     * params.
     */
    override fun show() {
        updateContent()
    }

    @UiThread
    override fun hide() {
        UiLog.d(TAG, "hide", "params=$currentParams")

        // hide does nothing before any params have been bound or when no anchor was found.
        if (visible && currentParams != null && anchorView != null) {
            visibility = View.GONE
            visible = false

            // Clearing the params lets the same announcement be bound again later.
            currentParams = null

            applyTopOffset(anchorView!!, DEFAULT_OFFSET)
        }
    }

    private fun updateContent() {
        // The lookup is repeated here so that a bar bound before it was attached can still find
        // its anchor.
        findAnchorView()

        currentParams?.let { params ->
            val context = COMLibApp.getContext()

            setBackgroundColor(
                    ContextCompat.getColor(
                            context, AttributeManager.INSTANCE.getResourceId(params.backgroundColorRes)))

            textView?.let { textView ->
                TextColorHelper.applyTextColor(
                        AttributeManager.INSTANCE,
                        params.textColorRes,
                        context,
                        textView
                )
                textView.text = params.text
                textView.compoundDrawablePadding = resources.getDimensionPixelSize(
                        R.dimen.t4lte_rollout_bar_drawable_padding)
                // The icon goes on the start side; the zeros leave the other sides without a
                // drawable.
                textView.setCompoundDrawablesWithIntrinsicBounds(params.textIcon, 0, 0, 0)
            }
        }
    }

    private fun findAnchorView() {
        if (anchorView == null && anchorId != -1) {
            // The search covers the whole view tree, and the result is kept, so the lookup stops
            // once the anchor is found.
            anchorView = rootView.findViewById(anchorId)
        }
    }

    fun applyTopOffset(view: View, offset: Int) {
        if (usePadding) {
            view.setPadding(
                    view.paddingLeft, offset, view.paddingRight, view.paddingBottom)
        } else {
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(leftMargin, offset, rightMargin, bottomMargin)
                // Reassigning layoutParams makes the anchor take the new top margin.
                view.layoutParams = this
            }
        }
    }
}
