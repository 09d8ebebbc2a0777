/*
 * Typed view over a header store inherited from SettingsWrapper, where each accessor reads or
 * writes one fixed numeric key in settings. The no-argument constructor starts a new indication
 * and calls setCounter(130); the CommandHeader constructor wraps existing headers instead.
 */
package unnamed;

import android.util.Pair;

import com.dortatra.wcl.ReportManagerAPI;

/**
 * Notification indication with accessors for its header values
 */
public class NotificationIndication extends SettingsWrapper {
    public NotificationIndication() throws SettingException {
        super();
        setCounter(130);
    }

    @Override
    public EncodedStringValue getEntry() {
        return settings.getEncodedStringValue(137);
    }

    @Override
    public void setEntry(EncodedStringValue location) {
        settings.setEncodedStringValue(location, 137);
    }

    public byte[] getTransactionId() {
        return settings.getTextString(131);
    }

    /**
     * Returns the expiry header as a pair.
     *
     * @return the pair, or null if the header has an unexpected type.
     */
    @SuppressWarnings("unchecked")
    public Pair<Integer, Long> getExpiry() {
        Object obj = settings.getObject(136);
        Pair<Integer, Long> result = null;
        // Casting to the raw Pair is checked at run time, so a stored value of another type throws
        // ClassCastException, which is logged and leaves result null; the Integer and Long element
        // types are not checked.
        try {
            result = (Pair<Integer, Long>) obj;
        } catch (Exception e) {
            ReportManagerAPI
                    .error("COMLib.Sync.Live.NotificationInd", "getExpiry | invalid expiry header", e);
        }
        return result;
    }

    public EncodedStringValue getMessageClass() {
        return settings.getEncodedStringValue(150);
    }

    public byte[] getContentClassBytes() {
        return settings.getTextString(152);
    }

    public NotificationIndication(CommandHeader header) { super(header); }
}
