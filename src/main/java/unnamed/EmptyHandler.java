/*
 * A shared no-op ProgressSource: reset does nothing, and getProgress always returns 0.
 */
package unnamed;

public final class EmptyHandler implements ProgressSource {

    public static final EmptyHandler INSTANCE = new EmptyHandler();

    @Override
    public void reset() {

    }

    @Override
    public int getProgress() {
        return 0;
    }
}
