/*
 * Draws a filled badge behind centered text: a circle when the text has one character, otherwise a
 * rounded rectangle whose corners are half its shorter side, with an optional outline drawn over
 * the fill. Colors, padding, outline width and whether to outline come from XML attributes in
 * initAttributes. onSizeChanged then computes the rectangles and corner radius that onDraw uses,
 * so a size pass must happen before the rounded shape draws correctly. The fill is inset by the
 * full outline width and the outline by half of it, which keeps a centered stroke inside the view.
 */
package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * A customized TextView that draws a circle or rounded rectangle behind the text, that can be
 * colored and have padding.
 */

public final class BadgeFontTextView extends FontTextView {
  public Paint fillPaint;
  public Paint strokePaint;

  public RectF fillRect;
  public RectF strokeRect;
  public float cornerRadius;

  /**
   * Insets the fill on every side. It takes a resource default even when no outline is drawn, so
   * the fill still shrinks by it.
   */
  public float strokeWidth = 0;
  /**
   * Half the outline width: a stroke is centered on its path, so insetting by half keeps the whole
   * stroke inside the bounds.
   */
  public float strokeInset;
  public boolean hasStroke;

  public BadgeFontTextView(@NonNull Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public BadgeFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public BadgeFontTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    @ColorInt int fillColor = 0;
    @ColorInt int strokeColor = 0;
    int paddingLeft = 0;
    int paddingTop = 0;
    int paddingRight = 0;
    int paddingBottom = 0;

    // Without attributes the fill color stays 0 and hasStroke stays false, so only the text is
    // visible.
    if (attrs != null) {
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BadgeFontTextView, defStyleAttr, 0);
      fillColor = styledAttributes.getColor(
              0,
              ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(2130970599))
      );
      strokeColor = styledAttributes.getColor(
              1,
              ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(2130970600))
      );
      paddingLeft = styledAttributes.getDimensionPixelSize(4, 0);
      paddingRight = styledAttributes.getDimensionPixelSize(5, 0);
      paddingTop = styledAttributes.getDimensionPixelSize(6, 0);
      paddingBottom = styledAttributes.getDimensionPixelSize(3, 0);
      strokeWidth = styledAttributes.getDimensionPixelSize(2, (int)getResources().getDimension(2131165308));
      hasStroke = styledAttributes.getBoolean(7, false);
      styledAttributes.recycle();
    }

    setGravity(Gravity.CENTER);
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setColor(fillColor);
    fillRect = new RectF();

    if (hasStroke) {
      strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setColor(strokeColor);
      strokePaint.setStrokeWidth(strokeWidth);
      strokeInset = strokeWidth / 2f;
      strokeRect = new RectF();
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (getText() == null || getText().length() == 0) {
      super.onDraw(canvas);
      return;
    }

    // Example: a 40x40 view with a 4 px outline gives a fill radius of 16 and an outline radius of
    // 18, so the 4 px stroke spans 16 to 20 and touches the edge.
    if (getText().length() == 1) {
      int circleDiameter = Math.min(getWidth(), getHeight());
      canvas.drawCircle(
              getWidth() / 2f,
              getHeight() / 2f,
              circleDiameter / 2f - strokeWidth,
              fillPaint
      );
      if (hasStroke) {
        canvas.drawCircle(
                getWidth() / 2f,
                getHeight() / 2f,
                circleDiameter / 2f - strokeInset,
                strokePaint
        );
      }
    } else {
      canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint);
      if (hasStroke) {
        canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
      }
    }

    // Text is drawn last so it sits on top of the badge.
    super.onDraw(canvas);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    fillRect.set(
            strokeWidth,
            strokeWidth,
            w - strokeWidth,
            h - strokeWidth
    );
    if (hasStroke) {
      strokeRect.set(
              strokeInset,
              strokeInset,
              w - strokeInset,
              h - strokeInset
      );
    }

    // Half the smaller of the fill's right and bottom edges. Example: w=100, h=40 and
    // strokeWidth=2 give fillRect (2,2,98,38) and a radius of 19, which makes the short ends fully
    // round.
    cornerRadius = (float) (fillRect.right < fillRect.bottom ? fillRect.right * 0.5 : fillRect.bottom * 0.5);
  }
}
