package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds an annotated type or field to the class given by value().
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD })
public @interface TypeBinding {

    /**
     * Specify the type to be assigned to the object.
     */
    Class<?> value();

    /**
     * Specify the need for a null check in the object type.
     */
    boolean nullSafe() default true;

}
