package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime-retained annotation.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Tagged
@AnnotationMarker
public @interface RuntimeAnnotation {

}
