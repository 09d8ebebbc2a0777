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
 * animated media) and a dim layer over the whole image (a finished video, a call composer picture).
 */
public class OverlayImageView extends AppCompatImageView {

  /** Translucent black drawn over the image while dimmed */
  @ColorInt
  private static final int DIM_COLOR = Color.argb(0x66, 0, 0, 0);

  public boolean overlayVisible;
  public boolean dimVisible;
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

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (dimVisible) {
      canvas.drawColor(DIM_COLOR);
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
