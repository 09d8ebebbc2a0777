/*
 * Adds a lower bound by shifting values: the base bar runs from 0 to max minus min, and
 * setProgress and getProgress subtract and add the min. Because setMax and setProgress use the min
 * current at the time of the call, setMin must come first.
 */
package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import sg.caltevia.tpg4gvoice.R;
import unnamed.UiLog;

/**
 * A very basic seek bar, that allows you to set a minimum value. By extension it requires a maximum.
 */
public class CustomSeekBar extends AppCompatSeekBar {

  public int minValue = 0;
  public int maxValue = 0;

  public CustomSeekBar(Context context) {
    super(context);
  }

  public CustomSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
    minValue = typedArray.getInteger(0, minValue);
    typedArray.recycle();
  }

  public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
    minValue = typedArray.getInteger(0, minValue);
    typedArray.recycle();
  }

  public int getUiMin() {
    return minValue;
  }

  public int getUiMax() {
    return maxValue;
  }

  @Override
  public void setMin(int min) {
    minValue = min;
  }

  @Override
  public synchronized void setMax(int max) {
    // A max not above the min is logged and ignored, keeping the earlier range.
    if (max <= minValue) {
      UiLog.logAssertException(new IllegalArgumentException("Maximum value must be greater than minimum value"));
      return;
    }

    maxValue = max;
    // Example: min 10 and max 50 store a base max of 40; setProgress(25) then stores 15, and
    // getProgress returns 25.
    super.setMax(max - minValue);
  }

  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress - minValue);
  }

  @Override
  public synchronized int getProgress() {
    return super.getProgress() + minValue;
  }
}
