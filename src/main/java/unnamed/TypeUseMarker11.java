/*
 * Repeatable type-use annotation kept at runtime, so reflection can read it. TypeUseMarker55 is
 * its container type.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@Repeatable(TypeUseMarker55.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseMarker11 {

}
