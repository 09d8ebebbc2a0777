package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

import unnamed.DrawableTouchListener;
import unnamed.InputEditTextListener;
import unnamed.PipInsetsCallback;

/**
 * A customized version of TextInputEditText to enable use of custom fonts.
 */
public final class FontTextInputEditText extends TextInputEditText {

  /**
   * A limit of 0 means no character limit: setLimitCharacters returns without installing a filter.
   */
  public static final int DEFAULT_LIMIT = 0;
  public @FontUtils.FontStyle int textStyle;
  public FontEditText.DrawableClickListener listener;
  /** Told of size changes and of the delete key; null until setListener(InputEditTextListener). */
  public InputEditTextListener inputListener;
  public Drawable drawableLeft;
  public Drawable drawableRight;
  public Drawable drawableTop;
  public Drawable drawableBottom;

  public FontTextInputEditText(@NonNull Context context) {
    this(context, null, 0);
  }

  public FontTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FontTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFocusable(true);
    setFocusableInTouchMode(true);
    setClickable(true);
    int limit = DEFAULT_LIMIT;
    String msg = null;
    if (attrs != null) {
      // Reading with defStyleAttr lets theme defaults fill attributes missing from the layout. The
      // array is recycled once the three values are read.
      TypedArray a = context.obtainStyledAttributes(attrs, unnamed.R.styleable.FontEditText, defStyleAttr, 0);
      limit = a.getInt(unnamed.R.styleable.FontEditText_limitChars, DEFAULT_LIMIT);
      msg = a.getString(unnamed.R.styleable.FontEditText_limitHint);
      textStyle = a.getInt(unnamed.R.styleable.FontEditText_textStyle, FontUtils.FONT_REGULAR);
      a.recycle();
    } else {
      textStyle = FontUtils.FONT_REGULAR;
    }
    setOnTouchListener(new DrawableTouchListener(this));
    // Runs after the attributes are read. A limit of 0 leaves the existing filters untouched.
    setLimitCharacters(limit, msg);
    // Applied last, because any setInputType call made during superclass construction runs before
    // textStyle is read and uses the field's default of 0.
    FontUtils.applyFontStyle(this, textStyle);
  }

  /**
   * Set the input type and apply the given font style immediately afterwards
   *
   * @param type integer that represents the input type
   */
  @Override
  public void setInputType(final int type) {
    // Changing the input type can replace the typeface, so the font style is applied again
    // afterwards.
    super.setInputType(type);
    FontUtils.applyFontStyle(this, textStyle);
  }

  @Override
  public void setTextAppearance(final int resId) {
    super.setTextAppearance(resId);
    // applyStyleFromAttributes recycles the array it is given, so the array must not be kept or
    // reused here.
    FontUtils.applyStyleFromAttributes(this, getContext().obtainStyledAttributes(resId, unnamed.R.styleable.FontEditText),
                                       unnamed.R.styleable.FontEditText_textStyle);
  }

  /**
   * Set the drawable items relative to the field's text
   *
   * @param left   Drawable instance to be shown on the left side of the text
   * @param top    Drawable instance to be shown on the top side of the text
   * @param right  Drawable instance to be shown on the right side of the text
   * @param bottom Drawable instance to be shown on the bottom side of the text
   */
  @Override
  public void setCompoundDrawables(final Drawable left, final Drawable top, final Drawable right, final Drawable bottom) {
    // These fields have no initializers, so values stored while the superclass constructor runs
    // are kept.
    this.drawableLeft = left;
    this.drawableRight = right;
    this.drawableTop = top;
    this.drawableBottom = bottom;

    super.setCompoundDrawables(left, top, right, bottom);
  }

  /**
   * Set a character limit action for this EditText if the limit is not 0.
   * The given text is handed to the callback that runs when the limit is reached
   *
   * @param limit     character limit for this field
   * @param limitText message to use when the limit is reached
   */
  public void setLimitCharacters(final int limit, final String limitText) {
    if (limit == 0) {
      return;
    }

    // The single-element array replaces every filter on the field, including one set by
    // android:maxLength.
    InputFilter[] arrayOfFilters = new InputFilter[1];
    arrayOfFilters[0] = new CharacterLimitFilter(limit, new PipInsetsCallback(this, limitText));
    setFilters(arrayOfFilters);
  }

  /**
   * Sets the DrawableClickListener for the shown drawables
   *
   * @param listener listener for the drawables
   */
  public void setListener(@NonNull FontEditText.DrawableClickListener listener) {
    this.listener = listener;
  }

  /**
   * Sets the listener of the field's size changes and of its delete key
   *
   * @param listener listener of the field
   */
  public void setListener(@NonNull InputEditTextListener listener) {
    this.inputListener = listener;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (inputListener != null) {
      inputListener.onSizeChanged(w, h);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL && inputListener != null) {
      inputListener.onDeleteKeyPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

}
