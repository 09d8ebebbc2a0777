package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an annotation type whose API may still change (see TypeRestrictionMarker).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface UnstableApiMarker {
}
