/*
 * Type-use marker with no @Retention, so it keeps the default CLASS retention.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
public @interface TypeUseQualifierFour {
}
