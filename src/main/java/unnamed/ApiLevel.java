package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Meta-annotation, usable only on other annotation types (MethodAnnotation4 carries it). It has
 * no members.
 */
@Target({ElementType.ANNOTATION_TYPE})
@Documented
public @interface ApiLevel {
}
