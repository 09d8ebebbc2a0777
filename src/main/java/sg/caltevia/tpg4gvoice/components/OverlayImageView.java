package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import sg.caltevia.tpg4gvoice.R;

/**
 * Image of a message, call or chatbot that can show a play icon in its centre (playable or
 * animated media), a dim layer over the whole image (a finished video, a call composer picture) and a
 * banner strip along its bottom edge (a GIPHY image) or a divider line there (a chatbot card image
 * above its suggestions).
 */
public class OverlayImageView extends AppCompatImageView {

  /** Translucent black drawn over the image while dimmed */
  @ColorInt
  private static final int DIM_COLOR = Color.argb(0x66, 0, 0, 0);

  /** Translucent black strip drawn along the bottom edge while the banner shows */
  @ColorInt
  private static final int BANNER_COLOR = Color.argb(0x99, 0, 0, 0);

  public boolean overlayVisible;
  public boolean dimVisible;
  public boolean bottomBannerVisible;
  public boolean bottomDividerVisible;
  @Nullable
  private Drawable overlay;

  public OverlayImageView(@NonNull Context context) {
    super(context);
  }

  public OverlayImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public OverlayImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Shows or hides the play icon; redraws only on a change.
   */
  public void setOverlayVisibility(boolean visible) {
    if (overlayVisible == visible) {
      return;
    }
    overlayVisible = visible;
    invalidate();
  }

  /**
   * Shows or hides the dim layer; redraws only on a change.
   */
  public void setDimVisibility(boolean visible) {
    if (dimVisible == visible) {
      return;
    }
    dimVisible = visible;
    invalidate();
  }

  /**
   * Shows or hides the banner strip along the bottom edge; redraws only on a change.
   */
  public void setBottomBannerVisibility(boolean visible) {
    if (bottomBannerVisible == visible) {
      return;
    }
    bottomBannerVisible = visible;
    invalidate();
  }

  /**
   * Shows or hides the divider line along the bottom edge; redraws only on a change.
   */
  public void setBottomDividerVisibility(boolean visible) {
    if (bottomDividerVisible == visible) {
      return;
    }
    bottomDividerVisible = visible;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (dimVisible) {
      canvas.drawColor(DIM_COLOR);
    }
    if (bottomBannerVisible) {
      // A fifth of the image height, across the whole width.
      canvas.save();
      canvas.clipRect(0, getHeight() - getHeight() / 5, getWidth(), getHeight());
      canvas.drawColor(BANNER_COLOR);
      canvas.restore();
    }
    if (bottomDividerVisible) {
      // One density-independent pixel high, across the whole width.
      int height = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
      canvas.save();
      canvas.clipRect(0, getHeight() - height, getWidth(), getHeight());
      canvas.drawColor(BANNER_COLOR);
      canvas.restore();
    }
    if (overlayVisible) {
      if (overlay == null) {
        overlay = ContextCompat.getDrawable(getContext(), R.drawable.ic_vector_play);
      }
      if (overlay != null) {
        int width = Math.min(overlay.getIntrinsicWidth(), getWidth());
        int height = Math.min(overlay.getIntrinsicHeight(), getHeight());
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        overlay.setBounds(left, top, left + width, top + height);
        overlay.draw(canvas);
      }
    }
  }
}
