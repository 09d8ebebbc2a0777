/*
 * Gives chat code access to its session, Android context and other shared helpers.
 */
package unnamed;

import android.content.Context;

public interface ChatHost {
  TrackedMarker getSettings();
  MeasurementLogger getNavigator();
  ChatSession getSession();
  ThreadUtils getNotifier();
  Context getContext();
}
