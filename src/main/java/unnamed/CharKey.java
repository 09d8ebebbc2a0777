/*
 * Pairs a separator character with the int index passed to the BaseIndexHolder constructor.
 */
package unnamed;

public final class CharKey extends BaseIndexHolder {
    public final char separator;

    public CharKey(int i, char c) {
        super(i);
        this.separator = c;
    }
}
