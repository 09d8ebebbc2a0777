/*
 * Member-less annotation for other annotations or any type use, kept at runtime and listed in
 * generated Javadoc.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE_USE})
@MarkerAnnotation
@ReviewedMarker
@UnderTest
@QualifierMarker
public @interface TypeAnnotationMarker {}
