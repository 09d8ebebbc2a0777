/*
 * Holds encoder entries and returns the first one whose data class can accept the requested class.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<Entry<?>> entries = new ArrayList<>();

    @Nullable
    public synchronized <Z> FileAcceptor<Z> get(@NonNull Class<Z> dataClass) {
        // The lookup is a linear scan under the registry lock. The first match in list order wins,
        // so an entry for a supertype added earlier hides a more specific one.
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = entries.get(i);
            if (entry.dataClass.isAssignableFrom(dataClass)) {
                @SuppressWarnings("unchecked")
                FileAcceptor<Z> encoder = (FileAcceptor<Z>) entry.encoder;
                return encoder;
            }
        }
        // Returns null when no entry's class is assignable from the requested class.
        return null;
    }

    public static final class Entry<T> {
        public final Class<T> dataClass;
        public final FileAcceptor<T> encoder;

        public Entry(@NonNull Class<T> dataClass, @NonNull FileAcceptor<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }
}
