package unnamed;

import kotlin.jvm.JvmField;

/**
 * JvmField shows value to Kotlin as a field, not a getter.
 */
public final class ValueHolder3 {
    @NonNull2
    @JvmField
    public final HeldValue value;

    public ValueHolder3(@NonNull2 HeldValue value) {
        this.value = value;
    }
}
