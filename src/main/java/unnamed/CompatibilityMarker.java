package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class whose code is checked for compatibility with older platform APIs (see NullChecks).
 */
@Target(ElementType.TYPE)
public @interface CompatibilityMarker {
}
