package unnamed;

import java.lang.annotation.Target;

/**
 * Declares no elements, so a use carries only its presence.
 */
@Target({}) // Empty target: usable only as a member type of other annotations
@ProcessingAnnotation
@AnnotationTypeMarker5
public @interface EmptyTargetAnnotation2 {
}
