/*
 * Shared no-op handle: refresh does nothing and accepts rejects every throwable, so using it has
 * no effect.
 */
package unnamed;

@InternalApi
public final class NonDisposableHandle implements DisposableHandle, ThrowableFilter {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public void refresh() {
    }

    @Override
    @androidx.annotation.NonNull
    public String toString() {
        return "NonDisposableHandle";
    }

    @Override
    public boolean accepts(@androidx.annotation.NonNull Throwable th) {
        return false;
    }
}
