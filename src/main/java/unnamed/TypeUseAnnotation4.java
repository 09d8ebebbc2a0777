/*
 * Runtime-retained marker annotation with no members, allowed on type parameters and type uses,
 * itself marked AnnotationMarker.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@AnnotationMarker
public @interface TypeUseAnnotation4{}
