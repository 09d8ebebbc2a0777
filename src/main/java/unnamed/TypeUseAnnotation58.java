/*
 * Declares a marker annotation with no members, usable on type uses and type parameters, and kept
 * at run time so reflection can see it.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarkerAnnotation
public @interface TypeUseAnnotation58 {}
