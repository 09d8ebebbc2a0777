/*
 * Declares a priority getter and two source-only mode constants, 0 and 1.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PriorityProvider {

    @Retention(RetentionPolicy.SOURCE)
    @interface ModeFlags {
        int MODE_IDLE = 0;
        int MODE_ACTIVE = 1;
    }

    int getPriority();
}
