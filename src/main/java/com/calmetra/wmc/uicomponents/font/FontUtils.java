package com.calmetra.wmc.uicomponents.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import unnamed.R;
import unnamed.AppLogger;
import unnamed.CompatUtils;
import unnamed.AttributeResolverHolder;

/**
 * This class provides some utility methods that facilitates the application of the custom font
 * to any TextView using its style or a specific font name
 */
public final class FontUtils {

  /**
   * Font assets are looked up under this assets subfolder.
   */
  public static final String FONTS_DIR = "fonts" + File.separator;
  /**
   * These values are what the textStyle attributes are read as, so renumbering changes how
   * existing layouts resolve.
   */
  public static final int FONT_THIN = 0;
  public static final int FONT_LIGHT = 1;
  public static final int FONT_REGULAR = 2;
  public static final int FONT_MEDIUM = 3;
  public static final int FONT_BOLD = 4;
  public static final int FONT_ITALIC = 5;
  public static final int FONT_CUSTOM = 6;
  /**
   * Guards typefaceCache, which loadTypeface reads and writes only while holding this lock.
   */
  public static final Object LOCK = new Object();
  /**
   * Soft references let the collector drop unused typefaces under memory pressure. The key stays
   * and is refilled on the next load.
   */
  public static Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<>();

  /**
   * Loads a typeface from the asset identified by {@code fontName},
   * reusing a cached instance when one is still available.
   *
   * @param context the application's context.
   * @param fontName the filename of the font to load.
   * @return a Typeface object.
   */
  public static @NonNull Typeface loadTypeface(@NonNull Context context, @NonNull final String fontName) {
    // Lookup and asset load run under one lock, so concurrent callers for the same name create the
    // typeface once. Other callers are blocked during the load.
    synchronized (LOCK) {
      if (typefaceCache.get(fontName) != null) {
        SoftReference<Typeface> reference = typefaceCache.get(fontName);
        // A cleared reference falls through and is replaced by a fresh load.
        if (reference.get() != null) {
          return reference.get();
        }
      }
      // createFromAsset throws when the asset cannot be read. Nothing is cached in that case, and
      // the callers here catch and log the exception.
      Typeface typeface = Typeface.createFromAsset(context.getAssets(), FONTS_DIR + fontName);
      typefaceCache.put(fontName, new SoftReference<>(typeface));
      return typeface;
    }
  }

  /**
   * Returns the font name based on the configuration
   *
   * @param fontStyle style of the font using one of the FONT constants
   * @return font name based on the fontStyle code
   */
  public static @Nullable String getFontName(@FontStyle final int fontStyle) {
    // Style codes outside the FONT constants give null, since FontStyle is only checked at compile
    // time.
    switch (fontStyle) {
      case FONT_THIN:
        return ((AttributeManager) AttributeResolverHolder.instance).getString(R.attr.fontThin);
      case FONT_LIGHT:
        return ((AttributeManager) AttributeResolverHolder.instance).getString(R.attr.fontLight);
      case FONT_REGULAR:
        return ((AttributeManager) AttributeResolverHolder.instance).getString(R.attr.fontRegular);
      case FONT_MEDIUM:
        return ((AttributeManager) AttributeResolverHolder.instance).getString(R.attr.fontMedium);
      case FONT_BOLD:
        return ((AttributeManager) AttributeResolverHolder.instance).getString(R.attr.fontBold);
      case FONT_ITALIC:
        return ((AttributeManager) AttributeResolverHolder.instance).getString(R.attr.fontItalic);
      case FONT_CUSTOM:
        return ((AttributeManager) AttributeResolverHolder.instance).getString(R.attr.fontCustom);
      default:
        return null;
    }
  }

