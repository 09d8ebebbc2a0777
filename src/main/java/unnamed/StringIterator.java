package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Read-only iterator over strings: the keys of a DataBundle, or the entries of a string list.
 * remove() is not supported.
 */
public final class StringIterator implements Iterator<String> {
    public final Iterator<String> source;

    public StringIterator(DataBundle dataBundle) {
        this.source = dataBundle.bundle.keySet().iterator();
    }

    public StringIterator(List<String> list) {
        this.source = list.iterator();
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public String next() {
        return source.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
