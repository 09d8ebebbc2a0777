/*
 * Builds the path of a leaks/ subdirectory under the app's files directory. init computes that
 * path once and discards the result.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

public final class LeakPaths {

    @NonNull
    public static String getLeaksDirectory(@NonNull Context context) {
        return StringConcat.concatStrings(
                new StringBuilder().append(context.getFilesDir()), File.separator, "leaks/");
    }

    public static void init(@NonNull Application application) {
        getLeaksDirectory(application);
    }
}
