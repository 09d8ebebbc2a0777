/*
 * A documented runtime annotation for type parameters and type uses, itself carrying three further
 * marker annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@ReviewedMarker
@ProcessingAnnotation
@AnnotationTypeMarker4
public @interface TypeParameterMarker6 { }
