/*
 * Runtime-visible annotation for methods and constructors whose only member holds an array of
 * RepeatableMethodAnnotation3 values.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.METHOD, ElementType.CONSTRUCTOR}) public @interface RuntimeMethodMarker5 {
    RepeatableMethodAnnotation3[] value();
}
