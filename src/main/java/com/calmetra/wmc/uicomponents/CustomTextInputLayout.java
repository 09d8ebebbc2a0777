package com.calmetra.wmc.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import unnamed.R;


/**
 * Implementation of the TextInputLayout adding some convenience methods
 * get/setText, setSelection, setFilters, setInputType
 * <p>
 * Also, it enables the item counter padding support for all existing styles
 */

public class CustomTextInputLayout extends TextInputLayout {

  /**
   * Information on the counter/indicator area padding
   */
  public int counterPaddingLeft;

  public int counterPaddingTop;

  public int counterPaddingRight;

  public int counterPaddingBottom;

  /**
   * Counter/indicator area
   */
  public LinearLayout indicatorArea;

  public CustomTextInputLayout(Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public CustomTextInputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  /**
   * Runs only after the superclass constructor, so any setCounterEnabled call made during that
   * constructor sees all four paddings at 0.
   */
  public final void initAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
    if (isInEditMode()) {
      return;
    }

    if (attributeSet != null) {
      TypedArray a = context.obtainStyledAttributes(
              attributeSet, R.styleable.CustomTextInputLayout, defStyleAttr, 0);

      counterPaddingLeft = a.getDimensionPixelOffset(R.styleable.CustomTextInputLayout_counterPaddingLeft, 0);
      counterPaddingTop = a.getDimensionPixelOffset(R.styleable.CustomTextInputLayout_counterPaddingTop, 0);
      counterPaddingRight = a.getDimensionPixelOffset(R.styleable.CustomTextInputLayout_counterPaddingRight, 0);
      counterPaddingBottom = a.getDimensionPixelOffset(R.styleable.CustomTextInputLayout_counterPaddingBottom, 0);

      a.recycle();

      // Apply the stored paddings to the indicator area
      setCounterPadding(counterPaddingLeft, counterPaddingTop, counterPaddingRight, counterPaddingBottom);
    } else {
      // Without attributes, all four paddings are reset to 0.
      counterPaddingLeft = 0;
      counterPaddingTop = 0;
      counterPaddingRight = 0;
      counterPaddingBottom = 0;
    }
  }

  public Editable getText() {
    final EditText mEditText = getEditText();
    // Returns null until an EditText is attached. The setters below silently do nothing in that
    // case.
    if (mEditText == null) return null;

    return mEditText.getText();
  }

  public final void setText(CharSequence text) {
    final EditText mEditText = getEditText();
    if (mEditText == null) return;

    mEditText.setText(text);
  }

  public void setSelection(int start, int stop) {
    final EditText mEditText = getEditText();
    if (mEditText == null) return;

    mEditText.setSelection(start, stop);
  }

  /** The filters of the EditText; none until an EditText is attached. */
  public InputFilter[] getFilters() {
    final EditText mEditText = getEditText();
    if (mEditText == null) return new InputFilter[0];

    return mEditText.getFilters();
  }

  public void setFilters(InputFilter[] filters) {
    final EditText mEditText = getEditText();
    if (mEditText == null) return;

    mEditText.setFilters(filters);
  }

  /** The input type of the EditText; TYPE_NULL until an EditText is attached. */
  public int getInputType() {
    final EditText mEditText = getEditText();
    if (mEditText == null) return android.text.InputType.TYPE_NULL;

    return mEditText.getInputType();
  }

  public void setInputType(int type) {
    final EditText mEditText = getEditText();
    if (mEditText == null) return;

    mEditText.setInputType(type);
  }

  /**
   * The stored paddings are pushed to the indicator area after every toggle, since that area may
   * not exist until the counter is enabled.
   */
  @Override
  public void setCounterEnabled(boolean enabled) {
    // Pass down...
    super.setCounterEnabled(enabled);

    // Update indicator area padding
    setCounterPadding(
            counterPaddingLeft,
            counterPaddingTop,
            counterPaddingRight,
            counterPaddingBottom
    );
  }

  public void setCounterPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    // Save paddings for later update calls
    this.counterPaddingLeft = paddingLeft;
    this.counterPaddingTop = paddingTop;
    this.counterPaddingRight = paddingRight;
    this.counterPaddingBottom = paddingBottom;

    // Try to get the indicator area
    LinearLayout mIndicatorArea = getIndicatorArea();
    if (mIndicatorArea == null) return;

    // Update padding
    mIndicatorArea.setPadding(counterPaddingLeft, counterPaddingTop, counterPaddingRight, counterPaddingBottom);
  }

  /**
   * Lays the counter/indicator area out with the given params (the input's size changed) and
   * pushes the stored paddings to it again; nothing happens while the area does not exist.
   */
  public void setCounterOverflowTextAppearanceWithPadding(LinearLayout.LayoutParams params) {
    LinearLayout mIndicatorArea = getIndicatorArea();
    if (mIndicatorArea == null) return;

    mIndicatorArea.setLayoutParams(params);
    setCounterPadding(counterPaddingLeft, counterPaddingTop, counterPaddingRight, counterPaddingBottom);
  }

  /**
   * Reads the private mIndicatorArea field of the direct superclass by reflection. A found view is
   * cached, but a null result is not, so the lookup is retried on every call.
   */
  private LinearLayout getIndicatorArea() {
    if (indicatorArea != null) {
      return indicatorArea;
    }

    try {
      Class<?> superClass = getClass().getSuperclass();
      Field indicatorAreaField = superClass.getDeclaredField("mIndicatorArea");
      indicatorAreaField.setAccessible(true);
      indicatorArea = (LinearLayout) indicatorAreaField.get(this);
    } catch (Exception e) {
      e.printStackTrace();
      indicatorArea = null;
    }

    return indicatorArea;
  }

}
