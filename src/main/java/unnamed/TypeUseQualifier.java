/*
 * Memberless annotation for type uses and type parameters. It is readable by reflection at run
 * time and listed in generated Javadoc, and applying it only tags the type.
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
@ProcessingAnnotation
@AnnotationTypeMarker4
@RuntimeMarkerAnnotation
@ExperimentalApi
@QualifierMarker
@SubtypeMarker
@DefaultMarker
@LiteralMarker
@NullabilityMarker
public @interface TypeUseQualifier {
}
