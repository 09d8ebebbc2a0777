package unnamed;

public abstract class AbstractEntity {
    @Nullable2
    public abstract Object process(@Nullable2 Object input);
    
    @NonNull2
    @Override
    public String toString() {
        // The result is the simple class name, then '@', then the address string from
        // DebugStrings.
        return this.getClass().getSimpleName() + '@' + DebugStrings.addressOf(this);
    }
}
