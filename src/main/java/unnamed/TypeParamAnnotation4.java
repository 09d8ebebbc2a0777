/*
 * Annotation with no elements, kept at run time and allowed on type parameters and on any type
 * use.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@ReviewedMarker
@ProcessingAnnotation
public @interface TypeParamAnnotation4 {

}
