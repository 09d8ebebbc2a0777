package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker for type uses and type parameters. It is kept at runtime and carries no values.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarkerAnnotation
@Target(value={ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseMarker {
}
