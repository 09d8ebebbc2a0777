/*
 * Runtime-retained annotation for type uses and type parameters. It can be repeated, with repeats
 * collected in the TypeUseMarker66 container.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Repeatable(TypeUseMarker66.class)
@ProcessingAnnotation
public @interface TypeUseMarker60 {
}
