package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained marker for methods with no members. It is itself annotated with MetaMarker.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@MetaMarker
public @interface MethodMarker {
}
