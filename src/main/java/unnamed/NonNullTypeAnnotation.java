package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Type-use annotation marking types that are never null.
 *
 * <p>This is a marker annotation and it has no specific attributes.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RuntimeMarkerAnnotation
@ExperimentalApi
public @interface NonNullTypeAnnotation {}
