package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Discarded by the compiler, leaving no trace in class files or at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetained {
}
