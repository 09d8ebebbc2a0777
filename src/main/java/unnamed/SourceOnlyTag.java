package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A tag annotation which has {@code SOURCE} retention.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyTag {
}
