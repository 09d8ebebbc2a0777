package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an annotation type as an alias of a type qualifier (see TypeRestrictionMarker).
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface QualifierAlias {
}
