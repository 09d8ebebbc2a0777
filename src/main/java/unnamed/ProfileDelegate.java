package unnamed;

/**
 * Keeps the given ValueReadyListener in a final field for later use.
 */
public class ProfileDelegate implements ProfileListener {

    public final ValueReadyListener delegate;

    public ProfileDelegate(ValueReadyListener delegate) {
        this.delegate = delegate;
    }

}
