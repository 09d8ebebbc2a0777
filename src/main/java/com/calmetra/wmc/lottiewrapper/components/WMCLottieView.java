/*
 * Extends LottieAnimationView with attribute-driven setup and visibility-driven playback. Each
 * constructor calls init after super, and init reads stateless, an optional resource and a render
 * mode, plus the parent's autoPlay flag. setAnimationResource decides between a raw JSON animation
 * and a plain image. setVisibility forwards to onVisibilityChanged, which subclasses may override,
 * to play or cancel the animation.
 */
package com.calmetra.wmc.lottiewrapper.components;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AnyRes;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.UiThread;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.RenderMode;

import unnamed.R;
import unnamed.CompatUtils;
import unnamed.LottieAnimationCache;
import unnamed.RawJsonResources;

public class WMCLottieView extends LottieAnimationView {

  /**
   * When true, onSaveInstanceState returns null, so no view state is saved or restored.
   */
  public boolean stateless;

  /**
   * Copied from lottie_autoPlay; it is used only to replay when the view becomes visible again.
   */
  public boolean autoPlay;

  public WMCLottieView(@NonNull Context context) {
    super(context);

    init(context, null, 0);
  }

  public WMCLottieView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    init(context, attrs, 0);
  }

  public WMCLottieView(@NonNull Context context, @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, attrs, defStyleAttr);
  }

  @SuppressLint("CustomViewStyleable")
  private void init(@NonNull Context context, @Nullable AttributeSet attrs,
                    @AttrRes int defStyleAttr) {
    // Layout previews and views built without attributes keep the defaults, which are false for
    // both flags.
    if (isInEditMode() || attrs == null) {
      return;
    }

    TypedArray aSelf = context.obtainStyledAttributes(attrs, R.styleable.WMCLottieView, defStyleAttr, 0);
    stateless = aSelf.getBoolean(R.styleable.WMCLottieView_stateless, stateless);
    int resId = aSelf.getResourceId(R.styleable.WMCLottieView_resource, 0);
    setRenderMode(aSelf.getBoolean(R.styleable.WMCLottieView_useHardwareAcceleration, false)
        ? RenderMode.HARDWARE : RenderMode.SOFTWARE);
    aSelf.recycle();

    TypedArray aSuper = context.obtainStyledAttributes(attrs, R.styleable.LottieAnimationView, defStyleAttr, 0);
    autoPlay = aSuper.getBoolean(R.styleable.LottieAnimationView_lottie_autoPlay, false);
    aSuper.recycle();

    // A 0 id means no resource was given, so nothing is loaded.
    if (resId != 0) {
      setAnimationResource(resId);
    }
  }

  @UiThread
  public void loopInfinitely() {
    // RESTART with INFINITE count replays from the first frame forever; playback still has to be
    // started separately.
    setRepeatMode(ValueAnimator.RESTART);
    setRepeatCount(ValueAnimator.INFINITE);
  }

  public void onVisibilityChanged(int visibility) {
    if (visibility == View.VISIBLE) {
      // Show the animation if needed for animation in loop
      if (autoPlay) {
        playAnimation();
      }
    } else if (visibility == View.GONE) {
      cancelAnimation();
    }
  }

  public void updateLayerType() {
    // KitKat and older re-apply the current render mode, and newer releases force a hardware layer
    // instead.
    if (CompatUtils.isSdkAtMost(Build.VERSION_CODES.KITKAT)) {
      setRenderMode(getRenderMode());
    } else {
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
  }

  @UiThread
  public boolean loadRawComposition(@RawRes int rawRes) {
    // Looks up a shared cache keyed by raw resource id; on a miss the view is left unchanged and
    // false tells the caller to load it another way.
    LottieComposition composition = LottieAnimationCache.getInstance().compositionCache.get(rawRes);

    if (composition != null) {
      setComposition(composition);

      return true;
    }

    return false;
  }

  @UiThread
  public boolean setAnimationResource(@AnyRes int rawOrResId) {
    // Set the view animation using the raw json if available
    if (RawJsonResources.isRawJsonResource(getContext(), rawOrResId)) {
      setAnimation(rawOrResId);

      return true;
    }

    // Fallback to native image
    updateLayerType();

    setImageResource(rawOrResId);

    return false;
  }

  @Override
  public Parcelable onSaveInstanceState() {
    // Super runs even when stateless, so the parent's save logic still executes before its result
    // is discarded.
    Parcelable state = super.onSaveInstanceState();
    // Don't save state if we are stateless
    if (stateless) {
      return null;
    } else {
      return state;
    }
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Runs after super, so the new visibility is already in effect when subclasses react to it.
    onVisibilityChanged(visibility);
  }
}
