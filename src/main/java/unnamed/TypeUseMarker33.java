/*
 * Member-less annotation for type uses and type parameters, kept at run time and marked
 * ProcessingAnnotation. It is not marked Documented, so it stays out of generated API docs.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@ProcessingAnnotation
public @interface TypeUseMarker33 {
}
