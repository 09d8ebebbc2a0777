/*
 * Documented, runtime-retained annotation for type uses and type parameters, marked with both
 * QualifierMarker and AliasMarker.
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
@QualifierMarker
@AliasMarker
public @interface TypeUseDocumentedExtra {}
