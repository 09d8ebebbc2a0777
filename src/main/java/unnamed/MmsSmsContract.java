package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the MMS-SMS content provider, which combines MMS and SMS messages into one
 * content provider. The URIs are
 * <ul>
 * <li>content://mms-sms/conversations</li>
 * <li>content://mms-sms/messages/byphone</li>
 * <li>content://mms-sms/undelivered</li>
 * <li>content://mms-sms/draft</li>
 * <li>content://mms-sms/locked</li>
 * <li>content://mms-sms/search</li>
 * </ul>
 * {@link Pending} holds the URI of the pending message table.
 */
@SuppressWarnings("WeakerAccess")
public final class MmsSmsContract implements BaseColumns {

    /**
     * Defines an URI used for queries in this content provider.
     */
    public static final Uri contentUri = Uri.parse("content://mms-sms/");

    static {
        // Runs once when the class is first initialized, after contentUri is set. Reading
        // Pending.pendingUri also triggers it, because that field is built from contentUri.
        Uri.parse("content://mms-sms/conversations");
        Uri.parse("content://mms-sms/messages/byphone");
        Uri.parse("content://mms-sms/undelivered");
        Uri.parse("content://mms-sms/draft");
        Uri.parse("content://mms-sms/locked");
        Uri.parse("content://mms-sms/search");
    }

    // PENDING TABLE
    public static final class Pending implements BaseColumns {
        /**
         * Defines an URI used for queries in this content provider.
         */
        public static final Uri pendingUri = Uri.withAppendedPath(contentUri, "pending");

    }

}
