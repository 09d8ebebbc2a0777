package unnamed;

import java.lang.annotation.Documented;

/**
 * Marker for classes and members; it carries no values.
 */
@Documented
public @interface ExperimentalApi3 {
}
