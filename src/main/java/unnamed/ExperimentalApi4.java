package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class that uses platform APIs newer than the library's minimum (java.util.Optional, CompletableFuture).
 */
@Target(ElementType.TYPE)
public @interface ExperimentalApi4 {
}
