package com.calmetra.wmc.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import unnamed.R;
import unnamed.AppLogger;

/**
 * Attributes:
 * ----------
 * Border Width:      borderWidth
 * Border Color:      borderColor
 * Selected Icon:     selectedIcon
 * Icon Position:     imageIconPosition
 * Icon Padding:      imageIconPadding
 * Square View:       isSquare
 */
@UiThread
public final class SelectableFrameLayout extends FrameLayout {

  /**
   * When this view is selected a border can be drawn
   */
  public boolean drawBorder;

  /**
   * When this view is selected an icon can be drawn.
   */
  public boolean drawIcon;
  @ColorInt
  public int borderColor;
  public Paint borderPaint;
  public int borderWidth;
  public int borderInset;
  public RectF borderRect;
  /**
   * The icon drawn while this view is selected.
   */
  public Drawable selectedIcon;
  @DrawableRes
  public int selectedIconRes;
  public int iconAspectRatio;
  /**
   * The bounds of the selection icon
   */
  public Rect iconBounds;
  public Paint selectedPaint;
  /**
   * The icon's position while its selected
   */
  public int iconPosition;
  /**
   * The additional padding you can add to the margins of the icon while its selected
   */
  public int iconPadding;
  public boolean isSquare;

  public SelectableFrameLayout(@NonNull final Context context) {
    super(context);

    initAttributes(context, null, 0);
  }

