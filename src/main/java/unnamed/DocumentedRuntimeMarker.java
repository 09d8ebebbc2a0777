package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime documented marker.
 */
@ComponentMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@RuntimeDocumented
public @interface DocumentedRuntimeMarker {
}
