package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/** Applies options to the current application. */
@Deprecated
public interface AppOptionsApplier {
    /**
     * Implementations receive a non-null context and registry to apply options to.
     */
    void applyOptions(@NonNull Context context, @NonNull ConverterRegistry registry);
}
