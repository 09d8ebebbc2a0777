/*
 * A LinearLayout that inflates a row of star ImageViews and shows a whole-number rating by giving
 * the first stars the full icon and the rest the empty icon. initView reads the icons, the padding
 * and the indicator flag from style attributes, then inflates the layout. When the view is not an
 * indicator, touches go through updateRating, which turns the x position into a star count. Each
 * refreshStars redraws every star and then notifies all listeners.
 */
package com.calmetra.wmc.uicomponents

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.CallSuper

import unnamed.R
import unnamed.RatingChangeListener
import unnamed.VowifiRatingbarBinding

class CustomRatingBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    var fullIconRes = 0
    var emptyIconRes = 0
    /**
     * initView overwrites this with the is_indicator attribute, whose default is false.
     */
    var isIndicator = true
    var starPadding = 0f
    private var ratingValue = 0f
    var rating: Float
        get() = ratingValue
        set(value) {
            // Math.round rounds half up, so 2.5 becomes 3 and 3.4 becomes 3.
            ratingValue = (Math.round(value)).toFloat()
            refreshStars()
        }

    /**
     * Taken from the child count of the inflated star container; it sets how wide each star's
     * touch slice is.
     */
    private var starCount = 0

    /**
     * Because this is a set, a listener added twice is notified only once.
     */
    private val listeners: MutableSet<RatingChangeListener> = mutableSetOf()

    init {
        initView(context, attrs, defStyle)
    }

    private lateinit var binding: VowifiRatingbarBinding

    fun addListener(listener: RatingChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: RatingChangeListener) {
        listeners.remove(listener)
    }

    @CallSuper
    protected fun initView(context: Context?, attrs: AttributeSet?, defStyle: Int) {
        // With a null context no attributes are read and no layout is inflated, so binding stays
        // unset.
        if (context == null) {
            return
        }
        val a = context
            .obtainStyledAttributes(attrs, R.styleable.CustomRatingBar, defStyle, 0)
        fullIconRes = a.getResourceId(R.styleable.CustomRatingBar_icon_full, 0)
        emptyIconRes = a.getResourceId(R.styleable.CustomRatingBar_icon_empty, 0)
        isIndicator = a.getBoolean(R.styleable.CustomRatingBar_is_indicator, false)
        starPadding = a.getDimension(R.styleable.CustomRatingBar_star_padding, 0f)
        a.recycle()
        val inflater = LayoutInflater.from(context)
        val rootView: View = inflater.inflate(R.layout.vowifi_ratingbar, this, false)
        addView(rootView)
        // binding must be set before refreshStars runs, because refreshStars reads it.
        binding = VowifiRatingbarBinding.bind(rootView as LinearLayout)
        starCount = binding.starContainer.childCount
        refreshStars()
    }

    // Converts the touch position into a whole number of stars
    private fun updateRating(old: Float, x: Float) {
        // width / starCount is integer division: with width 500 and 5 stars each slice is 100 px,
        // so x = 230 gives 2.3, which rounds to 2 stars.
        var currentRating = Math.round(x / (width / starCount)).toFloat()

        // A touch dragged left of the view gives a negative x, which is clamped to 0 stars.
        if (currentRating < 0) currentRating = 0f
        ratingValue = currentRating
        // When the rating is unchanged, the redraw and listener callbacks are skipped.
        if (old != ratingValue) {
            refreshStars()
        }
    }

    private fun refreshStars() {
        for (i in 0..binding.starContainer.childCount) {
            val star = binding.starContainer.getChildAt(i)

            if (star is ImageView) {
                // Star index i is full when i <= rating - 1, so a rating of 3 fills indices 0 to
                // 2.
                val iconRes = if (i <= rating - 1) fullIconRes else emptyIconRes
                star.setImageResource(iconRes)
                star.setPadding(
                    starPadding.toInt(),
                    starPadding.toInt(),
                    starPadding.toInt(),
                    starPadding.toInt()
                )
            }
        }

        // Listeners are also called when rating is set through the setter, even if the value is
        // unchanged.
        for (it in listeners) {
            it.onProgress(rating)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Taking every touch keeps the star images from ever receiving events, so onTouchEvent
        // handles all of them.
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // In indicator mode touches are consumed, but the rating does not change.
        if (isIndicator) return true
        val old = rating
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking the gesture while the user drags; ACTION_UP
                // lifts this again.
                this.parent?.requestDisallowInterceptTouchEvent(true)
                updateRating(old, event.x)
            }
            MotionEvent.ACTION_MOVE -> {
                updateRating(old, event.x)
            }

            MotionEvent.ACTION_UP -> {
                this.parent?.requestDisallowInterceptTouchEvent(false)
                updateRating(old, event.x)
            }
        }
        return true
    }
}
