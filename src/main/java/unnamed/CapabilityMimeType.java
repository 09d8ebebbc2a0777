package unnamed;

/**
 * The mime type of the contacts provider data rows that show a capability of a number, for the
 * capability on (flag) or off; enabled tells whether the mime type is available.
 */
public class CapabilityMimeType {

    public final boolean flag;
    public final String mimeType;
    public final boolean enabled;

    public CapabilityMimeType(boolean flag, String mimeType, boolean enabled) {
        this.flag = flag;
        this.mimeType = mimeType;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "CapabilityMimeType{flag=" + flag + ", mimeType=" + mimeType + ", enabled=" + enabled + '}';
    }
}
