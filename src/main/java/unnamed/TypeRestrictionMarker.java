/*
 * Runtime-retained annotation without elements for type uses and type parameters, listed in
 * Javadoc. The abstract modifier is redundant, since every annotation type is implicitly abstract.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@UnstableApiMarker
@QualifierAlias
public abstract @interface TypeRestrictionMarker {
}
