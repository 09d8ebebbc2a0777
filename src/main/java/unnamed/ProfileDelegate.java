package unnamed;

/**
 * Keeps the given ResultListener7 in a final field for later use.
 */
public class ProfileDelegate implements ProfileListener {

    public final ResultListener7 delegate;

    public ProfileDelegate(ResultListener7 delegate) {
        this.delegate = delegate;
    }

}
