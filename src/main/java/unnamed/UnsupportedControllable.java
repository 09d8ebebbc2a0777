/*
 * Controllable whose every method throws NoSuchMethodError, so any call to it fails at runtime
 * instead of returning a value.
 */
package unnamed;

public final class UnsupportedControllable implements Controllable {
    @Override
    public final ChatMediaSource getController() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isEnabled() {
        throw new NoSuchMethodError();
    }

    @Override
    public final int getCount() {
        throw new NoSuchMethodError();
    }
}
