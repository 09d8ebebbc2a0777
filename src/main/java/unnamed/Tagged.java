/*
 * Documented marker annotation with no members, retained at runtime and itself annotated with
 * AnnotationType.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AnnotationType
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Tagged {}
