/*
 * A vertical fast-scroll bar for a RecyclerView: dragging the handle maps the touch y to an
 * adapter position and scrolls the list there, while list scrolls move the handle back.
 * setRecyclerView must run before touches or resizes, since it inflates the handle and indicator
 * views that most methods dereference with !!. ACTION_DOWN fades the indicator in and calls
 * updateFragmentState(true); ACTION_UP or ACTION_CANCEL fades it out, and the hide listener then
 * calls updateFragmentState(false). The handle's selected state marks an active drag, and
 * syncIndicatorWithScroll does nothing while it is set, so the finger position is not overwritten
 * by the scroll callback.
 */
package com.calmetra.wmc.uicomponents.recyclerview.fastscroll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.AttrIntegerValue
import unnamed.ClickListenerBase
import unnamed.ContactsQrClickListener
import unnamed.ContactsSection
import unnamed.IndicatorHolder
import unnamed.R

class RecyclerViewFastScroller @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        const val ZERO: Int = 0
    }

    /**
     * Private copy of the view height, set in onSizeChanged and used by all position math; it
     * stays 0 until the first size change.
     */
    private var height: Int = 0
    private var handle: View? = null
    private var indicatorContainer: View? = null
    private var indicatorText: TextView? = null
    private var indicatorImage: ImageView? = null

    /**
     * Created once by getHideAnimatorListener and reused for every fade-out.
     */
    private var hideAnimatorListener: AnimatorListenerAdapter? = null
    private var initialized = false
    /**
     * The running alpha fade; it is cancelled before another starts, so at most one animator
     * drives the indicator.
     */
    private var currentAnimator: ObjectAnimator? = null
    /**
     * When non-null it must be a ContactsQrClickListener, because updateFragmentState casts it.
     */
    private var visibilityListener: ClickListenerBase? = null
    private var recyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        init()
    }

    /**
     * Cancel and end do the same reset, so cancelling a fade-out on ACTION_DOWN leaves the
     * container INVISIBLE, which lets the following check restart the fade-in.
     */
    private fun getHideAnimatorListener(): AnimatorListenerAdapter {
        if (hideAnimatorListener != null) {
            return hideAnimatorListener!!
        }
        hideAnimatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                indicatorContainer!!.visibility = View.INVISIBLE
                currentAnimator = null
                updateFragmentState(false)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                indicatorContainer!!.visibility = View.INVISIBLE
                currentAnimator = null
                updateFragmentState(false)
            }
        }
        return hideAnimatorListener!!
    }

    /**
     * Centres the handle on y, and places the indicator's bottom at y, clamped to stay half a
     * handle above the bottom. With height 1000, handle 40, indicator 100 and y 990: the handle at
     * 970 clamps to 960, and the indicator at 890 clamps to 880.
     */
    private fun setIndicatorAndHandlePosition(y: Float) {

        var height = handle!!.height
        val halfHandle = height / 2
        handle!!.y = clamp(0, this.height - height, Math.round(y - halfHandle)).toFloat()
        if (indicatorContainer != null) {
            height = indicatorContainer!!.height
            indicatorContainer!!.y = clamp(0, this.height - height - halfHandle,
                Math.round(y - height)).toFloat()
        }
    }

    private fun setIndicatorData(pos: Int) {
        if (indicatorContainer == null) return

        // The cast throws if the adapter is null or is not a ContactsSection.
        val adapter = recyclerView?.adapter as ContactsSection

        // An AttrIntegerValue shows an icon and an IndicatorHolder shows a text label, so only one
        // of the two is visible; any other value hides the whole container.
        when (val indicator = adapter.getIndicator(pos)) {
            is AttrIntegerValue -> {
                val value = indicator.indicator.toInt()
                indicatorImage?.setImageResource(adapter.getIndicatorIcon(value))
                indicatorImage?.visibility = View.VISIBLE
                indicatorText?.visibility = View.INVISIBLE
                indicatorContainer?.visibility = View.VISIBLE
            }
            is IndicatorHolder -> {
                indicatorText?.text = indicator.indicator.getLabel(indicatorText!!.context)
                indicatorText?.visibility = View.VISIBLE
                indicatorImage?.visibility = View.INVISIBLE
                indicatorContainer?.visibility = View.VISIBLE
            }
            else -> {
                indicatorContainer?.visibility = View.INVISIBLE
            }
        }
    }

    private fun setRecyclerViewPosition(y: Float) {
        if (recyclerView == null) return

        val itemCount = recyclerView!!.adapter!!.itemCount
        var proportion: Float

        // Snaps to 0 when the handle is at the top, and to 1 when its bottom is within 5 px of the
        // end, so the first and last items stay reachable even though the handle is clamped.
        proportion = if (handle!!.y == ZERO.toFloat()) ZERO.toFloat()
        else if (handle!!.y + handle!!.height >= height - 5) 1f
        else y / height.toFloat()

        // With height 1000, 50 items and y 300, the proportion is 0.3 and the target is 15; a
        // proportion of 1 gives 50, which clamps to 49. Offset 0 puts the target at the top, and
        // the cast requires a LinearLayoutManager.
        val targetPos = clamp(0, itemCount - 1, Math.round(proportion * itemCount.toFloat()))
        (recyclerView!!.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(targetPos, 0)

        setIndicatorData(targetPos)
    }

    /**
     * max is applied last, so when min exceeds max the result is max.
     */
    fun clamp(min: Int, max: Int, value: Int): Int = Math.min(Math.max(min, value), max)

    fun init() {
        // Guarded so a second call does not replace scrollListener, which an attached RecyclerView
        // still holds.
        if (initialized) return
        initialized = true
        orientation = HORIZONTAL
        clipChildren = false
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                syncIndicatorWithScroll()
            }
        }
    }

    /**
     * true hides the base loading state, removes the item animator and disables swipe refresh.
     * false restores the animator and enables swipe refresh only if
     * unnamed.isContactSourceUnavailable() is also true. It does nothing when no listener is set.
     */
    fun updateFragmentState(scrollerVisible: Boolean) {
        if (visibilityListener != null) {
            (visibilityListener as ContactsQrClickListener).fragment.run {
                setBaseLoadingState(!scrollerVisible)
                binding.recyclerView.itemAnimator =
                    if (scrollerVisible) null
                    else DefaultItemAnimator()
                binding.swipeRefreshLayout.isEnabled =
                    (!scrollerVisible) && unnamed.isContactSourceUnavailable()
            }
        }
    }

    fun syncIndicatorWithScroll() {
        if (indicatorContainer == null || handle!!.isSelected) return

        val offset = recyclerView!!.computeVerticalScrollOffset().toFloat()
        // Scroll range minus the view height is the largest offset. With range 5000, height 1000
        // and offset 2000, the proportion is 0.5 and the handle is centred at 500.
        val range = (recyclerView!!.computeVerticalScrollRange() - height).toFloat()
        val proportion = offset / range
        setIndicatorAndHandlePosition(height * proportion)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the listener and the reference, so after reattachment setRecyclerView must be
        // called again.
        if (recyclerView != null) {
            recyclerView!!.removeOnScrollListener(scrollListener!!)
            recyclerView = null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        height = h
        // Repositions the handle for the new height.
        syncIndicatorWithScroll()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A DOWN left of the handle's start edge, less its start padding, is refused;
                // returning false on DOWN means the rest of that gesture is not delivered here.
                if (event.x < handle!!.x - ViewCompat.getPaddingStart(handle!!)) {
                    return false
                }

                if (currentAnimator != null) currentAnimator!!.cancel()
                if (indicatorContainer != null && indicatorContainer!!.visibility == View.INVISIBLE) {
                    indicatorContainer?.run {
                        visibility = View.VISIBLE
                        if (currentAnimator != null) currentAnimator!!.cancel()
                        currentAnimator = ObjectAnimator.ofFloat(indicatorContainer, "alpha", 0f, 1f)
                                .setDuration(100)
                        currentAnimator!!.start()
                        updateFragmentState(true)
                    }
                }

                // Marks the drag so syncIndicatorWithScroll leaves the positions alone.
                handle!!.isSelected = true
                val y = event.y
                setIndicatorAndHandlePosition(y)
                setRecyclerViewPosition(y)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val y = event.y
                setIndicatorAndHandlePosition(y)
                setRecyclerViewPosition(y)
                return true
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                handle!!.isSelected = false
                indicatorContainer?.run {
                    if (currentAnimator != null) currentAnimator!!.cancel()
                    currentAnimator =
                            ObjectAnimator.ofFloat(indicatorContainer, "alpha", 1f, 0f)
                                    .setDuration(100)
                    // The hide listener sets the container INVISIBLE after the 100 ms fade and
                    // reports the scroller as hidden.
                    currentAnimator!!.addListener(getHideAnimatorListener())
                    currentAnimator!!.start()
                }
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        // Setting the same instance again returns early, so the scroll listener is never added
        // twice.
        if (this.recyclerView == recyclerView) return

        if (this.recyclerView != null) {
            this.recyclerView!!.removeOnScrollListener(scrollListener!!)
        }

        this.recyclerView = recyclerView

        if (recyclerView == null) return

        recyclerView.addOnScrollListener(scrollListener!!)
        // Inflates into this view and rebinds the child references each time a non-null list is
        // set; the indicator starts INVISIBLE, so the first touch fades it in.
        LayoutInflater.from(context).inflate(R.layout.recycler_view_fast_scroller,
            this, true)
        handle = findViewById(R.id.fast_scroller_handle)
        indicatorContainer = findViewById(R.id.fast_scroller_indicator_container)
        indicatorText = findViewById(R.id.fast_scroller_indicator_tv)
        indicatorImage = findViewById(R.id.fast_scroller_indicator_iv)
        indicatorContainer!!.visibility = View.INVISIBLE
    }

    fun setVisibilityListener(listener: ClickListenerBase?) {
        visibilityListener = listener
    }
}
