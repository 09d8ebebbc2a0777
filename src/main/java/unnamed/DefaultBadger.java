package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Sends the generic badge-count broadcast, naming the target component by package and class. It
 * reports no enabled components, and toString gives a fixed label.
 */
public class DefaultBadger implements ComponentStateListener {
    @NonNull
    @Override
    public List<String> getEnabledComponents() {
        return Collections.emptyList();
    }

    @Override
    public void onComponentChanged(@NonNull Context context, @NonNull ComponentName component,
                                   int notificationCount) {
        // The extras carry the count plus the component's package and class name, so a receiver
        // can badge that one entry point.
        Intent i = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        i.putExtra("badge_count", notificationCount);
        i.putExtra("badge_count_package_name", component.getPackageName());
        i.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(i);
    }

    @NonNull
    @Override
    public String toString() {
        return "DefaultBadge";
    }
}
