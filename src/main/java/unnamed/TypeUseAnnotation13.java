/*
 * Runtime-retained, documented annotation for type uses and type parameters, itself marked
 * RuntimeMarkerAnnotation; it declares no elements.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseAnnotation13 {}
