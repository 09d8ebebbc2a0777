package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps an annotated method to a request method and path.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouteMapping {

    /**
     * The request <b>path</b> to respond to.
     */
    String path() default "";

    /**
     * The request <b>method</b> to map to.
     */
    String method();

    /**
     * Whether the mapped request carries a body; false unless set. Unlike method, both path and
     * this may be omitted.
     */
    boolean hasBody() default false;
}
