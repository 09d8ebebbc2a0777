package unnamed;

import kotlin.jvm.JvmField;

/**
 * JvmField shows value to Kotlin as a field, not a getter.
 */
public final class ValueHolder3 {
    @androidx.annotation.NonNull
    @JvmField
    public final HeldValue value;

    public ValueHolder3(@androidx.annotation.NonNull HeldValue value) {
        this.value = value;
    }
}
