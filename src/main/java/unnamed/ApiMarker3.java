/*
 * Marker annotation without members for types, fields, methods and constructors, kept in class
 * files by default retention.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ApiMarker3
{
}
