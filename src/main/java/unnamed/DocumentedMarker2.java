package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A documented marker annotation that is retained at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DocumentedMarker2 {
}
