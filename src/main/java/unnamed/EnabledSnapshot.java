package unnamed;

public final class EnabledSnapshot extends BaseSnapshot implements PageController {
    @Override
    @NonNull2
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean isReady() {
        // Always ready; getModel returns this same instance.
        return true;
    }

    @Override
    @NonNull2
    public EnabledSnapshot getModel() {
        return this;
    }
}
