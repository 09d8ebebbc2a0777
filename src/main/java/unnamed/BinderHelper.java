/*
 * Runs a value provider with the caller's Binder identity first; only if that throws
 * SecurityException does it run the provider again with the identity cleared, then restore the
 * identity.
 */
package unnamed;

import android.os.Binder;

public final class BinderHelper {
    @SuppressWarnings("unchecked")
    public static <V> V callWithClearedIdentity(ValueProvider2<V> callable) {
        try {
            return (V) callable.get();
        } catch (SecurityException e) {
            long clearCallingIdentity = Binder.clearCallingIdentity();
            try {
                return (V) callable.get();
            } finally {
                Binder.restoreCallingIdentity(clearCallingIdentity);
            }
        }
    }
}
