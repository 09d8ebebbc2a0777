package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime and allowed on type uses and type parameters, so it can be read
 * reflectively.
 */
@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@QualifierMarker
@SubtypeMarker
@DefaultMarker
@LiteralMarker
public @interface TypeUseQualifier {}
