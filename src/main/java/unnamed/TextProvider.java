/*
 * Supplies text to display, or null when there is none.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface TextProvider {
   @Nullable
   String getDisplayText();
}
