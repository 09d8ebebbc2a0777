package unnamed;

import android.telephony.SmsMessage;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.sms.GsmCharset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;

/**
 * This class holds methods to count SMS segments.
 */
public final class SmsSegments {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SmsLengthFlag {
    }

    /**
     * Segment length used by the local count when the message fits in one segment.
     */
    private static final int ALL_FEATURES_SMS_LENGTH = 70;

    /**
     * Segment length used by the local count when the message needs more than one segment.
     */
    private static final int ALL_FEATURES_SMS_CONCAT_LENGTH = 67;

    /**
     * @return 5 if SMS concatenation is allowed by the settings, 1 otherwise.
     */
    public static int getMaxSegmentsSetting() {
        SettingsProvider settings = SettingsManager.getInstance();
        SettingKey<Boolean> key = SettingKey.ALLOW_SMS_CONCATENATION;
        // Concatenation allowed means up to 5 segments; otherwise a message must fit in 1.
        return !((SettingsManagerImpl) settings).getCurrentValue(key).booleanValue() ? 1 : 5;
    }

    /**
     * Counts the number of segments of a an SMS. If the device is in KITKAT SMS enabled mode, this method counts the number of SMS
     * segments according to the capabilities of this new SMS type.
     *
     * @param smsMessage The message to evaluate
     *
     * @return an array with two integers. First element shows the total amount of SMS segments. Second element shows how many characters are available in the last SMS segment of this message.
     */
    @NonNull
    public static int[] countSmsSegments(@NonNull String smsMessage) {

        // Default behaviour
        int normalSmsLenght[] = SmsMessage.calculateLength(smsMessage, false);

        // calculateLength returns {segment count, code units used, code units left in the last
        // segment, code unit size}; only the count and units left are kept.
        int result[] = {normalSmsLenght[0], normalSmsLenght[2]};

        // Without KitKat SMS mode the platform count is the only count.
        if (!KitKatUtils.isKitKatSmsEnabled()) {
            return result;
        }

        // Kitkat library behaviour
        int kitKatSmsLenght[] = new int[2];
        GsmCharset.SMSCharCounter counter = new GsmCharset.SMSCharCounter();
        counter.reset(smsMessage);

        // When present, first is the segment count and second is what is left in the last segment.
        Pair<Integer, Integer> segmentsAndAvailableBytes = counter.getGSMEncodingInfo();

        // Without encoding info from the library, count the segments locally
        if (segmentsAndAvailableBytes == null) {

            // This local count treats each character as one unit, with 70 per single segment and
            // 67 per concatenated one.
            kitKatSmsLenght = efaultSmsLenght(smsMessage);

        } else {
            // When both counts have the same number of segments, this count is returned over the
            // platform one.
            kitKatSmsLenght[0] = segmentsAndAvailableBytes.first;
            kitKatSmsLenght[1] = segmentsAndAvailableBytes.second;
        }

        // Keep the count with more segments
        result = kitKatSmsLenght[0] >= result[0] ? kitKatSmsLenght : result;

        return result;
    }

    /**
     * Counts the number of segments of a an SMS, according to KITKAT SMS enabled capabilities.
     *
     * @param smsMessage The message to evaluate
     *
     * @return an array with two integers. First element shows the total amount of SMS segments. Second element shows how many characters are available in the last SMS segment of this message.
     */
    @NonNull
    private static int[] efaultSmsLenght(String smsMessage) {

        // Fixed limits of 70 for a single segment and 67 once concatenated.
        int kitKatLimit = ALL_FEATURES_SMS_LENGTH;
        int kitKatConcatLimit = ALL_FEATURES_SMS_CONCAT_LENGTH;

        return lineBridgeSmsLenght(smsMessage, kitKatLimit, kitKatConcatLimit);
    }

    /**
     * Counts the number of segments of a an SMS, according to given limits.
     *
     * @param smsMessage The message to evaluate
     * @param kitKatLimit The segment length when the message is not longer than this limit
     * @param kitKatConcatLimit The segment length when the message is longer than kitKatLimit
     *
     * @return an array with two integers. First element shows the total amount of SMS segments. Second element shows how many characters are available in the last SMS segment of this message.
     */
    private static int[] lineBridgeSmsLenght(String smsMessage, int kitKatLimit, int kitKatConcatLimit) {

        int messageLength = smsMessage.length();
        int segmentLimit = messageLength > kitKatLimit ? kitKatConcatLimit : kitKatLimit;
        // Once over the single limit, every segment uses the concat limit. For 100 characters: 100
        // > 70 gives 67, and 67 - 100 % 67 = 34 left.
        int availableBytes = segmentLimit - messageLength % segmentLimit;

        // An exactly full last segment reports 0 left, not a full segment. For 134 characters: 134
        // % 67 = 0 gives 67, then 0. An empty message also reports 0.
        availableBytes = availableBytes == segmentLimit ? 0 : availableBytes;

        // A message that fills at most one segment counts as one segment
        double ratio = (double) messageLength / (double) segmentLimit;
        // Empty and up-to-limit messages give 1. For 71 characters: 71 > 70 uses 67, so ceil(71 /
        // 67) = 2.
        int segments = (int) (!(ratio <= 1.0) ? Math.ceil(ratio) : 1.0);

        return new int[]{segments, availableBytes};
    }

    /**
     * Checks if a given message meets the segment limit to be sent.
     *
     * @param smsMessage The message to check
     *
     * @return {@code true} if the segments count of smsMessage does not exceed the defined limit for segments,
     * {@code false} otherwise.
     */
    public static boolean fitsSmsSegmentLimit(String smsMessage) {

        // Floors the limit at 1 so a message is never rejected only because the setting is below
        // one.
        int maxSegments = getMaxSegmentsSetting() >= 1 ? getMaxSegmentsSetting() : 1;
        int[] assessedLength = countSmsSegments(smsMessage);

        return assessedLength[0] <= maxSegments;
    }

    /**
     * Stores the new state of the KIT KAT SMS enabled mode.
     *
     * @param kitKatEnabled
     */
    public static void setKitKatSmsEnabled(boolean kitKatEnabled) {
        // Written to the per-user preferences under "kit_kat_sms".
        PreferencesManager.getUserInstance(true).putBoolean("kit_kat_sms", kitKatEnabled);
    }
}
