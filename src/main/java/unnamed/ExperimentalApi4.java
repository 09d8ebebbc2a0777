package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class or method that uses platform APIs newer than the library's minimum (java.util.Optional, CompletableFuture).
 */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ExperimentalApi4 {
}
