/*
 * Runtime-visible annotation for type uses and type parameters; its single value element holds an
 * array of RepeatableTypeUse annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseAnnotation26 {
    RepeatableTypeUse[] value();
}
