package com.calmetra.wmc.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.R;
import unnamed.AppLogger;

/**
 * TextView that draws a circular arc around its centred text. When determinate, the arc sweeps
 * clockwise from 12 o'clock by progressAngle. When indeterminate, it spins while alternately
 * growing and shrinking.
 */
public class ProgressWheel extends AppCompatTextView {
  // Sizes (with defaults)
  public int barWidth = 20;

  // Determines the actual graph colors
  public int barColor = 0xAA000000;
  public int rimColor = 0x00000000;
  public boolean indeterminate = false;
  public boolean roundCap = false;
  public Paint barPaint;
  public Paint rimPaint;
  // Rectangles
  public RectF circleBounds;

  // Animation
  // Time of the last animation frame
  public long spinStartTime = 0;

  // Time elapsed in the current grow/shrink cycle
  public double spinElapsed = 0;
  // The degrees of the arc that is being draw for the spinner
  public float barLength = 0;
  // Whether the arc is currently growing or shrinking
  public boolean barGrowing = true;
  // Time spent without growing between cycles
  public long spinWarmupTime = 0;
  public boolean showTextContent = true;
  // Left without an initializer so text set by the TextView constructor is kept until attributes are read.
  private boolean textReady;
  public int textMask;
  // Angle (in degrees) that the progress bar will sweep.
  public int progressAngle = 0;

  public ProgressWheel(final Context context) {
    super(context);
    parseAttributes(context, null);
  }

  public ProgressWheel(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(context, attrs);
  }

  public final void parseAttributes(final Context context, final AttributeSet attrs) {
    setGravity(Gravity.CENTER);

    final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
    barWidth = (int) typedArray.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
    rimColor = typedArray.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
    barColor = typedArray.getColor(R.styleable.ProgressWheel_barColor, barColor);
    indeterminate = typedArray.getBoolean(R.styleable.ProgressWheel_indeterminate, indeterminate);
    roundCap = typedArray.getBoolean(R.styleable.ProgressWheel_roundCap, roundCap);
    showTextContent = typedArray.getBoolean(R.styleable.ProgressWheel_showTextContent, showTextContent);
    textMask = typedArray.getResourceId(R.styleable.ProgressWheel_textMask, textMask);
    typedArray.recycle();
    textReady = true;
    if (!showTextContent) {
      setText("");
    }

    // Initialize progress
    if (indeterminate) {
      spinStartTime = SystemClock.uptimeMillis();

      // Refresh display to show indeterminate progress
      invalidate();
    }
  }

  public final void initBarPaint() {
    barPaint = new Paint();
    barPaint.setColor(barColor);
    barPaint.setAntiAlias(true);
    barPaint.setStyle(Paint.Style.STROKE);
    barPaint.setStrokeWidth(barWidth);

    // Round caps extend past both arc ends by half the stroke width.
    if (roundCap) {
      barPaint.setStrokeCap(Paint.Cap.ROUND);
    }
  }

  public final void initRimPaint() {
    rimPaint = new Paint();
    rimPaint.setColor(rimColor);
    rimPaint.setAntiAlias(true);
    rimPaint.setStyle(Paint.Style.STROKE);
    rimPaint.setStrokeWidth(barWidth);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Built from layout params on first attach. onSizeChanged later replaces it with bounds from
    // the real size. The paints must exist before the first onDraw.
    if (circleBounds == null) {
      circleBounds = new RectF(
          getPaddingLeft() + barWidth,
          getPaddingTop() + barWidth,
          getLayoutParams().width - getPaddingRight() - barWidth,
          getLayoutParams().height - getPaddingBottom() - barWidth
          );
    }

    initRimPaint();
    initBarPaint();
  }

