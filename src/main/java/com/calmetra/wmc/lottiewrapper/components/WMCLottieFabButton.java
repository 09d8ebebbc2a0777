/*
 * Wraps a Lottie animation as a floating action button that tints and fades named layers to show
 * its state. The constructor reads the animation, two string-array resources of layer names and a
 * background color list, then applies both effects once. After that, the setEnabled, setPressed
 * and setSelected overrides and the touch listener call applyMainLayerOpacity or
 * applyBackgroundColorFilter only when the state actually changes. Both apply methods register
 * Lottie value callbacks on every listed layer, and they return early while the names or colors
 * are unset. An animator listener is attached on window attach, and it rewinds the animation to
 * its first frame after each play.
 */
package com.calmetra.wmc.lottiewrapper.components;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import unnamed.R;
import unnamed.ExceptionReporter;
import unnamed.IndicatorColorListener;
import unnamed.LottieLoggerHolder;

public final class WMCLottieFabButton extends WMCLottieView
        implements IndicatorColorListener, View.OnTouchListener, Animator.AnimatorListener {

  /**
   * Layers whose opacity follows the enabled and pressed state; stays null when the view is built
   * without attributes.
   */
  public String[] mainLayerNames;

  /**
   * Layers recolored from backgroundColorStateList to show the selected state; stays null without
   * attributes.
   */
  public String[] backgroundLayerNames;

  /**
   * Only the default color and the state_selected color are ever read from this list.
   */
  public ColorStateList backgroundColorStateList;

  public WMCLottieFabButton(@NonNull Context context) {
    this(context, null);
  }

  public WMCLottieFabButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WMCLottieFabButton(@NonNull Context context, @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WMCLottieFabButton, defStyleAttr, 0);

      setAnimationResource(a.getResourceId(R.styleable.WMCLottieFabButton_resource, 0));

      int mainLayersRes = a.getResourceId(R.styleable.WMCLottieFabButton_mainLayers, 0);
      TypedArray mainLayerNameTypedArray = getResources().obtainTypedArray(mainLayersRes);
      mainLayerNames = new String[mainLayerNameTypedArray.length()];

      for (int i = 0; i < mainLayerNameTypedArray.length(); ++i) {
        mainLayerNames[i] = mainLayerNameTypedArray.getString(i);
      }

      mainLayerNameTypedArray.recycle();

      int backgroundLayersRes = a.getResourceId(R.styleable.WMCLottieFabButton_backgroundLayers, 0);
      TypedArray backgroundLayerNameTypedArray = getResources().obtainTypedArray(backgroundLayersRes);
      backgroundLayerNames = new String[backgroundLayerNameTypedArray.length()];

      for (int i = 0; i < backgroundLayerNameTypedArray.length(); ++i) {
        backgroundLayerNames[i] = backgroundLayerNameTypedArray.getString(i);
      }

      backgroundLayerNameTypedArray.recycle();

      int backgroundColorStateListRes =
              a.getResourceId(R.styleable.WMCLottieFabButton_backgroundColorStateList, 0);
      backgroundColorStateList = ContextCompat.getColorStateList(getContext(), backgroundColorStateListRes);

      // A color of 0 counts as missing here, so a list lacking a selected entry is reported, but
      // construction still continues.
      if (backgroundColorStateList == null
              || backgroundColorStateList.getDefaultColor() == 0
              || backgroundColorStateList.getColorForState(new int[]{android.R.attr.state_selected}, 0) == 0) {
        ExceptionReporter.report("parseColorStateList: Invalid background colors!", LottieLoggerHolder.instance);
      }

      // The override only applies the filter when the value differs from the current state, which
      // starts unselected, so a false value applies nothing here; the explicit call below covers
      // that case.
      setSelected(a.getBoolean(R.styleable.WMCLottieFabButton_isSelected, false));

      a.recycle();

      // Add touch listener
      setOnTouchListener(this);

      // Apply drawable changes
      applyMainLayerOpacity(isEnabled(), isPressed());

      applyBackgroundColorFilter(isSelected());
    }
  }

  /**
   * Replaces the background list with a single color, so getDefaultColor returns that color and
   * the button shows it as unselected.
   */
  @Override
  @UiThread
  public void setIndicatorColor(@ColorInt final int color) {
    setBackgroundColorStateList(ColorStateList.valueOf(color));

    // Apply background drawable changes
    applyBackgroundColorFilter(false);
  }

  @UiThread
  private void setBackgroundColorStateList(@NonNull ColorStateList backgroundColorStateList) {
    this.backgroundColorStateList = backgroundColorStateList;
  }

  @SuppressLint("RestrictedApi")
  public final void applyBackgroundColorFilter(boolean isSelected) {
    if (backgroundColorStateList == null || backgroundLayerNames == null) {
      return;
    }
    // For example, selected uses the state_selected entry (0 if absent), and unselected uses the
    // list's default color.
    @ColorInt
    int fgColor =
            isSelected ? backgroundColorStateList.getColorForState(new int[]{android.R.attr.state_selected}, 0) :
                    backgroundColorStateList.getDefaultColor();
    SimpleColorFilter filter = new SimpleColorFilter(fgColor);

    for (String backgroundLayerName : backgroundLayerNames) {
      // The "**" glob matches the named layer and every piece of content nested under it.
      KeyPath keyPath = new KeyPath(backgroundLayerName, "**");
      addValueCallback(keyPath, LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
    }
  }

  @SuppressLint("RestrictedApi")
  public final void applyMainLayerOpacity(boolean isEnabled, boolean isPressed) {
    if (mainLayerNames == null) {
      return;
    }
    // Pressed or disabled gives 50, half of full opacity; only an enabled, unpressed button gets
    // 100.
    int alpha = (isPressed || !isEnabled) ? 50 : 100;

    for (String mainLayerName : mainLayerNames) {
      KeyPath keyPath = new KeyPath(mainLayerName, "**");
      addValueCallback(keyPath, LottieProperty.OPACITY, new LottieValueCallback<>(alpha));
    }
  }

  /**
   * Replaces the base behaviour, so setVisibility never auto-plays or cancels this button's
   * animation.
   */
  @Override
  public void onVisibilityChanged(int visibility) {
    //Do nothing
  }

  // Animator.AnimatorListener

  @Override
  public void onAnimationEnd(Animator animation) {
    // Returns to the first frame once a play ends, so the button rests on its initial frame.
    setProgress(0.0f);
  }

  @Override
  public void onAnimationStart(Animator animation) { //nothing to be done here
  }

  @Override
  public void onAnimationCancel(Animator animation) { //nothing to be done here
  }

  @Override
  public void onAnimationRepeat(Animator animation) { //nothing to be done here
  }

  /**
   * Registration is paired with removal in onDetachedFromWindow, so the listener is only active
   * while attached.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    addAnimatorListener(this);
  }

  @Override
  public void onDetachedFromWindow() {
    removeAnimatorListener(this);

    super.onDetachedFromWindow();
  }

  // View.OnTouchListener

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Non-clickable buttons keep their opacity when touched.
    if (isClickable()) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          applyMainLayerOpacity(isEnabled(), true);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          applyMainLayerOpacity(isEnabled(), false);
          break;
      }
    }

    // Returning false leaves the event unconsumed, so normal touch handling and click dispatch
    // still run.
    return false;
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Runs before super, so isEnabled() still reports the old value for this comparison.
    if (enabled != isEnabled()) {
      applyMainLayerOpacity(enabled, isPressed());
    }
    super.setEnabled(enabled);
  }

  @Override
  public void setPressed(boolean pressed) {
    // Compared before super changes the state; the touch listener also updates opacity, so both
    // paths may run for one touch.
    if (pressed != isPressed()) {
      applyMainLayerOpacity(isEnabled(), pressed);
    }
    super.setPressed(pressed);
  }

  @Override
  public void setSelected(boolean selected) {
    if (selected != isSelected()) {
      applyBackgroundColorFilter(selected);
    }
    super.setSelected(selected);
  }

}
