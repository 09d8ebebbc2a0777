/*
 * Wraps one string and returns it as the key required by KeyProvider.
 */
package unnamed;

public final class NamedValue implements KeyProvider {
    public final String value;

    public NamedValue(final String s, final String value) {
        super();
        this.value = value;
    }

    @Override
    public final String getKey() {
        return this.value;
    }
}
