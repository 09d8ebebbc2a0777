/*
 * Runtime-retained, documented marker annotation with no members, itself tagged AnnotationType.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AnnotationType
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DatabaseEntity {
}
