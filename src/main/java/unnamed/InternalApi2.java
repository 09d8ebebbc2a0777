/*
 * Runtime-retained annotation for methods and constructors whose single value is an array of
 * RepeatableMethodAnnotation2 entries.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface InternalApi2 {
    RepeatableMethodAnnotation2[] value();
}
