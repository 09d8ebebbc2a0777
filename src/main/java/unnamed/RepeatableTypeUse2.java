/*
 * Marker for type uses and type parameters, kept at runtime and repeatable through the
 * TypeUseMarker17 container.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Repeatable(value=TypeUseMarker17.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface RepeatableTypeUse2 {
}
