/*
 * Memberless annotation for type uses and type parameters, kept at runtime; repeated uses are
 * collected into TypeUseOrParameterAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(TypeUseOrParameterAnnotation.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface RepeatableTypeUseAnnotation {
}
