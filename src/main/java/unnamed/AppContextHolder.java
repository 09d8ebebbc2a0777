/*
 * Keeps one process-wide Context in a static field for shared access.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
}
