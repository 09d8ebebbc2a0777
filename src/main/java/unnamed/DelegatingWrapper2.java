/*
 * Final WrapperBase subclass that is constructed from a Delegate and has no members of its own.
 */
package unnamed;

public final class DelegatingWrapper2<T> extends WrapperBase<T> {

    public DelegatingWrapper2(Delegate<T> delegate) {
    }
}
