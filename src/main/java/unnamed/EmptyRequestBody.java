package unnamed;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shared helpers of the HTTP body classes: the default charset, bounds checks, quiet closing and
 * unmodifiable lists.
 */
public final class EmptyRequestBody {

    /** Used when a body's media type names no charset. */
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private EmptyRequestBody() {
    }

    /** Throws when offset and count do not lie within an array of arrayLength elements. */
    public static void checkBounds(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /** Closes the closeable, ignoring any checked exception; null is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /** An unmodifiable copy of the list. */
    public static <T> List<T> immutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static <T> List<T> immutableCopyOf(List<T> list) {
        return immutableList(list);
    }

    @SafeVarargs
    public static <T> List<T> immutableListOf(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }
}
