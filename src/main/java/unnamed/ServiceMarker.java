/*
 * Documented marker annotation with no members, readable through reflection at runtime.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AnnotationType
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceMarker {}
