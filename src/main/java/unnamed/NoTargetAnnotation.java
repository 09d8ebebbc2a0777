package unnamed;

import java.lang.annotation.Target;

@Target({})
@RuntimeMarkerAnnotation
@AnnotationMarker4
public @interface NoTargetAnnotation {
}
