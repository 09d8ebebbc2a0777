package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A non-specific marker annotation that is compatible with {@link ElementType#TYPE_USE}.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@AnnotationTargetMarker
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TypeUseMarker29 {
}
