package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Discarded by the compiler; not present in class files or at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetainedAnnotation {
  // empty
}
