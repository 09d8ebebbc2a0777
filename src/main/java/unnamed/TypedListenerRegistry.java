/*
 * Keeps a mutable list of entries, each pairing a Class with a FileAcceptor of the same type
 * parameter, so every listener is stored alongside its type.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TypedListenerRegistry {

    public final List<Entry<?>> mEntries = new ArrayList<>();

    public static final class Entry<T> {
        public final Class<T> mType;
        public final FileAcceptor<T> mListener;

        public Entry(@NonNull Class<T> type,
                     @NonNull FileAcceptor<T> listener) {
            mType = type;
            mListener = listener;
        }
    }

}
