/*
 * Turns mute settings into a 32-character lowercase hex MD5 fingerprint of a key string that
 * starts with the mute type.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class MuteHashUtils {
    public static String buildMuteHash(@MuteValue.MuteType String muteType,
                                       @Nullable String duration, @Nullable String starts,
                                       boolean availabilityFlags, @Nullable String startTime,
                                       @Nullable String endTime) {
        StringBuilder builder = new StringBuilder();
        builder.append(muteType);

        // a literal "null" stands in for each optional value
        switch(muteType) {
            case "for":
                builder.append((String) null);
                builder.append(availabilityFlags);
                builder.append((String) null);
                break;
            case "until":
                builder.append((String) null);
                builder.append(availabilityFlags);
                builder.append((String) null);
                break;
            case "off":
                builder.append((String) null);
                break;
        }

        String fingerprint = null;

        String fingerprintInput = builder.toString();
        Map<Character, Character> accentMap = AppUtils.accentMap;
        try {
            // The key is hashed as UTF-8 bytes so the result does not depend on the platform
            // default charset.
            byte[] utf8Data = fingerprintInput.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = digest.digest(utf8Data);
            StringBuilder hexBuilder = new StringBuilder();
            for (byte byte2 : digestBytes) {
                // OR-ing 256 forces three hex digits and the substring keeps the last two, so each
                // byte gives exactly two: 0x0A gives 266, "10a", then "0a"; -1 masks to 255, gives
                // "1ff", then "ff".
                hexBuilder.append(Integer.toHexString((byte2 & 255) | 256).substring(1, 3));
            }
            fingerprint = hexBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            UiLog.error("Utils", "md5", "Unsupported Encoding: UTF-8");
        } catch (NoSuchAlgorithmException e2) {
            UiLog.error("Utils", "md5", "No Such Algorithm: MD5");
        }
        // Stays null when UTF-8 or MD5 is not available, after the error is logged.
        return fingerprint;
    }
}
