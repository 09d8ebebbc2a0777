package sg.caltevia.tpg4gvoice.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.Bits;
import unnamed.CompatUtils;
import unnamed.UiLog;

public class StringFormatter {

    public final static CharSequence toBold(CharSequence s) {
        // s is joined into HTML as plain text, so any spans it carries are lost and any tags or
        // entities in it are parsed.
        return CompatUtils.fromHtml("<b>" + s + "</b>");
    }

    /**
     * Find character between the character start at position {@param start} included and character at
     * position {@param end} excluded to apply the color {@param color}
     * @param text the source string
     * @param color the color to apply
     * @param start the start position of the text to be colored
     * @param end the end position of the text to be colored
     * @return an Spanned instance
     */
    public static CharSequence setForegroundColor(
            CharSequence text,
            @ColorInt int color,
            int start,
            int end
    ) {
        // start must not exceed end and both must lie within text, or setSpan throws.
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorForeground = new ForegroundColorSpan(color);
        spannableString.setSpan(colorForeground, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static CharSequence applyStyle(CharSequence s, TextStyle style) {
        // A null style or empty text comes back unchanged.
        if (style == null || TextUtils.isEmpty(s)) {
            return s;
        }

        switch (style) {
            case NORMAL:
                return s;
            case BOLD:
                return toBold(s);
            case UNDERLINE:
                SpannableString underlined = new SpannableString(s);
                underlined.setSpan(new UnderlineSpan(), 0, s.length(), 0);
                return underlined;
            default:
                // should never been reached
                UiLog.warn(StringFormatter.class.getSimpleName(),
                        "format",  "Unsupported style: " + style);
                return s;
        }
    }

    public enum TextStyle {
        NORMAL,
        BOLD,
        UNDERLINE;

        /**
         * One bit per constant: NORMAL 1, BOLD 2, UNDERLINE 4. Reordering the constants changes
         * the bits.
         */
        public int flag = (1 << ordinal());

        public static TextStyle styleFromMask(int mask) {
            final int data = AttributeManager.INSTANCE.getData(mask);
            TextStyle[] styles = values();
            TextStyle style;
            // The first constant in declaration order whose bit is set wins, so NORMAL beats BOLD
            // when both are set. With no matching bit the result is NORMAL.
            for (int i = 0, size = styles.length; i < size; i++) {
                style = styles[i];
                if (Bits.intersects(data, style.flag)) {
                    return style;
                }
            }
            return NORMAL;
        }
    }
}
