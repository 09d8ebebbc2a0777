/*
 * Exposes one shared EMPTY instance with no members, and a nested empty marker interface.
 */
package unnamed;

public abstract class EmptyPlaceholder {
	public static final EmptyPlaceholder EMPTY = new EmptyPlaceholder() {
	};

	public interface Marker {
	}
}
