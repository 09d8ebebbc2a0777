package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for fields, kept in source only.
 *
 * @see ElementType#FIELD
 * @see RetentionPolicy#SOURCE
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface FieldSourceAnnotation {
}
