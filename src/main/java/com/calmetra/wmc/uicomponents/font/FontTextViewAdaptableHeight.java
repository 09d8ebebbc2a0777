package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ActionRunnable4;

/**
 * TextView that updates the line count according to its layout size.
 * <p>
 * This view automatically updates the maximum line count so that the max
 * text lines is always equal to the number of lines that the view can show.
 */
public final class FontTextViewAdaptableHeight extends FontTextView {

  public static final int DEFAULT_MAX_LINES = 0;

  public FontTextViewAdaptableHeight(@NonNull Context context) {
    super(context);
  }

  public FontTextViewAdaptableHeight(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public FontTextViewAdaptableHeight(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    final float pxLineHeight = getLineHeight();
    // Counts the whole lines that fit the height, truncated: 100px high with 24px lines gives 4.
    final int maxLines = (int) (getHeight() / pxLineHeight);
    // Only lowers the limit. It is skipped when the count already matches the line count or the
    // height is under one line.
    if (getMaxLines() >= maxLines && maxLines != getLineCount() && maxLines > 0) {
      setMaxLines(maxLines);
      // Posted so it runs after the current layout pass.
      post(new ActionRunnable4(this, maxLines));
    }
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
