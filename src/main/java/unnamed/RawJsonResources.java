package unnamed;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;

/**
 * Utility class for handling raw JSON resources.
 */
public final class RawJsonResources {

    /**
     * Checks if the given resource is a json inside the {@code res/raw} folder.
     *
     * @param context                   the application context.
     * @param jsonResourceId            the resource to check.
     * @return {@code true} if the given resource id is a json on {@code res/raw},
     * {@code false} otherwise.
     */
    public static boolean isRawJsonResource(
        @NonNull final Context context,
        @AnyRes final int jsonResourceId) {
        // Id 0 is never a valid resource. Checking it first avoids getResourceTypeName throwing
        // Resources.NotFoundException.
        if (jsonResourceId != 0 && "raw".equalsIgnoreCase(
            context.getResources().getResourceTypeName(jsonResourceId))) {

            final TypedValue jsonValue = new TypedValue();
            // Gather the resource value to later check its extension.
            context.getResources().getValue(jsonResourceId, jsonValue, true);

            // With resolveRefs true, the value's string holds the resource file path.
            // String.valueOf turns a missing one into "null", which fails the check.
            return String.valueOf(jsonValue.string).toLowerCase().endsWith(
                "json");
        }
        return false;
    }
}
