/*
 * Marker annotation for type parameters and type uses. It is kept at run time and itself carries
 * RuntimeMarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@RuntimeMarkerAnnotation
public @interface TypeParameterAnnotation4
{
}
