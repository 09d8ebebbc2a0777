/*
 * Marker annotation for methods and constructors. It is kept at runtime, shown in documentation,
 * and also carries AnnotationMarker and ToolingMarker.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@AnnotationMarker
@Documented
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@ToolingMarker
public @interface Profiled { }
