package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for methods, recorded in class files but not kept at runtime.
 *
 * @see ElementType#METHOD
 * @see RetentionPolicy#CLASS
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface MethodClassAnnotation {
}
