/*
 * Documented annotation for any type use or type parameter, itself annotated with
 * AnnotationMarker3. RUNTIME retention keeps it readable by reflection through annotated types.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@AnnotationMarker3
public @interface TypeUseMarker6 {}
