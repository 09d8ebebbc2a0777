/*
 * LRU cache keyed by a model plus width and height, where the key objects come from a shared pool.
 * Callers get a key from EntryKey.obtain. When the cache removes an entry, the key is put back in
 * the pool, so a key must not be used after its entry is gone.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayDeque;
import java.util.Queue;

public class LruResourceCache<A, B> {
    public final LruCache2<EntryKey<A>, B> cache;

    public LruResourceCache(long size) {
        this.cache = new LruCache2<EntryKey<A>, B>(size) {
            @Override
            public void entryRemoved(@NonNull EntryKey<A> key, @Nullable B value) {
                // Returns the removed key to KEY_QUEUE, where a later obtain can reuse and
                // overwrite it.
                key.recycle();
            }
        };
    }

    @VisibleForTesting
    public static final class EntryKey<A> {
        /**
         * One pool shared by every type argument; every access locks on the queue itself.
         */
        public static final Queue<EntryKey<?>> KEY_QUEUE = new ArrayDeque<>(0);
        public int width;
        public int height;
        public A model;

        @SuppressWarnings("unchecked")
        public static <A> EntryKey<A> obtain(A model, int height, int width) {
            EntryKey<A> key;
            synchronized (KEY_QUEUE) {
                key = (EntryKey<A>) KEY_QUEUE.poll();
            }
            if (key == null) {
                key = new EntryKey<>();
            }

            key.model = model;
            key.height = height;
            key.width = width;
            return key;
        }

        public void recycle() {
            synchronized (KEY_QUEUE) {
                KEY_QUEUE.offer(this);
            }
        }

        @Override
        public boolean equals(Object o) {
            EntryKey e;
            boolean z = false;
            if (!(o instanceof EntryKey)) {
                return false;
            }
            e = (EntryKey) o;
            // model must not be null, or equals and hashCode throw NullPointerException.
            if (width == e.width && height == e.height && model.equals(e.model)) {
                z = true;
            }
            return z;
        }

        @Override
        public int hashCode() {
            // For example, width 2 and height 3 give (2*31+3)*31 = 2015, plus the model's hash.
            return (((width * 31) + height) * 31) + model.hashCode();
        }
    }
}
