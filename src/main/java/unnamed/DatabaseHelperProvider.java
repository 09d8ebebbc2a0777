/*
 * Process-wide lazy holder for one PackageHelper. getHelper creates it on the first call and
 * returns the same instance afterwards. It locks on the singleton so that concurrent first calls
 * build only one.
 */
package unnamed;

import android.content.Context;

@ExperimentalApi3
public class DatabaseHelperProvider {
    public static DatabaseHelperProvider instance = new DatabaseHelperProvider();

    public PackageHelper helper;

    public DatabaseHelperProvider() {
        helper = null;
    }

    @ExperimentalApi3
    public static PackageHelper getHelper(Context ctx) {
        PackageHelper result;
        synchronized(instance) {
            if (instance.helper == null) {
                // The helper is built from the application context when one exists, and from the
                // given context only as a fallback.
                if (ctx.getApplicationContext() != null) {
                    ctx = ctx.getApplicationContext();
                }
                instance.helper = new PackageHelper(ctx);
            }
            result = instance.helper;
        }
        return result;
    }
}
