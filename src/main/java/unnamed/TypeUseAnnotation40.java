/*
 * Member-less annotation, documented and kept at runtime, for type uses and type parameters,
 * itself carrying QualifierDeclaration and MetaAnnotationMarker.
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
@QualifierDeclaration
@MetaAnnotationMarker
public @interface TypeUseAnnotation40 {
}
