/*
 * Marker annotation with no members, allowed only on methods, kept at runtime for reflection and
 * included in the Javadoc of the elements it marks.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) public @interface DocumentedMethodMarker2 {}
