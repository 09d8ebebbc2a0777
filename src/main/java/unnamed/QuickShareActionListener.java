/*
 * Callback that receives a single non-null QuickShareAction result.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface QuickShareActionListener {
    void onResult(@NonNull QuickShareAction quickShareAction);
}
