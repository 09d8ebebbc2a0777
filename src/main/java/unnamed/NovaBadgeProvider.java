/*
 * Shows an unread count on a launcher icon by inserting the component's tag and count into a
 * launcher content provider; it lists one launcher package as supported.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class NovaBadgeProvider implements ComponentStateListener {

    @Override
    public void onComponentChanged(@NonNull Context context, @NonNull ComponentName componentName,
            int unreadCount) {
        try {
            ContentValues contentValues = new ContentValues();
            // The tag joins package and class with a slash, e.g.
            // com.example.app/com.example.app.Main.
            contentValues.put("tag", componentName.getPackageName()
                    + "/" + componentName.getClassName());
            contentValues.put("count", unreadCount);
            // ContentResolver.insert throws IllegalArgumentException for a URI that no provider
            // serves; the exception is caught, so the update simply does nothing.
            context.getContentResolver().insert(
                    Uri.parse("content://com.teslacoilsw.notifier/unread_count"), contentValues);
        } catch (IllegalArgumentException e) {
        }
    }

    @NonNull
    @Override
    public List<String> getEnabledComponents() {
        return Collections.singletonList("com.teslacoilsw.launcher");
    }

    @Override
    public String toString() {
        return "NovaBadge";
    }
}
