package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

/**
 *  Structure containing info about the MMS recipients.
 */
public final class RecipientInfo {
    /**
     * A mutable holder; every field starts null until it is assigned.
     */
    public List<? extends MmsAttachment> contacts;
    public URI contactUri;
    public Set<URI> contactUris;

    public String displayName;
}
