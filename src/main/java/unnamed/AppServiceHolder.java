package unnamed;

import androidx.annotation.NonNull;

/**
 * Static Holder for the implementation of {@link TripleStringCallback}.
 */
public final class AppServiceHolder {

    private static TripleStringCallback instance;

    private AppServiceHolder() {
        // no instances
    }

    @NonNull
    public static TripleStringCallback getInstance() {
        // Returns null until setInstance has been called.
        return instance;
    }

    public static void setInstance(@NonNull TripleStringCallback instance) {
        AppServiceHolder.instance = instance;
    }
}
