package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@TypeUseAnnotation
@Target(ElementType.TYPE_USE)
@ProcessingAnnotation
@MarkerAnnotation
@MetaAnnotation
public @interface TypeUseMarker {
}
