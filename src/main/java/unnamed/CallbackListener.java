/*
 * A marker interface: a UriListener subtype that declares no methods of its own.
 */
package unnamed;

public interface CallbackListener extends UriListener {
}
