package unnamed;

/**
 * Reads the KitKat SMS mode that SmsSegments.setKitKatSmsEnabled stores in the per-user
 * preferences.
 */
public final class KitKatUtils {

    private KitKatUtils() {
    }

    /**
     * @return whether the KitKat SMS mode is on; off until it has been stored.
     */
    public static boolean isKitKatSmsEnabled() {
        return PreferencesManager.getUserInstance(true).getBoolean("kit_kat_sms", false);
    }
}
