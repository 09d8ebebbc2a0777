/*
 * Runtime-retained annotation whose empty target list lets it annotate no declaration directly.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@RuntimeMarkerAnnotation
public @interface Reserved {
}
