/*
 * Runtime-retained annotation for type uses and type parameters whose single element holds an
 * array of RepeatableTypeUseAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseOrParameterAnnotation {
    RepeatableTypeUseAnnotation[] value();
}
