/*
 * Reports a count for one component by sending a broadcast that carries the component's package,
 * class and count. It lists one package string as the only component it is enabled for.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class ApexBadge implements ComponentStateListener {

    @Override
    public void onComponentChanged(@NonNull Context c, @NonNull ComponentName cn, int count) {
        final Intent launcherIntent = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
        launcherIntent.putExtra("package", cn.getPackageName());
        launcherIntent.putExtra("count", count);
        launcherIntent.putExtra("class", cn.getClassName());

        // Sent as an implicit broadcast with no package or component set, so delivery depends only
        // on the action string.
        c.sendBroadcast(launcherIntent);
    }

    @NonNull
    @Override
    public List<String> getEnabledComponents() {
        return Collections.singletonList("com.anddoes.launcher");
    }

    @Override
    public String toString() {
        return "ApexBadge";
    }
}
