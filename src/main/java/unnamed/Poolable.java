package unnamed;

/**
 * A key that an {@link ObjectPool} keeps for reuse once released (GroupedLinkedMap groups its
 * values by such keys).
 */
public interface Poolable {
    void release();
}