  /**
   * Apply a custom font to a text view
   *
   * @param textView   text view where the font is applied
   * @param customFont name of the font asset to apply
   */
  public static void applyCustomFont(@NonNull TextView textView, @NonNull final String customFont) {
    // With no name nothing changes, including font padding and elegant text height.
    if (TextUtils.isEmpty(customFont)) {
      return;
    }
    // A failed load keeps the previous typeface but still applies the padding and height settings
    // below.
    try {
      textView.setTypeface(loadTypeface(textView.getContext(), customFont));
    } catch (Exception e) {
      AppLogger.logger.logError("FontUtils", "setCustomFont", "Impossible to access typeface: " + customFont + ". Error: " + e.getMessage());
    }
    textView.setIncludeFontPadding(((AttributeManager) AttributeResolverHolder.instance).getBoolean(R.attr.fontUtilsIncludeFontPadding));
    // setElegantTextHeight exists only from API 21.
    if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
      textView.setElegantTextHeight(((AttributeManager) AttributeResolverHolder.instance).getBoolean(R.attr.fontUtilsUseFontElegantTextHeight));
    }
  }

  /**
   * Applies the settings of a font using the Paint instance specifing the
   * font style for the text that will be drawed using the paint
   *
   * @param paint that will draw the text with the font
   * @param context of the view to get a available font file or style code
   * @param style style of the font using one of the FONT constants
   */
  public static void applyPaintFont(@NonNull final Paint paint, @NonNull final Context context, @FontStyle int style) {
    // Use the device font if the config setting is enabled
    if (((AttributeManager) AttributeResolverHolder.instance).getBoolean(R.attr.fontUtilsUseNativeFonts)) {
      // Native fonts offer only normal, bold and italic: MEDIUM maps to bold, and THIN, LIGHT,
      // REGULAR and CUSTOM map to normal.
      switch (style) {
        case FONT_MEDIUM:
        case FONT_BOLD:
          paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
          break;
        case FONT_ITALIC:
          paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
          break;
        default:
          paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      }
    } else {
      final String fontFile = getFontName(style);

      try {
        paint.setTypeface(loadTypeface(context, fontFile));
      } catch (Exception e) {
        AppLogger.logger.logError("FontUtils", "setCustomFont", "Impossible to access typeface: " + fontFile + ". Error: " + e.getMessage());
      }
      // Paint has no font-padding setting, so only elegant text height is applied here.
      if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
        paint.setElegantTextHeight(((AttributeManager) AttributeResolverHolder.instance).getBoolean(R.attr.fontUtilsUseFontElegantTextHeight));
      }
    }
  }

  /**
   * Applies the given font style to a text view, using the native fonts
   * if that setting is enabled and the custom font otherwise.
   *
   * @param textView view that will receive the new style
   * @param fontStyle style of the font using one of the FONT constants
   */
  public static void applyFontStyle(@NonNull TextView textView, @FontStyle final int fontStyle) {
    // Use the device font if the config setting is enabled
    if (((AttributeManager) AttributeResolverHolder.instance).getBoolean(R.attr.fontUtilsUseNativeFonts)) {
      applyNativeStyle(textView, fontStyle);
    } else {
      // Otherwise use our custom font
      applyCustomFont(textView, getFontName(fontStyle));
    }
  }

  /**
   * Obtain the font style based on the given attributes and apply the font
   *
   * @param view      text view that will receive the new style
   * @param a         style to be used for applying the font
   * @param attribute style attribute to be extracted
   */
  public static void applyStyleFromAttributes(@NonNull TextView view, @NonNull TypedArray a, @StyleableRes int attribute) {
    // Determine the desired font style based on the given attributes
    final @FontStyle int fontStyle = a.getInt(attribute, FONT_REGULAR);

    // Use its native properties if the config setting is enabled
    if (((AttributeManager) AttributeResolverHolder.instance).getBoolean(R.attr.fontUtilsUseNativeFonts)) {
      // The array is recycled after either branch, so callers must not read from it afterwards.
      applyNativeStyle(view, fontStyle);
    }
    // Otherwise use our custom font
    else {
      final String futuraFont = getFontName(fontStyle);
      applyCustomFont(view, futuraFont);
    }

    // Recycle the object
    a.recycle();
  }

  /**
   * Applies the given native font style to the provided view.
   *
   * @param view view to be used
   * @param fontStyle style to be applied
   */
  public static void applyNativeStyle(@NonNull TextView view, @FontStyle final int fontStyle) {
    switch (fontStyle) {
      case FONT_MEDIUM:
      case FONT_BOLD:
        // The style argument makes TextView fake bold or italic when the given typeface lacks it.
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
        break;
      case FONT_ITALIC:
        view.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
        break;
      default:
        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
    }
  }

  /**
   * Source retention only: lint checks the values, but any int can reach these methods at runtime.
   */
  @IntDef({FONT_THIN, FONT_LIGHT, FONT_REGULAR, FONT_MEDIUM, FONT_BOLD, FONT_ITALIC, FONT_CUSTOM})
  @Retention(RetentionPolicy.SOURCE)
  public @interface FontStyle {
  }
}
