/*
 * Annotation for type uses and type parameters, kept at runtime and listed in Javadoc, and itself
 * carrying three marker annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
    ElementType.TYPE_USE,
    ElementType.TYPE_PARAMETER
})
@RuntimeMarkerAnnotation
@ComponentMarker3
@TypeQualifierMarker
public @interface TypeQualifier { }
