package unnamed;

import androidx.annotation.Nullable;

/**
 * Preferences used by the QR Code feature.
 */
public final class QrCodeSettings {

    /**
     * Preference key used to save the id of the current QR code image file
     */
    private static final String PREFERENCES_CURRENT_QR_CODE_IMAGE_FILE_ID =
            "preferences_current_qr_code_image_file_id";

    /**
     * Invalid id value
     */
    public static final Long INVALID_ID = -1L;

    /**
     * Get the id of the current QR Code image file
     *
     * @return The string representation of the id, or null if none is saved
     */
    @Nullable
    public static String getCurrentQrCodeImageFileId() {
        // Get the id from the preferences if present or return the default value
        return PreferencesManager.getUserInstance(true).getPreferences()
                .getString(PREFERENCES_CURRENT_QR_CODE_IMAGE_FILE_ID, null);
    }
}
