package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class whose code runs the same on every platform (see SetHashes).
 */
@Target(ElementType.TYPE)
public @interface PlatformIndependent {
}
