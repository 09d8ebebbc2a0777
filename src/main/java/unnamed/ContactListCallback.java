package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * The parameters of one RecipientHandler start: which recipients the resources go to, and whom
 * the result is reported to. DispatchRunnable3 collects the raw recipients from them,
 * RecipientHandlers creates the conversations with them.
 */
public class ContactListCallback {

    public int chatType;

    public int sendEventType;

    public int simSlot;

    /**
     * The chat type the conversations are created with (RecipientHandlers hands it to the handlers).
     */
    public int host;

    public List<URI> recipients;

    public List<AssetData> resources;

    /**
     * The operation's dependencies (a {@link TransferDependencies}).
     */
    public Object dependencies;

    /**
     * Told of the start, the SIM slot request and errors.
     */
    public Object resultListener;

    /**
     * The builder is not read, as in {@link FileProcessorParams}: every field is assigned directly.
     */
    public ContactListCallback(Object builder) {
    }

    @Override
    public String toString() {
        return "ContactListCallback{chatType=" + chatType + ", sendEventType=" + sendEventType + ", simSlot=" + simSlot
                + ", host=" + host + ", recipients=" + recipients + ", resources=" + resources + '}';
    }
}
