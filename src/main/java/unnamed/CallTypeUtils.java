/*
 * Builds the list of call types the settings allow and picks the first allowed type other than the
 * current one. Chat is always kept, voice depends on CallSettings, and video needs a nonzero
 * video-call auth value from ConfigurationCache.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public final class CallTypeUtils {

  public static String getAlternativeCallType(@NonNull String current) {
    List<String> available = getAvailableCallTypes();
    // The list is newly built on each call, so removing from it changes no shared state.
    available.remove(current);
    // With voice off and video auth 0 the list is [CHAT], so passing CHAT empties it and the
    // result is NONE.
    return available.isEmpty() ? "NONE" : available.get(0);
  }

  @NonNull
  public static List<String> getAvailableCallTypes() {
    List<String> available = new ArrayList<>();
    available.add("VOICE_CALL");
    available.add("VIDEO_CALL");
    available.add("CHAT");
    // Only types enabled by the settings are kept
    for (ListIterator<String> it = available.listIterator(); it.hasNext(); ) {
      boolean remove = true;
      switch (it.next()) {
        case "VOICE_CALL":
          remove = !CallSettings.isVoiceCallAvailable();
          break;
        case "VIDEO_CALL":
          // Video is dropped only when the cached auth value is exactly 0.
          remove = ConfigurationCache.INSTANCE.getRcsIpVideoCallAuth() == 0;
          break;
        case "CHAT":
          remove = false;
          break;
      }
      if (remove) {
        it.remove();
      }
    }
    return available;
  }

}
