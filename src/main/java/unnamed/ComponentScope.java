/*
 * Documented, runtime-retained annotation that applies the DatabaseEntity and ComponentMarker
 * annotations to whatever it marks.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@DatabaseEntity
@ComponentMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentScope {
}
