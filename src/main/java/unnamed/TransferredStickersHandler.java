package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Group of utilities used to handle transferred stickers managing and storage.
 */
public class TransferredStickersHandler {

  private static final String TAG = "TransferredStickersHandler";

  /**
   * Static, so it is shared by every instance. The constructor holds it while loading both sticker
   * types.
   */
  public static final Object LOCK = new Object();

  /**
   * Map with transferred fullscreen stickers. Note: The map contains key - sticker id and
   * value - serialized {@link String} of {@link Sticker} instance.
   */
  public Map<String, String> fullscreenStickers = new ConcurrentHashMap<>();

  /**
   * Map with transferred sound stickers. Note: The map contains key - sticker id and
   * value - serialized {@link String} of {@link Sticker} instance.
   */
  public Map<String, String> soundStickers = new ConcurrentHashMap<>();

  /**
   * A {@link Map} containing all received {@link Sticker} instances known.
   */
  public Map<String, Sticker> stickerInfoById = new ConcurrentHashMap<>();

  public final List<String> pendingNotifications = new CopyOnWriteArrayList<>();

  /**
   * Default constructor. Loads the stored fullscreen and sound stickers.
   */
  public TransferredStickersHandler() {
    UiLog.debug(TAG, "TransferredStickersHandler", "Initializing Transferred Stickers Handler");
    synchronized (LOCK) {
      // 3 loads fullscreen stickers, 4 loads sound stickers, matching persistTransferredStickers.
      loadReceiveStickers(3);
      loadReceiveStickers(4);
    }
  }

  /**
   * Persists the transferred stickers of the given type.
   *
   * @param type the type of transferred sticker (3 fullscreen, 4 sound)
   */
  public final void persistTransferredStickers(int type) {
    UiLog.debug(TAG, "persistTransferredStickers", "type " + type);
    switch (type) {
      case 3: {
        // Only the serialized strings are stored; ids are recovered by parsing them on load. A set
        // keeps identical strings once.
        HashSet<String> set = new HashSet<>(fullscreenStickers.values());

        UiLog.debug(TAG, "persistTransferredStickers", "saving " + set.size() + " transferred fullscreen " + "stickers");

        PreferencesManager preferencesManager = PreferencesManager.getDefaultInstance();
        SharedPreferences.Editor editor = preferencesManager.getEditor();
        editor.putStringSet("saved_incoming_fullscreen_stickers", set);
        // apply writes to disk asynchronously. Listeners are notified right away, possibly before
        // the write has finished.
        editor.apply();
        preferencesManager.notifyListeners("saved_incoming_fullscreen_stickers", set);
      }
      break;

      case 4: {
        HashSet<String> set = new HashSet<>(soundStickers.values());

        UiLog.debug(TAG, "persistTransferredStickers", "saving " + set.size() + " transferred sound stickers");

        PreferencesManager preferencesManager = PreferencesManager.getDefaultInstance();
        SharedPreferences.Editor editor = preferencesManager.getEditor();
        editor.putStringSet("saved_incoming_sound_stickers", set);
        editor.apply();
        preferencesManager.notifyListeners("saved_incoming_sound_stickers", set);
      }
      break;

      default:
        // Any other type is logged and nothing is written.
        UiLog.error(TAG, "persistTransferredStickers", "invalid type = " + type);
        break;
    }
  }

  /**
   * Loads the stored transferred stickers of the given type.
   *
   * @param type the type of transferred sticker (3 fullscreen, 4 sound)
   */
  public final void loadReceiveStickers(int type) {
    switch (type) {
      case 3: {
        PreferencesManager preferencesManager = PreferencesManager.getDefaultInstance();
        Set<String> set = preferencesManager.getPreferences().getStringSet("saved_incoming_fullscreen_stickers", null);
        // With nothing stored, the method returns without touching the maps.
        if (set == null || set.isEmpty()) {
          UiLog.debug(TAG, "loadReceiveStickers", "no transferred fullscreen stickers yet");
          return;
        }

        for (String stickerData : set) {
          Sticker sticker = StickerCreator.parseFullscreenSticker(stickerData);
          // An entry that fails to parse is logged and skipped, so the remaining entries still
          // load.
          if (sticker == null) {
            UiLog.error(TAG, "loadReceiveStickers", "Invalid fullscreen sticker information");
            continue;
          }

          // Keyed by parsed sticker id, so a later entry with the same id replaces an earlier one.
          // stickerInfoById is shared by both types.
          fullscreenStickers.put(sticker.stickerId, stickerData);
          stickerInfoById.put(sticker.stickerId, sticker);
        }

        UiLog.debug(TAG, "loadReceiveStickers", "loaded " + fullscreenStickers.size() + " transferred " +
            "fullscreen" + " stickers");
      }
      break;

      case 4: {
        PreferencesManager preferencesManager = PreferencesManager.getDefaultInstance();
        Set<String> set = preferencesManager.getPreferences().getStringSet("saved_incoming_sound_stickers", null);
        if (set == null || set.isEmpty()) {
          UiLog.debug(TAG, "loadReceiveStickers", "no transferred sound stickers yet");
          return;
        }

        for (String stickerData : set) {
          Sticker sticker = StickerCreator.parseSoundSticker(stickerData);
          if (sticker == null) {
            UiLog.error(TAG, "loadReceiveStickers", "Invalid sound sticker information");
            continue;
          }

          soundStickers.put(sticker.stickerId, stickerData);
          stickerInfoById.put(sticker.stickerId, sticker);
        }

        UiLog.debug(TAG, "loadReceiveStickers", "loaded " + soundStickers.size() + " transferred sound stickers");
      }
      break;

      default:
        UiLog.error(TAG, "loadReceiveStickers", "invalid type = " + type);
        break;
    }
  }

}
