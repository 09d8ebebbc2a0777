package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Customized version of TextView class that applies the right custom font to the text.
 * <p>
 * The font is obtained based on the text style provided by a custom attribute XML
 */
public class FontTextView extends AppCompatTextView {

  public boolean scalingEnabled;
  @Nullable
  public OnFontTextViewListener listener;

  public FontTextView(@NonNull Context context) {
    super(context);
    init(context, null, 0);
  }

  /**
   * Assigned after init, which has already set scalingEnabled to true without changing the text
   * size. Passing false only affects later setTextSize calls.
   */
  public FontTextView(@NonNull Context context, final boolean hasScaling) {
    super(context);
    init(context, null, 0);
    scalingEnabled = hasScaling;
  }

  public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  @SuppressWarnings("ResourceType")
  public final void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    // In the layout editor no font is applied and scalingEnabled stays false.
    if (isInEditMode()) {
      return;
    }
    // With null attrs this still resolves the theme's values. applyStyleFromAttributes recycles
    // the array, so a is reassigned below rather than reused.
    TypedArray a = getContext().obtainStyledAttributes(attrs, unnamed.R.styleable.FontTextView);
    FontUtils.applyStyleFromAttributes(this, a, unnamed.R.styleable.FontTextView_textStyle);
    if (attrs != null) {
      a = context.obtainStyledAttributes(attrs, unnamed.R.styleable.FontTextView, defStyleAttr, 0);
      scalingEnabled = a.getBoolean(unnamed.R.styleable.FontTextView_textScaling, true);
      a.recycle();
    } else {
      scalingEnabled = true;
    }
    if (!scalingEnabled) {
      // Undoes the user's font scale on the size already set: 42px at fontScale 1.5 becomes 28px.
      // The two-argument super method is called so the override below is not entered.
      super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(getTextSize() / getResources().getConfiguration().fontScale));
    }
  }

  /**
   * Obtain the font style based on the given attributes and apply it
   */
  @Override
  public void setTextAppearance(Context context, @StyleRes int resid) {
    super.setTextAppearance(context, resid);
    FontUtils.applyStyleFromAttributes(this, getContext().obtainStyledAttributes(resid, unnamed.R.styleable.FontTextView),
                                       unnamed.R.styleable.FontTextView_textStyle);
  }

  @Override
  public void setTextSize(float size) {
    if (!scalingEnabled) {
      // The size is divided by fontScale and applied as pixels: 14 at fontScale 1.3 gives
      // round(10.77) = 11px.
      super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(size / getResources().getConfiguration().fontScale));
    } else {
      super.setTextSize(size);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (listener != null) {
      boolean ellipsized = false;
      Layout layout = getLayout();
      if (layout != null) {
        final int lines = getLineCount();
        // Counts as ellipsized when the text needs more lines than allowed or the last line has
        // ellipsized characters.
        if (lines > getMaxLines() || layout.getEllipsisCount(lines - 1) > 0) {
          ellipsized = true;
        }
      }
      // Called on every measure pass, so the listener can receive the same value repeatedly.
      listener.onEllipsisChanged(ellipsized);
    }
  }

  /**
   * Provides a listener that notifies whether the TextView exceeds its maximum setted lines count or not
   *
   * @param listener listener for ellipsis event
   */
  public void setListener(@NonNull OnFontTextViewListener listener) {
    this.listener = listener;
  }

  public interface OnFontTextViewListener {
    /**
     * Notifies if the ellipsis is being used or not
     *
     * @param newEllipsized true if max lines are exceeded, false otherwise
     */
    @UiThread
    void onEllipsisChanged(boolean newEllipsized);

    /**
     * Notifies that the view has been clicked
     *
     * @param view view that was clicked
     */
    @UiThread
    void onClick(@NonNull View view);
  }
}
