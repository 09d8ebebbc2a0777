/*
 * Declares a final generic class over key and value types that has no members.
 */
package unnamed;

public final class KeyValueHolder<K, V> {
}
