package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a qualifier annotation type that literals carry by default (see NonNullTypeMarker).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface LiteralQualifierMarker {
}
