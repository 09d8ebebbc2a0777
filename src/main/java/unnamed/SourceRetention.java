/*
 * Marker annotation kept only in source code, discarded by the compiler and not visible to
 * reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface SourceRetention {
}
