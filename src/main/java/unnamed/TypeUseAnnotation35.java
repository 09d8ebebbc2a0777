/*
 * Runtime-retained, documented type-use annotation with no members, itself marked with ScopeMarker
 * and ProcessingAnnotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE})
@ScopeMarker
@ProcessingAnnotation
public @interface TypeUseAnnotation35 {
}
