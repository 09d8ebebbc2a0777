/*
 * Writes an Iterable by passing each of its elements, in iteration order, to the delegate writer
 * with the same output.
 */
package unnamed;

import java.io.IOException;

public class IterableElementWriter extends ko3 {
    public final ko3 delegate;

    public IterableElementWriter(ko3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(s64 out, @qi3 Object value) throws IOException {
        Iterable collection = (Iterable) value;
        // A null value writes nothing at all.
        if (collection != null) {
            for (Object element : collection) {
                delegate.a(out, element);
            }
        }
    }
}
