package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A documented meta-annotation carrying no value, kept with the default class retention.
 */
@Target(ElementType.ANNOTATION_TYPE)
@Documented
public @interface AnnotationMarker {

}
