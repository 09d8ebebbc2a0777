package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@AnnotationMarker4
@RuntimeMarkerAnnotation()
@MarkerAnnotation5()
public @interface MarkerAnnotation {
}
