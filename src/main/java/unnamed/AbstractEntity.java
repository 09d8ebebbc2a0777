/*
 * Declares a nullable process step for subclasses and a toString giving simple class name, '@' and
 * hex address.
 */
package unnamed;

public abstract class AbstractEntity {
    @androidx.annotation.Nullable
    public abstract Object process(@androidx.annotation.Nullable Object input);
    
    @androidx.annotation.NonNull
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + '@' + kotlinx.coroutines.DebugStringsKt.getHexAddress(this);
    }
}
