/*
 * Updates a launcher badge count for a component in one of two ways. If some receiver handles the
 * badge-count broadcast, it sends that broadcast with the count, package and class. Otherwise it
 * writes the count into a badge content provider, updating every row for the package and inserting
 * a row for the class when none matches. Failures on the provider path are logged, not thrown.
 * getEnabledComponents returns two launcher package names.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class SamsungBadgeUpdater implements ComponentStateListener {
    // Default projection to query samsung badges
    public static final String[] BADGE_PROJECTION = new String[]{"_id", "class"};

    @Override
    @SuppressLint("Range")
    public void onComponentChanged(@NonNull Context context, @NonNull ComponentName component, int state) {
        // The intent built here only serves the receiver check. A second intent carrying the
        // extras is built for sending.
        if (BadgeUtils.hasBroadcastReceiver(context, new Intent("android.intent.action.BADGE_COUNT_UPDATE"))) {
            final Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", state);
            intent.putExtra("badge_count_package_name", component.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            context.sendBroadcast(intent);
        } else {
            Cursor cursor = null;
            boolean found = false;
            Uri uri = Uri.parse("content://com.sec.badge/apps?notify=true");
            ContentResolver cr = context.getContentResolver();
            try {
                // The query is filtered to this component's package. A null cursor skips both the
                // update and the insert.
                cursor = ContentResolverUtils.queryUri(uri, BADGE_PROJECTION, "package=?", new String[]{component.getPackageName()});
                if (cursor != null) {
                    final String className = component.getClassName();
                    while (cursor.moveToNext()) {
                        final int id = cursor.getInt(0);
                        // Every row of the package gets the new count, not only the row for this
                        // class, because the update matches by _id alone.
                        final ContentValues contentValues = buildValues(component, state, false);
                        cr.update(uri, contentValues, "_id=?", new String[]{String.valueOf(id)});

                        // The method's Range suppression covers this getColumnIndex call, whose
                        // result is passed straight to getString.
                        final String comp = cursor.getString(cursor.getColumnIndex("class"));
                        if (className.equals(comp)) {
                            found = true;
                        }
                    }
                    // A row is inserted only when no row carried this class. For example, rows for
                    // classes A and B with component class C lead to both rows being updated and a
                    // new row for C being added.
                    if (!found) {
                        final ContentValues values = buildValues(component, state, true);
                        cr.insert(uri, values);
                    }
                }
            } catch (Exception e) {
                // Any exception on the provider path ends the update with just a log line, so the
                // caller gets no failure signal.
                UiLog.debug("SamsungBadge", "updateBadge", "Unable to update badge: " + e.getMessage());
            } finally {
                // This runs on every exit from the try, including after an exception.
                AppUtils.closeQuietly(cursor);
            }
        }
    }

    @NonNull
    @Override
    public List<String> getEnabledComponents() {
        return Arrays.asList("com.sec.android.app.launcher", "com.sec.android.app.twlauncher");
    }

    /**
     * With putClass false only badgecount is set, which suits updating an existing row. With true,
     * package and class are added for a new row.
     */
    public final ContentValues buildValues(final ComponentName component, final int state, final boolean putClass) {
        final ContentValues contentValues = new ContentValues();
        if (putClass) {
            contentValues.put("package", component.getPackageName());
            contentValues.put("class", component.getClassName());
        }
        contentValues.put("badgecount", state);
        return contentValues;
    }

    @Override
    public String toString() {
        return "SamsungBadge";
    }
}
