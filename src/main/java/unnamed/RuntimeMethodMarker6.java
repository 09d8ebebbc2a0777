/*
 * Runtime-visible annotation for methods and constructors that carries an array of
 * RepeatableMethodAnnotation values.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface RuntimeMethodMarker6 {
    RepeatableMethodAnnotation[] value();
}
