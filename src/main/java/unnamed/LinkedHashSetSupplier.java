/*
 * Gives a new, empty LinkedHashSet on each getValue call and ignores its constructor argument.
 */
package unnamed;

import java.util.LinkedHashSet;

public class LinkedHashSetSupplier implements ValueProvider<Object> {
	public LinkedHashSetSupplier(com.google.gson.internal.ConstructorConstructor store) {
	}

	@Override
	public Object getValue() {
		return new LinkedHashSet();
	}
}
