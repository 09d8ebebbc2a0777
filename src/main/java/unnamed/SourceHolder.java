/*
 * A typed HolderBase subclass; its constructor takes a ValueSource<T> and adds no state of its
 * own.
 */
package unnamed;

public final class SourceHolder<T> extends HolderBase {
    public SourceHolder(final ValueSource<T> source) {
    }
}
