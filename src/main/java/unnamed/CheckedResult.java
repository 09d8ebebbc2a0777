package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type whose returned values callers are expected to check (see Result2).
 */
@Target(ElementType.TYPE)
public @interface CheckedResult {
}
