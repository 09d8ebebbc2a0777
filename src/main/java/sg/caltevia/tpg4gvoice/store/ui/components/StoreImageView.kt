/*
 * Draws a store item image: an optional corner icon and a rounded label badge, or, in place of
 * both, a circular progress ring that can spin indeterminately, fill to a set angle and end with
 * an animated tick that fades out. XML attributes are read once in init, and the paints and
 * geometry that depend on size are built in onSizeChanged. The public setters start
 * ObjectAnimators whose named properties call the @Keep setImage* methods; each of those updates a
 * field and invalidates. onDraw turns that state into pixels. Saved progress is kept per view id
 * and per store item id through SavedStateCache, so several items can share one view id.
 */
package sg.caltevia.tpg4gvoice.store.ui.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.dortatra.wcl.COMLibApp
import com.calmetra.wmc.uicomponents.font.FontUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.cos
import unnamed.CompatUtils
import unnamed.MapSavedState
import unnamed.SavedStateCache
import unnamed.StatefulItem
import sg.caltevia.tpg4gvoice.R

class StoreImageView : AppCompatImageView, StatefulItem {

    /** @return True if the label is currently visible. */
    /**
     * Defines if the label is visible/hidden
     *
     * @param visible True to show the label, false otherwise.
     */
    var labelVisible: Boolean = false
        set(visible) {
            // Returning early on an unchanged value avoids a redraw that would change nothing.
            if (labelVisible == visible)
                return

            field = visible
            invalidate()
        }

    // -----------------------------------------------------------------------------------------------------------------
    // MARK: Properties

    private var circlePaint: Paint? = null
    /**
     * The tick paints, path, measure and centre values stay unset until onSizeChanged runs with a
     * non-zero progress color and size; the tick setters dereference them with !!.
     */
    private var tickPaint: Paint? = null
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var radius: Float = 0f

    /**
     * tickPath holds only the part of the tick drawn so far, which tickMeasure copies out of the
     * full tick shape of length tickLength.
     */
    private var tickPath: Path? = null
    private var tickMeasure: PathMeasure? = null
    private var tickLength: Float = 0f

    /**
     * Holds every animator started through startAnimation until it ends or clearAnimation stops
     * it. Changes to the list are made while holding animatorsLock.
     */
    private var animators: CopyOnWriteArrayList<Animator> = CopyOnWriteArrayList()
    private val animatorsLock = Any()
    /**
     * Set to true by the first onSizeChanged; until then startAnimation holds animators back.
     */
    private var laidOut: Boolean = false
    private var storeItemId: String? = null

    // Fields of properties
    private var iconPosition: Int = 0

    /**
     * One third of the view's width and height; the icon fills one cell of this 3x3 grid.
     */
    private var cellWidth: Int = 0
    private var cellHeight: Int = 0

    private var icon: Drawable? = null

    /**
     * Vertical shift applied to the label text when drawn, also counted in the badge height.
     */
    private var labelOffset: Int = 0
    private lateinit var label: StaticLayout
    private lateinit var labelBackgroundPaint: Paint
    private lateinit var labelRect: RectF
    private var labelRadius: Int = 0

    /**
     * Determinate progress is stored in degrees of arc, 0 to 360, not in caller units.
     */
    private var progress: Int = 0
    private var progressColor: Int = 0
    private var progressStrokeWidth: Int = 0
    private var progressRect: RectF? = null
    private lateinit var progressPaint: Paint

    // Indeterminate metrics and configuration
    private var indeterminate: Boolean = false
    /**
     * Set once the tick animation starts; setProgress and setProgressIndeterminate ignore calls
     * until the fade-out resets it.
     */
    private var terminated: Boolean = false
    /**
     * Start angle of the spinning arc in degrees, measured from the top of the circle and kept at
     * or below 360.
     */
    private var indeterminateAngle: Int = 0
    private var indeterminateSweep: Float = 0.toFloat()
    private var lastFrameTime: Long = 0
    /**
     * Milliseconds spent holding the sweep at the end of a grow or shrink phase; phase only
     * advances once this reaches INDETERMINATE_PHASE_MIN_TIME.
     */
    private var phaseElapsed: Long = 0
    /**
     * Milliseconds into the current grow or shrink phase, wrapped at SWEEP_PHASE.
     */
    private var phase: Double = 0.toDouble()
    private var growing: Boolean = false

