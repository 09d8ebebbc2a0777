package unnamed;

/**
 * Observable that holds a {@link ConfigState}.
 */
public final class ConfigObservable extends ObservableBase {

    /**
     * Assigned once at construction and never replaced.
     */
    public final ConfigState state;

    public ConfigObservable(ConfigState state) {
        this.state = state;
    }
}
