/*
 * Marker annotation kept at runtime for type uses and type parameters; repeating it on one element
 * gathers the copies into TypeUseAnnotation48.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(TypeUseAnnotation48.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeAnnotationRepeatable {
}
