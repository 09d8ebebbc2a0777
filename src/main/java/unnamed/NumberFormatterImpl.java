package unnamed;

import androidx.annotation.NonNull;

/**
 * The app's phone number formatter: one instance, made on first use. The link dialogs show a
 * number as it was written, so it holds no state.
 */
public final class NumberFormatterImpl implements NumberFormatter {

    private static volatile NumberFormatterImpl instance;

    private NumberFormatterImpl() {
    }

    @NonNull
    public static NumberFormatter getInstance() {
        NumberFormatterImpl formatter = instance;
        if (formatter == null) {
            synchronized (NumberFormatterImpl.class) {
                formatter = instance;
                if (formatter == null) {
                    formatter = new NumberFormatterImpl();
                    instance = formatter;
                }
            }
        }
        return formatter;
    }
}
