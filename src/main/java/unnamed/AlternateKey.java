/*
 * Declares an annotation, kept at runtime on fields and methods, that carries one primary name in
 * value and any number of alternate names, empty by default.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AlternateKey {

    /**
     * The primary name.
     */
    String value();

    /**
     * The alternate names.
     */
    String[] alternate() default {};
}
