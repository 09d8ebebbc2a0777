package unnamed;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * Names for temporary files and other one-off ids.
 */
public final class TempNameFactory {

    private TempNameFactory() {
    }

    /**
     * Appends a random unique part and the suffix to the builder.
     *
     * @return the builder's whole content, e.g. "3f2b...-9c1e.tmp" for the suffix ".tmp"
     */
    @NonNull
    public static String create(@NonNull StringBuilder builder, @NonNull String suffix) {
        return builder.append(UUID.randomUUID()).append(suffix).toString();
    }
}
