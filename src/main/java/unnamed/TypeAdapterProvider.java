/*
 * Supplies a MessageSchema4 typed to whichever class is asked for.
 */
package unnamed;

public interface TypeAdapterProvider {
    <T> MessageSchema4<T> getAdapter(Class<T> klass);
}
