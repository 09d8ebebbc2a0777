package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.nio.charset.Charset;

/**
 * Filter for the {@link android.widget.EditText}'s max length
 */
public class MaxLengthFilter implements InputFilter {

    /**
     * Max length
     */
    public final int maxLength;
    /**
     * Max length listener
     */
    public FontEditText.ActionCallback listener;
    /**
     * Max length reached flag
     */
    public boolean limitReached;

    /**
     * MaxLengthFilter's class constructor
     *
     * @param maxLength The max length
     */
    public MaxLengthFilter(int maxLength, FontEditText.ActionCallback listener) {
        super();

        this.maxLength = maxLength;
        this.listener = listener;
        this.limitReached = false;
    }

    /**
     * Limits the text by bytes as counted by FileCharsetDetector.byteLength, not by characters.
     * Example: maxLength 10, dest 8 bytes, nothing replaced gives keep = 10 - (8 - 0) = 2; a
     * 1-byte insert is accepted and a 3-byte insert is cut to 2 bytes.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Compute text's byte length
        int destByteLength = FileCharsetDetector.byteLength(dest.toString());

        // Compute the difference between the maximum bytes and the bytes we want to keep
        // (destByteLength - (text's byte length that will be edited))
        int keep = maxLength
                - (destByteLength - FileCharsetDetector.byteLength(dest.subSequence(dstart, dend).toString()));

        // Remove the text if we don't allow any more characters to be written
        if (keep <= 0) {

            // The listener fires once per run of refused edits; limitReached blocks repeats until
            // an edit fits again.
            if (!limitReached && listener != null) {
                listener.onAction();
                limitReached = true;
            }

            return "";
            // Return null if we want to allow everything to be written
        } else if (keep >= FileCharsetDetector.byteLength(source.subSequence(start, end).toString())) {
            limitReached = false;
            return null;
            // Return the string with characters removed to prevent the string from exceeding the limit
        } else {

            // Trigger listener
            if (destByteLength + keep >= maxLength) {
                if (!limitReached && listener != null) {
                    listener.onAction();
                    limitReached = true;
                }
            } else {
                limitReached = false;
            }

            // Obtain byte array for the typed unicode character (source)
            String source_str = source.subSequence(start, end).toString();
            byte[] source_utf8 = source_str.getBytes();
            int offset_bytes = 0;

            // In this branch keep is positive and below the source's byte length, so the slice
            // stays in bounds; cutting there can split a multi-byte character, which decodes as
            // U+FFFD.
            String result = new String(source_utf8, offset_bytes, keep, Charset.defaultCharset());

            // Drop trailing characters until the last one is complete and matches the source
            for (int i = result.length(); i != 0; i--) {
                // Walks back from the end to the longest prefix whose last character matches the
                // source; if none matches, nothing is inserted.
                if ((Character.compare(result.charAt(i - 1), '\uFFFD') != 0 || i <= end)
                        && Character.compare(result.charAt(i - 1), source.charAt(i - 1)) == 0) {
                    return result.subSequence(0, i);
                }
            }
            return "";
        }
    }
}
