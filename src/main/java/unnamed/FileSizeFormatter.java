/*
 * Formats a byte count in B, KB, MB, GB, TB or PB, dividing by 1024 while the value exceeds 900,
 * and wraps the result for right-to-left locales. A null context gives an empty string.
 */
package unnamed;

import android.content.Context;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Locale;

public final class FileSizeFormatter {

    @SuppressWarnings("ConstantConditions")
    public static String formatFileSize(@Nullable Context context, long val) {
        if (context == null) {
            return "";
        }

        long factor;
        String suffix;
        boolean signum = val < 0;
        // The sign is dropped for scaling and restored for formatting, so -2048 gives -2.00 KB.
        float value = signum ? -val : val;

        if (value > 900) {
            factor = 1024;
            suffix = "KB";
            value /= 1024;
        } else {
            factor = 1;
            suffix = "B";
        }
        if (value > 900) {
            factor = 1024 * 1024;
            suffix = "MB";
            value /= 1024;
        }
        if (value > 900) {
            factor = 1024 * 1024 * 1024;
            suffix = "GB";
            value /= 1024;
        }
        if (value > 900) {
            factor = 1024L * 1024 * 1024 * 1024;
            suffix = "TB";
            value /= 1024;
        }
        if (value > 900) {
            factor = 1024L * 1024 * 1024 * 1024 * 1024;
            suffix = "PB";
            value /= 1024;
        }

        // Plain bytes and values of 100 or more print without decimals, and all others print with
        // two. For example, 500 gives 500 B, 1536 gives 1.50 KB and 950000 gives 0.91 MB.
        String format = factor == 1 || value >= 100 ? "%.0f" : value < 1 ? "%.2f" : "%.2f";
        String resultValue = String.format(format, signum ? -value : value);
        String resultString = String.format(Locale.getDefault(), "%1$s %2$s", resultValue, suffix);

        // wrap the text for right-to-left layouts
        if (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale)
                == View.LAYOUT_DIRECTION_RTL) {
            resultString = BidiFormatter.getInstance(true).unicodeWrap(resultString);
        }

        return resultString;
    }
}
