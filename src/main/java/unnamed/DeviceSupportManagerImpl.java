/*
 * Holds a memory policy and a listener list. Construction queues one background task that runs
 * DispatchRunnable6 with this instance.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceSupportManagerImpl implements DeviceSupportCallback {

  private static final String LOG_TAG = "DeviceSupportManagerImpl";
  public DeviceSupportInfo memoryPolicy = new DeviceSupportInfo();
  /**
   * Copy-on-write, so the list can be iterated while listeners are added without a concurrent
   * modification error.
   */
  public final List<DeviceSupportListener> listeners = new CopyOnWriteArrayList<>();
  public boolean initialized = false;

  public DeviceSupportManagerImpl() {
    WmcTask.Builder builder = new WmcTask.Builder(LOG_TAG + ".DeviceSupportManagerImpl");
    builder.priority = 6;
    builder.setStrand(ObfuscatedCacheKey.getOrCreate(LOG_TAG));
    builder.duplicatedPolicy = 2;
    builder.setRunnable(new DispatchRunnable6(this));
    ThreadManager.execute2(new WmcTask(builder));
  }

  @Override
  public void addListener(final @NonNull DeviceSupportListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void applyClipboardWorkaround(Context context) {
    // Does nothing unless the manufacturer string matches exactly, case included, and
    // CompatUtils.isSdkAtMost(21) holds.
    if ("samsung".equals(Build.MANUFACTURER) && CompatUtils.isSdkAtMost(21)) {
      try {
        Class<?> cls = Class.forName("android.sec.clipboard.ClipboardUIManager");
        Method m = cls.getDeclaredMethod("getInstance", Context.class);
        // getInstance is static, so invoke takes a null receiver; it is given the application
        // context, not the caller's.
        m.invoke(null, context.getApplicationContext());
      } catch (Exception e) {
        // Any failure, such as a missing class or method, is logged and not rethrown.
        UiLog.logAssertException(new RuntimeException("Failed to workaround a device-specific memory leak", e));
      }
    }
  }
}