  @Override
  public void onDraw(final Canvas canvas) {
    super.onDraw(canvas);

    // Draw the rim
    if (!indeterminate && Color.alpha(rimColor) > 0) {
      // Start 360 with sweep 360 draws the full ring. The ring is skipped when indeterminate or
      // fully transparent.
      canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
    }

    // Draw the bar(s)
    if (indeterminate) {
      final long deltaTime = SystemClock.uptimeMillis() - spinStartTime;
      // Rotation runs at 260 degrees per second, so a 16 ms frame advances it 4.16 degrees.
      final float deltaDegrees = deltaTime * 260.0f / 1000.0f;

      // For the first 200 ms of each phase the arc keeps its length but still rotates.
      if (spinWarmupTime < 200) {
        // Warmup
        spinWarmupTime += deltaTime;
      } else {
        spinElapsed += deltaTime;
        // Each grow or shrink phase lasts 460 ms, the same value getBarSpinCycleTime returns. The
        // overshoot carries into the next phase, and warmup starts again.
        if (spinElapsed > 460) {
          spinElapsed -= 460;
          spinWarmupTime = 0;
          barGrowing = !barGrowing;
        }

        // Cosine ease from 0 to 1 over one 460 ms phase. At 0 ms it is cos(pi)/2+0.5 = 0, at 230
        // ms it is 0.5, and at 460 ms it is 1.
        final float distance = (float) Math.cos((spinElapsed / 460 + 1) * Math.PI) / 2 + 0.5f;

        if (barGrowing) {
          // The arc grows to at most 254 degrees. With the extra 16 below, the sweep stays between
          // 16 and 270 degrees.
          barLength = distance * (360 - 106);
        } else {
          final float newLength = (1 - distance) * (360 - 106);
          // While shrinking, the start advances by the amount shrunk, so the arc's leading end
          // stays put and the tail catches up. progressAngle is an int, so this compound
          // assignment truncates the fraction.
          progressAngle += barLength - newLength;
          barLength = newLength;
        }
      }

      progressAngle += deltaDegrees;
      // This wraps only once per frame, so it keeps the angle within 360 only while a frame
      // advances less than 360 degrees.
      if (progressAngle > 360) {
        progressAngle -= 360f;
      }

      // Record the last time the progressDegree was updated
      spinStartTime = SystemClock.uptimeMillis();

      // Canvas angle 0 is 3 o'clock, so -90 starts the arc at 12 o'clock.
      float startAngle = progressAngle - 90;
      float sweepAngle = barLength + 16;
      // Reset the arc to values typical for a progress bar
      if (isInEditMode()) {
        // The layout preview shows a fixed 135 degree arc.
        startAngle = 0;
        sweepAngle = 135;
      }

      canvas.drawArc(circleBounds, startAngle, sweepAngle, false, barPaint);
      // Redrawing from onDraw keeps the spinner animating for as long as it is indeterminate.
      invalidate();
    } else {
      final float startAngle = -90;
      canvas.drawArc(circleBounds, startAngle, progressAngle, false, barPaint);
    }
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    if (!indeterminate) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // getWidth and getHeight are 0 before the first layout, so the desired size is just padding.
      // A 0 result falls back to the parent's measured size.
      final int size = Math.min(getHeight(), getWidth());
      int desiredWidth = size + getPaddingLeft() + getPaddingRight();
      int desiredHeight = size + getPaddingTop() + getPaddingBottom();

      final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

      final int width;
      final int height;

      //Measure Width
      if (widthMode == MeasureSpec.EXACTLY) {
        //Must be this size
        width = widthSize;
      } else if (widthMode == MeasureSpec.AT_MOST) {
        //Can't be bigger than...
        width = Math.min(desiredWidth, widthSize);
      } else {
        //Be whatever you want
        width = desiredWidth;
      }

      //Measure Height
      if (heightMode == MeasureSpec.EXACTLY) {
        //Must be this size
        height = heightSize;
      } else if (heightMode == MeasureSpec.AT_MOST) {
        //Can't be bigger than...
        height = Math.min(desiredHeight, heightSize);
      } else {
        //Be whatever you want
        height = desiredHeight;
      }

      //MUST CALL THIS
      setMeasuredDimension(width != 0 ? width : ((View) getParent()).getMeasuredWidth(),
          height != 0 ? height : ((View) getParent()).getMeasuredHeight());
    }
  }

  @Override
  public void onRestoreInstanceState(final Parcelable state) {
    if (!(state instanceof SavedState)) {
      super.onRestoreInstanceState(state);
    } else {
      final SavedState ss = (SavedState) state;
      super.onRestoreInstanceState(ss.getSuperState());

      progressAngle = ss.savedProgress;

      // Only the angle is restored. Resetting the clock stops the first frame from adding the time
      // spent away.
      spinStartTime = SystemClock.uptimeMillis();
    }
  }

  @Override
  public Parcelable onSaveInstanceState() {
    final Parcelable superState = super.onSaveInstanceState();
    final SavedState ss = new SavedState(superState);
    ss.savedProgress = progressAngle;
    return ss;
  }

  @Override
  public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);

    final int paddingTop = getPaddingTop();
    final int paddingBottom = getPaddingBottom();
    final int paddingLeft = getPaddingLeft();
    final int paddingRight = getPaddingRight();

    final int availableWidth = width - paddingLeft - paddingRight;
    final int availableHeight = height - paddingTop - paddingBottom;

    int fullSize = Math.min(availableWidth, availableHeight);
    // Fill the available view
    fullSize = Math.min(fullSize, Math.min(getHeight(), getWidth()) * 2 - barWidth * 2);

    circleBounds = new RectF(
        paddingLeft + ((availableWidth - fullSize) / 2) + barWidth,
        paddingTop + ((availableHeight - fullSize) / 2) + barWidth,
        paddingLeft + ((availableWidth - fullSize) / 2) + fullSize
            - barWidth,
        paddingTop + ((availableHeight - fullSize) / 2) + fullSize - barWidth
        );

    initRimPaint();
    initBarPaint();

    invalidate();
  }

  @Override
  public void onVisibilityChanged(final View changedView, final int visibility) {
    super.onVisibilityChanged(changedView, visibility);

    if (indeterminate && visibility == View.VISIBLE) {
      // Reset the timer when the view becomes visible
      spinStartTime = SystemClock.uptimeMillis();
    }
  }

  @UiThread
  public void setBarColor(@ColorInt final int barColor) {
    if (this.barColor == barColor) {
      return;
    }

    this.barColor = barColor;
    initBarPaint();
    invalidate();
  }

  public long getBarSpinCycleTime() {
    return 460;
  }

  /**
   * Set the progress to a specific value,
   * the bar will be set instantly to that value.
   *
   * @param progress the progress between 0 and max
   * @param max the max progress value
   */
  public void setProgress(final int progress, final int max) {
    setProgress(progress, max, 0);
  }

  public void setIndeterminate(final boolean indeterminate) {
    this.indeterminate = indeterminate;

    if (indeterminate) {
      spinStartTime = SystemClock.uptimeMillis();

      // Refresh display to show indeterminate progress
      invalidate();
    }
  }

  @UiThread
  public void setRimColor(@ColorInt final int rimColor) {
    if (this.rimColor == rimColor) {
      return;
    }

    this.rimColor = rimColor;
    initRimPaint();
    invalidate();
  }

  /**
   * Set the progress to a specific value,
   * the bar will be set instantly to that value.
   *
   * @param progress the progress between 0 and progressTotal
   * @param progressTotal total number
   * @param numbers the number shown as text when it is not negative
   */
  public void setProgress(int progress, final int progressTotal, final int numbers) {
    if (indeterminate) {
      // The error is logged but not thrown, and the angle is left unchanged.
      AppLogger.logger.logRuntimeException(new IllegalStateException("Indeterminate progress views have no progress"));
      return;
    }

    // Progress 0 skips the division, so a total of 0 is allowed there. Integer division truncates
    // before Math.round: 1 of 7 gives 51.
    if (progress == 0) {
      progress = 0;
    } else if (progress >= progressTotal) {
      progress = 360;
    } else {
      progress = Math.round((progress * 360) / progressTotal);
    }

    progressAngle = progress;

    // A negative number clears the text. textMask is a string resource formatted with the number.
    if (showTextContent && numbers >= 0) {
      if (textMask != 0) {
        setText(getContext().getString(textMask, numbers));
      } else {
        setText(String.valueOf(numbers));
      }

    } else {
      setText("");
    }
  }

  /**
   * Allows saving the current progress of this progress wheel's progress bar
   */
  public static class SavedState extends BaseSavedState {
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(final Parcel in) {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(final int size) {
        return new SavedState[size];
      }
    };
    public int savedProgress;

    public SavedState(final Parcelable superState) {
      super(superState);
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
      super.writeToParcel(out, flags);
      // The write order must match the read in the Parcel constructor.
      out.writeInt(savedProgress);
    }

    private SavedState(final Parcel in) {
      super(in);
      savedProgress = in.readInt();
    }
  }

  @Override
  public void setText(final CharSequence text, final BufferType type) {
    // All text passes through here, so when showTextContent is off the view always shows empty
    // text.
    super.setText(showTextContent || !textReady ? text : "", type);
  }
}