  public SelectableFrameLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);

    initAttributes(context, attrs, 0);
  }

  public SelectableFrameLayout(@NonNull final Context context, @Nullable final AttributeSet attrs,
      @AttrRes final int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initAttributes(context, attrs, defStyleAttr);
  }

  /**
   * Function that states if we should be able to draw a border
   */
  public final boolean canDrawBorder() {
    // A colour of 0 (fully transparent) counts as no border.
    return borderWidth > 0 && borderColor != 0;
  }

  /**
   * Function that states if we should be able to draw an Icon
   */
  public final boolean canDrawIcon() {
    // The icon sits on a circle filled with the border colour, so it also needs a non-zero
    // borderColor.
    return selectedIcon != null && borderColor != 0;
  }

  public final void initAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyleAttr) {
    // In edit mode or without attrs, both flags stay false and the rects stay null, so nothing
    // selection-related is drawn.
    if (!isInEditMode()) {
      if (attrs != null) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectableFrameLayout, defStyleAttr, 0);

        borderWidth = typedArray.getDimensionPixelSize(R.styleable.SelectableFrameLayout_borderWidth, 0);
        borderColor = typedArray.getColor(R.styleable.SelectableFrameLayout_borderColor, 0);
        // The id is kept so setSelectedIconRes can skip an unchanged id. The drawable itself is
        // read below.
        selectedIconRes = typedArray.getResourceId(R.styleable.SelectableFrameLayout_selectedIcon, 0);
        selectedIcon = typedArray.getDrawable(R.styleable.SelectableFrameLayout_selectedIcon);
        iconPosition = typedArray.getInt(R.styleable.SelectableFrameLayout_imageIconPosition, 0);
        iconPadding = typedArray.getDimensionPixelSize(R.styleable.SelectableFrameLayout_imageIconPadding, 0);
        isSquare = typedArray.getBoolean(R.styleable.SelectableFrameLayout_isSquare, false);
        typedArray.recycle();

        drawIcon = canDrawIcon();
        drawBorder = canDrawBorder();

        borderRect = new RectF();
        iconBounds = new Rect();

        // Integer division: a 48x24 icon gives 2.
        iconAspectRatio = selectedIcon != null
            && selectedIcon.getMinimumHeight() > 0
            ? selectedIcon.getMinimumWidth() / selectedIcon.getMinimumHeight()
            : 0;

        initPaints();
      }
    }
  }

  public final void initPaints() {
    if (drawBorder) {
      // Paints are created once and reused. Colour and width are refreshed on every call.
      if (borderPaint == null) {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
      }

      borderPaint.setColor(borderColor);
      borderPaint.setStrokeWidth(borderWidth);

      // A stroke is centred on the rect edge, so insetting by half the width keeps it inside the
      // view. Width 6 gives an inset of 3.
      borderInset = borderWidth / 2;
    }

    if (drawIcon) {
      if (selectedPaint == null) {
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
      }

      selectedPaint.setColor(borderColor);
    }
  }

  /**
   * Drawn after the children, so the selection border and icon stay on top of them.
   */
  @Override
  public void dispatchDraw(final Canvas canvas) {
    super.dispatchDraw(canvas);

    if (isSelected()) {
      if (drawBorder) {
        canvas.drawRect(borderRect, borderPaint);
      }

      if (drawIcon) {
        // This is a filled circle in the border colour, with a radius of half the icon width,
        // drawn under the icon.
        canvas.drawCircle(iconBounds.exactCenterX(), iconBounds.exactCenterY(), iconBounds.width() / 2, selectedPaint);
        selectedIcon.draw(canvas);
      }
    }
  }

  public final void setBorderRect(@Dimension final int width, @Dimension final int height) {
    if (!drawBorder) {
      return;
    }

    if (borderRect == null) {
      borderRect = new RectF();
    }

    borderRect.set(borderInset, borderInset, width - borderInset, height - borderInset);
  }

  public final void setIconBounds(@Dimension final int width, @Dimension final int height) {
    if (!drawIcon) {
      return;
    }

    // The icon width is 20% of the view width, so 200 px gives 40. Its height keeps the icon's
    // own proportions, or equals the width when the icon has no intrinsic size.
    final int iconProposalWidth = (int) (width * 0.2f);
    final int iconMinWidth = selectedIcon.getMinimumWidth();
    final int iconProposalHeight = iconMinWidth > 0
        ? iconProposalWidth * selectedIcon.getMinimumHeight() / iconMinWidth
        : iconProposalWidth;

    int left, top,
        right, bottom,
        paddingV, paddingH;

    // Positions 0 to 3 are top left, top right, bottom left and bottom right. The padding offset
    // always pushes the icon inward from its corner.
    if (iconPosition == 0) {
      // Top left
      left = 0;
      top = 0;

      right = iconProposalWidth;
      bottom = iconProposalHeight;

      paddingV = iconPadding;
      paddingH = iconPadding;

    } else if (iconPosition == 1) {
      // Top right
      left = width - iconProposalWidth;
      top = 0;

      right = width;
      bottom = iconProposalHeight;

      paddingV = iconPadding;
      paddingH = -iconPadding;

    } else if (iconPosition == 2) {
      // Bottom left
      left = 0;
      top = height - iconProposalHeight;

      right = iconProposalWidth;
      bottom = height;

      paddingV = -iconPadding;
      paddingH = iconPadding;

    } else if (iconPosition == 3) {
      // Bottom right
      left = width - iconProposalWidth;
      top = height - iconProposalHeight;

      right = width;
      bottom = iconProposalHeight + top;

      paddingV = -iconPadding;
      paddingH = -iconPadding;

    } else {
      // An unknown position is logged and the icon collapses to an empty rect at the origin.
      AppLogger.logger.logRuntimeException(new IllegalArgumentException("setRectBounds. Given IconPosition is not supported. IconPosition: " + iconPosition));

      right = 0;
      bottom = 0;

      left = 0;
      top = 0;

      paddingH = 0;
      paddingV = 0;
    }

    if (iconBounds == null) {
      iconBounds = new Rect();
    }

    iconBounds.set(left, top, right, bottom);
    iconBounds.offset(paddingH, paddingV);

    selectedIcon.setBounds(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom);
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

    int heightSpec = heightMeasureSpec;
    if (isSquare) {
      // Reusing the width spec for the height makes the view square.
      heightSpec = widthMeasureSpec;
    }

    super.onMeasure(widthMeasureSpec, heightSpec);
  }

  @Override
  public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    setBorderRect(w, h);

    setIconBounds(w, h);

    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * <p>The width and the {@code View#isSelected()} state is needed so the border is drawn.</p>
   *
   * @param color the color of the Border
   */
  public void setBorderColor(@ColorInt final int color) {
    if (borderColor == color) {
      return;
    }
    borderColor = color;

    drawBorder = canDrawBorder();
    drawIcon = canDrawIcon();

    initPaints();

    // Both sizes are 0 before layout. onSizeChanged recomputes the bounds once a size is known.
    setBorderRect(getWidth(), getHeight());
    setIconBounds(getWidth(), getHeight());

    invalidate();
  }

  /**
   * <p>The color and the {@code View#isSelected()} state is needed so the border is drawn.</p>
   *
   * @param width it simply sets the width if it is different
   */
  public void setBorderWidth(@Dimension final int width) {
    if (borderWidth == width) {
      return;
    }
    borderWidth = width;

    drawBorder = canDrawBorder();

    // The icon does not depend on border width, so drawIcon is left as it is.
    initPaints();

    setBorderRect(getWidth(), getHeight());

    invalidate();
  }

  /**
   * {@link View#isSelected()} state is needed so the icon is drawn.
   *
   * @param resId the drawable resource id, or 0 to remove the icon
   */
  public void setSelectedIconRes(@DrawableRes final int resId) {
    if (selectedIconRes == resId) {
      return;
    }
    selectedIconRes = resId;

    // An id of 0 removes the icon.
    selectedIcon = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);

    if (canDrawIcon()) {
      drawIcon = true;
      iconAspectRatio = selectedIcon.getMinimumHeight() > 0
          ? selectedIcon.getMinimumWidth() / selectedIcon.getMinimumHeight()
          : 0;
    } else {
      drawIcon = false;
      iconAspectRatio = 0;
    }

    initPaints();

    setIconBounds(getWidth(), getHeight());

    invalidate();
  }
}
