package unnamed;

import androidx.annotation.NonNull;

import java.text.Normalizer;
import java.util.Locale;

import sg.caltevia.tpg4gvoice.locale.LocaleManager;

public class TextNormalizer {

    /**
     * Normalizes the given text with the specified normalization type: 0 for the simple normalization, 1 for NFKC only and
     * 2 for the advanced normalization. Any other type is reported and the text is returned unchanged.
     * @param text
     *          the text to be normalized
     *
     * @return the resulting normalized text
     */
    @NonNull
    public static String normalize(@NonNull String text, int normalizationType) {
        // Unknown types are logged, and the text is returned unchanged rather than failing.
        switch (normalizationType) {
            case 0:
                return simpleNormalize(text);
            case 1:
                return normalizeForm(text, Normalizer.Form.NFKC);
            case 2:
                return advancedNormalize(text);
            default:
                UiLog.logAssertException(new IllegalStateException("illegal normalization type: " + normalizationType));
                return text;
        }
    }

    /**
     * Normalizes the given text with the given normalization form, unless it already is normalized.
     * @param text
     *          the text to be normalized
     *
     * @return the resulting normalized text
     */
    @NonNull
    public static String normalizeForm(@NonNull String text, Normalizer.Form normalizationForm) {
        // Skips normalize when the text is already in that form.
        if (!Normalizer.isNormalized(text, normalizationForm)) {
            text = Normalizer.normalize(text, normalizationForm);
        }
        return text;
    }

    /**
     * Returns true if the specified character falls in the Katakana ranges U+30A1..U+30F6 or U+30FD..U+30FE.
     * @param c
     *          character to have verified
     *
     * @return True if the specified character is in those Katakana ranges, false otherwise.
     */
    public static boolean isKatakana(char c) {
        return (c >= 0x30A1 && c <= 0x30F6) || (c >= 0x30FD && c <= 0x30FE);
    }

    /**
     * Normalizes the given text by lower-casing it, removing accents, applying NFKC and converting Katakana to Hiragana.
     *
     * @param text                      the text to be normalized
     *
     * @return the resulting normalized text
     */
    @NonNull
    private static String advancedNormalize(@NonNull String text) {
        // The most common denominator in text searching for different languages is the lowercase character. Use it as a base character.
        text = text.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());

        // Separate accent from characters in order to avoid accent duplicates. Example: é decomposes to e + accent.
        text = normalizeForm(text, Normalizer.Form.NFD);
        // Marks also include Katakana voicing after NFD: ガ becomes カ plus U+3099, so it ends up as
        // か.
        text = text.replaceAll("\\p{M}", "");

        // NFKC folds compatibility forms, e.g. full-width "ａ" (U+FF41) becomes "a".
        text = normalizeForm(text, Normalizer.Form.NFKC);

        // Convert Katakana to Hiragana
        StringBuilder normalized = new StringBuilder();
        for (int text_idx = 0; text_idx < text.length(); ++text_idx) {
            final char curr = text.charAt(text_idx);

            if (isKatakana(curr)) {
                // Each Katakana code point lies 0x60 above its Hiragana counterpart: ア U+30A2
                // becomes あ U+3042, ヽ U+30FD becomes ゝ U+309D.
                normalized.append((char) (curr - 0x60));

            } else {
                normalized.append(curr);
            }
        }
        return normalized.toString();
    }

    /**
     * Normalizes the given text by lower-casing it, converting Katakana (also half-width) to Hiragana and full-width forms to their basic forms.
     * @param text
     *          the text to be normalized
     *
     * @return the resulting normalized text
     */
    @NonNull
    private static String simpleNormalize(@NonNull String text) {
        // Get locale to perform textual operation
        final Locale locale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale();

        // Set the text to lower case.
        text = text.toLowerCase(locale);

        StringBuilder textWithoutFullwidth = new StringBuilder();
        // Works on UTF-16 chars; surrogate halves fall outside every range and pass through
        // unchanged. Unlike advancedNormalize, accents stay.
        for (int text_idx = 0; text_idx < text.length(); ++text_idx) {
            final char curr = text.charAt(text_idx);
            if (isKatakana(curr)) {
                textWithoutFullwidth.append((char) (curr - 0x60));
                continue;
            }

            // Characters outside the ranges below pass through. Full-width ASCII shifts down by
            // 0xFEE0 after lower-casing: "Ａ" turns into "ａ" (U+FF41), then "a".
            char simple = curr;
            // NFKD turns a half-width Katakana into its full-width form, and only the first char
            // is kept: ｶ U+FF76 becomes カ U+30AB, then か U+304B. A separate half-width voiced mark
            // becomes U+3099, which is left as is.
            boolean belongsToHalfWidthKatakana = (curr >= 0xFF65 && curr <= 0xFF9F);
            if (belongsToHalfWidthKatakana) {
                simple = normalizeForm(String.valueOf(curr), Normalizer.Form.NFKD).charAt(0);

                // Convert the decomposed Katakana to Hiragana, unless it already is Hiragana.
                if (!(simple >= 0x3041 && simple <= 0x309F) && isKatakana(simple)) {
                    simple = (char) (simple - 0x60);
                }
            } else if (curr >= 0xFF01 && curr <= 0xFF5E) {
                // Full-width ASCII forms map to their basic forms
                simple = (char) (curr - 0xFEE0);
            } else if (curr >= 0xFF5F && curr <= 0xFF64) {
                // Half-width CJK punctuation maps to its standard form, e.g. ｡ U+FF61 becomes 。
                // U+3002.
                simple = normalizeForm(String.valueOf(curr), Normalizer.Form.NFKD).charAt(0);
            }

            textWithoutFullwidth.append(simple);
        }
        return textWithoutFullwidth.toString();
    }
}
