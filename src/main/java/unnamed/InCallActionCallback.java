/*
 * Callback reporting success or failure of an in-call action, with an optional NativeInCall2.
 */
package unnamed;

public interface InCallActionCallback {
    void onResult(boolean success, @androidx.annotation.Nullable NativeInCall2 resource);
}
