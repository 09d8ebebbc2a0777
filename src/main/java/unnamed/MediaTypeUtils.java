package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.MediaType;

/**
 * Checks on parsed media types.
 */
public final class MediaTypeUtils {

    private MediaTypeUtils() {
    }

    /**
     * True for text/vcard and text/x-vcard, in any case and with any parameters.
     */
    public static boolean isVCard(@Nullable MediaType mediaType) {
        if (mediaType == null || !"text".equalsIgnoreCase(mediaType.getMajortype())) {
            return false;
        }
        String minorType = mediaType.getMinortype();
        return "vcard".equalsIgnoreCase(minorType) || "x-vcard".equalsIgnoreCase(minorType);
    }
}