    // -----------------------------------------------------------------------------------------------------------------
    // MARK: Initialization

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes style: Int) : super(context, attrs, style) {
        init(context, attrs, style)
    }

    /**
     * Sets growing to true and lastFrameTime to 0, so the next frame counts zero elapsed time and
     * the arc begins growing from its minimum sweep.
     */
    fun resetIndeterminate() {
        indeterminateAngle = 0
        lastFrameTime = 0
        phase = 0.0
        indeterminateSweep = 0f
        growing = true
        phaseElapsed = 0
    }

    /**
     * Listeners are removed before end() so the end callback cannot remove entries while the list
     * is being walked. end() still applies each animator's final value, so a progress animation
     * jumps to its target.
     */
    override fun clearAnimation() {
        super.clearAnimation()

        synchronized(animatorsLock) {
            animators.forEach { animator ->
                animator.removeAllListeners()
                animator.end()
            }
            animators.clear()
        }
    }

    /**
     * With no attributes, padding, the label and the indeterminate state are never set; onDraw
     * checks that label is initialized before drawing it.
     */
    fun init(context: Context, attrs: AttributeSet?, @AttrRes style: Int) {
        // Skip attribute parsing when running in design mode or when no attributes are given
        if (isInEditMode || attrs == null)
            return

        val ta = context.obtainStyledAttributes(attrs, R.styleable.StoreImageView, style, 0)

        icon = ta.getDrawable(R.styleable.StoreImageView_image)  // Fetch icon
        iconPosition =
            ta.getInt(R.styleable.StoreImageView_icon_position, ICON_POSITION_BOTTOM_RIGHT) // Fetch icon position

        val labelText = ta.getString(R.styleable.StoreImageView_label_text)   // Fetch label text
        val labelTextSize = ta.getDimensionPixelSize(
            R.styleable.StoreImageView_label_text_size,
            0
        ) // Fetch label text size
        val labelTextColor = ta.getColor(R.styleable.StoreImageView_label_text_color, 0)  // Fetch label text color
        val labelTextStyle = ta.getInt(
            R.styleable.StoreImageView_label_text_style,
            2
        ) // Fetch label text style
        val labelBackgroundColor = ta.getColor(R.styleable.StoreImageView_label_background_color, 0)    // Fetch label background color

        val labelPaddingLeft = ta.getDimensionPixelSize(
            R.styleable.StoreImageView_label_textContentPaddingStart,
            0
        ) // Fetch label text padding left
        val labelPaddingRight = ta.getDimensionPixelSize(
            R.styleable.StoreImageView_label_textContentPaddingEnd,
            0
        )   // Fetch label text padding right
        val labelPaddingTop = ta.getDimensionPixelSize(
            R.styleable.StoreImageView_label_textContentPaddingTop,
            0
        )   // Fetch label text padding top
        labelOffset = ta.getDimensionPixelSize(
            R.styleable.StoreImageView_label_textContentOffsetTop,
            0
        )   // Fetch label text overall offset

        progressStrokeWidth = ta.getDimensionPixelSize(
            R.styleable.StoreImageView_progressStrokeWidth,
            0
        ) // Fetch progress stroke width
        progressColor = ta.getColor(R.styleable.StoreImageView_progressColor, 0) // Fetch progress color
        indeterminate =
            ta.getBoolean(R.styleable.StoreImageView_indeterminate, false) // Fetch progress indeterminate flag

        ta.recycle()

        // Setup progress metrics and configs
        progress = 0
        // Padding each side by the stroke width keeps the image drawn by the base class inside the
        // ring.
        setPadding(
            progressStrokeWidth,
            progressStrokeWidth,
            progressStrokeWidth,
            progressStrokeWidth
        )    // Adds space for the progress to be drawn
        resetIndeterminate()

        val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        labelPaint.textSize = labelTextSize.toFloat()
        labelPaint.color = labelTextColor
        FontUtils.applyPaintFont(labelPaint, context, labelTextStyle)
        // The layout width is the measured text width plus both paddings, and the text is centered
        // in it, so the paddings frame the text.
        label = CompatUtils.createStaticLayout(
            labelText ?: "", labelPaint,
            labelPaint.measureText(labelText ?: "").toInt() + labelPaddingLeft + labelPaddingRight,
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )

        // Example: offset 4, text height 20, top padding 2 give a 26 px badge with a 13 px corner
        // radius, which makes it a pill.
        val labelHeight = labelOffset + label.height + labelPaddingTop

        labelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        labelBackgroundPaint.color = labelBackgroundColor
        labelRadius = labelHeight / 2
        labelRect = RectF(0f, 0f, label.width.toFloat(), labelHeight.toFloat())
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // MARK: Public methods

    /**
     * Starts the provided animation when the layout is performed.
     */
    fun startAnimation(animator: Animator) {
        // Before the first size change the animator is held back by a layout listener. Layout
        // listeners run after onSizeChanged, so laidOut is true by then and the listener removes
        // itself and retries.
        if (!laidOut) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                    oldBottom: Int
                ) {
                    if (laidOut) {
                        removeOnLayoutChangeListener(this)
                        startAnimation(animator)
                    }
                }
            })

            return
        }

        synchronized(animatorsLock) {
            animators.add(animator)

            // The end listener removes the animator from the list again, so finished animators are
            // not kept.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    synchronized(animatorsLock) { animators.remove(animation) }
                }
            })

            animator.start()
        }
    }

    override fun getStateId(): String {
        // Turns a null store item id into an empty string, which is used as the key in the saved
        // state map.
        return storeItemId.orEmpty()
    }

    // -----------------------------------------------------------------------------------------------------------------
    // MARK: UX

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops and ends any running progress, spin or tick animators once the view leaves the
        // window.
        clearAnimation()
    }

    /**
     * While the ring is spinning, or while progress is above zero, the method returns early, so
     * the icon and label are drawn only when no ring is shown.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val progressRect = progressRect
        if (indeterminate && progressRect != null) {
            // Rotate the arc and alternately grow and shrink its sweep
            val currFrameTime = if (lastFrameTime == 0L) 0L else SystemClock.uptimeMillis() - lastFrameTime
            // Rotation speed is SWEEP_RATE degrees per second. Example: a 16 ms frame adds 16 *
            // 260 / 1000 = 4.16 degrees, which the Int conversion below cuts to 4.
            val sweep = currFrameTime * SWEEP_RATE / 1000f

            if (phaseElapsed >= INDETERMINATE_PHASE_MIN_TIME) {
                phase += currFrameTime
                // When a phase passes 460 ms it wraps, the hold timer restarts and the arc
                // switches between growing and shrinking.
                if (phase > SWEEP_PHASE) {
                    phase -= SWEEP_PHASE
                    phaseElapsed = 0
                    growing = !growing
                }

                // Eases from 0 to 1 over one phase: phase 0 gives cos(pi) = -1, so 0; phase 230
                // gives 0.5; phase 460 gives 1.
                val value = cos((phase / SWEEP_PHASE + 1.0) * Math.PI).toFloat() / 2.0f + 0.5f
                if (growing) {
                    indeterminateSweep = value * MAX_INDETERMINATE_SWEEP
                } else {
                    // While shrinking, the start angle moves forward by the amount the sweep lost,
                    // so the head of the arc stays put and the tail catches up.
                    val sweep = (1f - value) * MAX_INDETERMINATE_SWEEP
                    indeterminateAngle = (indeterminateSweep - sweep + indeterminateAngle).toInt()
                    indeterminateSweep = sweep
                }
            } else
                phaseElapsed += currFrameTime

            indeterminateAngle = (indeterminateAngle + sweep).toInt()
            if (indeterminateAngle > 360)
                indeterminateAngle -= 360.0f.toInt()

            // Stored after use, so the next frame measures only the time since this one.
            lastFrameTime = SystemClock.uptimeMillis()

            canvas.drawArc(
                progressRect, (indeterminateAngle - 90).toFloat(), INDETERMINATE_MIN_SWEEP + indeterminateSweep,
                false, progressPaint
            )
            return
        } else if (progress > 0 && progressRect != null) {
            canvas.drawArc(
                progressRect, (-90).toFloat(),
                progress.toFloat(), false, progressPaint
            )

            // The filled circle and partial tick are drawn over the full ring only after
            // setProgressTerminated.
            if (terminated && tickPath != null) {
                canvas.drawCircle(centerX, centerY, radius, circlePaint!!)
                canvas.drawPath(tickPath!!, tickPaint!!)
            }
            return
        }

        val icon = icon
        if (icon != null) {
            when (iconPosition) {
                // Example: in a 120 x 120 view the cells are 40 px, so bottom-right bounds are
                // 80,80 to 120,120.
                ICON_POSITION_TOP_LEFT -> icon.setBounds(0, 0, cellWidth, cellHeight)
                ICON_POSITION_TOP_RIGHT -> icon.setBounds(cellWidth * 2, 0, cellWidth * 3, cellHeight)
                ICON_POSITION_BOTTOM_RIGHT -> icon.setBounds(cellWidth * 2, cellHeight * 2, cellWidth * 3, cellHeight * 3)
                ICON_POSITION_BOTTOM_LEFT -> icon.setBounds(0, cellHeight * 2, cellWidth, cellHeight * 3)
            }

            icon.draw(canvas)
        }

        if (labelVisible && ::label.isInitialized) {
            // The badge is anchored at the view's top-left corner and drawn behind the label text.
            canvas.drawRoundRect(labelRect, labelRadius.toFloat(), labelRadius.toFloat(), labelBackgroundPaint)
            val saveCount = canvas.save()
            canvas.translate(0f, labelOffset.toFloat())
            label.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        // The state is always cast to BaseSavedState; a MapSavedState is searched by this item's
        // state id, and a missing entry leaves progress unchanged.
        val ss = state as BaseSavedState
        super.onRestoreInstanceState(ss.superState)

        // Removes this view id's cached map, so the next save builds it again.
        SavedStateCache.savedStates.remove(id)
        // Fetch the saved state of this item
        val saved = (if (state is MapSavedState) state.viewStates[getStateId()] else state) as SavedState? ?: return

        progress = saved.progress               // Progress

        indeterminateAngle = saved.angle    // Indeterminate angle
        // Resetting the frame clock to now makes the first spin frame after a restore measure from
        // this moment.
        lastFrameTime = SystemClock.uptimeMillis()
    }

    public override fun onSaveInstanceState(): Parcelable {
        val parcelable = super.onSaveInstanceState()
        val saved = SavedState(parcelable)
        saved.progress = progress               // Progress
        saved.angle = indeterminateAngle

        val savedStates = SavedStateCache.savedStates
        // States are cached per view id, then per store item id, so views sharing one id keep
        // separate progress.
        var viewSaved: ArrayMap<String, BaseSavedState>? = savedStates[id]
        if (viewSaved == null) {
            viewSaved = ArrayMap()
            savedStates.put(id, viewSaved)
        }

        viewSaved[getStateId()] = saved
        // With one entry the plain SavedState is returned; with more, all entries travel together
        // in a MapSavedState for restore to choose from.
        if (viewSaved.size != 1)
            return MapSavedState(parcelable, viewSaved)

        return saved
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        cellWidth = w / 3
        cellHeight = h / 3

        centerX = (w / 2).toFloat()
        centerY = (h / 2).toFloat()
        // The radius is half the width, so the tick's background circle fills the view
        // horizontally.
        radius = centerX

        // Setup progress paint/stroke and initial arc dimensions
        if (progressColor != 0 && w != 0 && h != 0) {
            // Insetting by half the stroke plus one keeps the stroke inside the view. Example:
            // stroke 8 on a 120 px view gives inset 5 and a rect from 5 to 115.
            val inset = (progressStrokeWidth / 2 + 1).toFloat()
            progressRect = RectF(inset, inset, w - inset, h - inset)

            progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            progressPaint.color = progressColor
            progressPaint.style = Paint.Style.STROKE
            progressPaint.strokeWidth = progressStrokeWidth.toFloat()

            val path = Path()
            // The tick's three points are fractions of the view size, so the mark scales with the
            // view.
            path.moveTo(w * .3f, h * .51f)
            path.lineTo(w * .43f, h * .63f)
            path.lineTo(w * .71f, h * .36f)

            // Inits tick fade out paints
            circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
            circlePaint!!.color = progressColor

            tickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            tickPaint!!.color = Color.WHITE
            tickPaint!!.style = Paint.Style.STROKE
            tickPaint!!.strokeWidth = progressStrokeWidth.toFloat()
            tickPath = Path()

            tickMeasure = PathMeasure()
            tickMeasure!!.setPath(path, false)
            // The full tick length is measured once, so setImageTickProgress can turn a 0 to 1
            // fraction into a distance along the path.
            tickLength = tickMeasure!!.length
        }

        laidOut = true
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Sets the store item icon and its position.
     *
     * @param value New icon pair.
     */
    fun setImageIcon(value: Pair<Int, String>, iconPosition: Int) {
        // Set icon
        if (value.first == 0) {
            // A resource id of 0 removes the icon and keeps the previous icon position.
            icon = null
        } else {
            icon = ContextCompat.getDrawable(context, value.first)

            // Set icon position
            this.iconPosition = iconPosition
        }

        // Set accessibility content description
        contentDescription = value.second

        invalidate()
    }

    /**
     * Defines the progress configuration to be used in the indeterminate state.
     *
     * @param progress This value is not used.
     */
    @Keep
    @SuppressLint("AnimatorKeep")
    fun setImageIndeterminateProgress(progress: Int) {
        // Called each frame by the repeating animator from setProgressIndeterminate; the redraw it
        // requests lets onDraw advance the spin by elapsed time.
        if (!indeterminate)
            return

        invalidate()
    }

    /**
     * Defines the progress configuration to be used in the determinate state.
     *
     * @param progress New progress value to be drawn.
     */
    @Keep
    @SuppressLint("AnimatorKeep")
    fun setImageProgress(progress: Int) {
        // The value is stored even before sizing, so progress set early is drawn once the ring
        // exists.
        this.progress = progress

        if (progressRect == null)
            return

        invalidate()
    }

    /**
     * Defines the progress configuration to be used during the tick fade out.
     *
     * @param progress New progress value to be used.
     */
    @Keep
    @SuppressLint("AnimatorKeep")
    fun setImageTickFadeOutProgress(progress: Int) {
        // The fade-out runs from 255 to 0; reaching 0 clears progress and the terminated flag and
        // restores full opacity for the next run.
        if (progress == 0) {
            this.progress = 0
            terminated = false
            circlePaint!!.alpha = 255
            tickPaint!!.alpha = 255
            progressPaint.alpha = 255
        } else {
            circlePaint!!.alpha = progress
            tickPaint!!.alpha = progress
            progressPaint.alpha = progress
        }

        invalidate()
    }

    /**
     * Defines the progress configuration to be used in the tick progress.
     *
     * @param progress New progress value to be used.
     */
    @Keep
    @SuppressLint("AnimatorKeep")
    fun setImageTickProgress(progress: Float) {
        // The circle reaches full opacity a quarter of the way through. Example: progress 0.1
        // gives alpha 102, and 0.25 or more gives 255.
        val alpha = (4.0f * progress * 255.0f).toInt()
        circlePaint!!.alpha = if (alpha > 255) 255 else alpha

        tickPath!!.reset()
        tickPath!!.lineTo(0f, 0f)
        // Copies the tick from its start up to progress times its length into tickPath, so the
        // mark draws in as the fraction rises.
        tickMeasure!!.getSegment(0f, progress * tickLength, tickPath!!, true)

        invalidate()
    }

    fun setProgress(progress: Int, maxProgress: Int, animated: Boolean) {
        // Once the tick has started, new progress is dropped until the fade-out completes.
        if (terminated)
            return  // Ignore

        if (indeterminate) {
            indeterminate = false
            resetIndeterminate()
        }
        // A first non-zero request moves stored progress from 0 to 1, so the animation starts from
        // 1 degree.
        if (progress != 0 && this.progress == 0)
            this.progress = 1

        // Ending earlier animators first applies their final values, so currentValue is the last
        // target, not a midway frame.
        clearAnimation()
        val currentValue = this.progress
        var value: Int
        if (progress <= 0)
            value = 0
        else if (progress >= maxProgress)
            value = 360
        else
            value = progress * 360 / maxProgress
        if (currentValue == value)
            return

        if (animated) {
            val anim =
                ObjectAnimator.ofInt(this, "ImageProgress", currentValue, value).setDuration(shortAnimTime.toLong())
            anim.setAutoCancel(true)
            anim.interpolator = interpolator
            startAnimation(anim)
        } else
            setImageProgress(value)
    }

    fun setProgressColor(@ColorInt color: Int) {
        progressColor = color

        if (progressRect == null)
            return

        // Without a progress rect the paints do not exist yet; the stored color is used when
        // onSizeChanged creates them.
        circlePaint!!.color = progressColor
        progressPaint.color = progressColor

        invalidate()
    }

    /**
     * On progress indeterminate.
     *
     * @param indeterminate `true` to set progress as indeterminate, `false` to set it as not
     * indeterminate.
     */
    fun setProgressIndeterminate(indeterminate: Boolean) {
        if (terminated)
            return  // Ignore
        if (indeterminate == this.indeterminate)
            return

        this.indeterminate = indeterminate

        resetIndeterminate()
        val anim = ObjectAnimator.ofInt(this, "ImageIndeterminateProgress", 0, 1)
        anim.setAutoCancel(true)
        // A repeat count of -1 repeats forever; the animator only drives redraws and stops through
        // clearAnimation or detachment.
        anim.repeatCount = -1
        startAnimation(anim)
    }

    /**
     * "Terminates" the current progress. This method will progress the progress to finish (in case is not yet displayed)
     * and then will present an animation of a tick in order to alert the user that the operation described by the
     * progress ended.
     */
    fun setProgressTerminated() {
        if (terminated)
            return

        // A spin, or progress that never passed 1 degree, is simply cleared with no tick.
        if (indeterminate || progress <= 1) {
            indeterminate = false
            setProgress(0, 100, false)

            return
        }

        if (progress != 360)
            // The fill to 360 is animated while the tick runs, and terminated is set after this
            // call so setProgress is not ignored.
            setProgress(360, 360, true)

        terminated = true

        // Animate tick
        val tick = ObjectAnimator.ofFloat(this, "ImageTickProgress", 0.0f, 1.0f).setDuration(longAnimTime.toLong())
        tick.interpolator = AccelerateInterpolator()
        tick.setAutoCancel(true)

        // Fade out progress (and tick) with a delay after tick animation ends
        val pFadeOut = ObjectAnimator.ofInt(this, "ImageTickFadeOutProgress", 255, 0)
            .setDuration(longAnimTime.toLong())
        // The fade-out waits twice the long animation time, so the finished tick stays visible
        // after it is drawn.
        pFadeOut.startDelay = (longAnimTime * 2).toLong()
        pFadeOut.setAutoCancel(true)

        startAnimation(tick) // Start tick animation
        startAnimation(pFadeOut)    // Start fade out animation
    }

    fun setStoreItemId(storeItemId: String?) {
        this.storeItemId = storeItemId
    }

    // -----------------------------------------------------------------------------------------------------------------
    // MARK: SavedState inner class

    class SavedState : BaseSavedState {

        /** @return Progress value of this instance. */
        /** @param progress Progress value to be used.
         */
        var progress: Int = 0

        /** @return Indeterminate angle of this instance. */
        /** @param angle Indeterminate angle to be used.
         */
        var angle: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        private constructor(`in`: Parcel) : super(`in`) {
            // Fields are read back in the same order writeToParcel writes them: progress, then
            // angle.
            progress = `in`.readInt()
            angle = `in`.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            out.writeInt(progress)
            out.writeInt(angle)
        }

        companion object {
            /** Creator of the [android.os.Parcelable] interface. */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<StoreImageView.SavedState?> {
                    return arrayOfNulls<SavedState>(size)
                }
            }
        }
    }

    companion object {

        /**
         * Spin tuning: degrees per second of rotation, the largest extra sweep and the minimum
         * sweep in degrees, the hold time and the phase length in milliseconds.
         */
        private const val SWEEP_RATE = 260f
        private const val MAX_INDETERMINATE_SWEEP = 254f
        private const val INDETERMINATE_MIN_SWEEP = 16f
        private const val INDETERMINATE_PHASE_MIN_TIME: Long = 200
        private const val SWEEP_PHASE = 460.0

        // -----------------------------------------------------------------------------------------------------------------
        // MARK: Public static constants

        /** Image position (top left). */
        const val ICON_POSITION_TOP_LEFT = 0

        /** Image position (top right). */
        const val ICON_POSITION_TOP_RIGHT = 1

        /** Image position (bottom left). */
        const val ICON_POSITION_BOTTOM_LEFT = 2

        /** Default image position (bottom right). */
        const val ICON_POSITION_BOTTOM_RIGHT = 3

        // -----------------------------------------------------------------------------------------------------------------
        // MARK: Static fields, constants, interpolators and values

        val shortAnimTime = COMLibApp.getContext().resources.getInteger(android.R.integer.config_shortAnimTime)
        /**
         * Platform animation durations are read once, when the companion is first used, from the
         * context that COMLibApp.getContext returns.
         */
        val longAnimTime = COMLibApp.getContext().resources.getInteger(android.R.integer.config_longAnimTime)

        /**
         * One interpolator shared by all instances for animated progress changes.
         */
        val interpolator = DecelerateInterpolator()
    }
}
