package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * MMS attachment that always reports itself cacheable. Constructors take type first, then uri and
 * mimeType, and pass every argument to MmsAttachment unchanged.
 */
public class TypedRequest extends MmsAttachment {

    /**
     * {@link TypedRequest} constructor.
     *
     * @param uri      MMS attachment URI
     * @param type     MMS attachment type
     * @param mimeType MMS attachment mime type
     */
    public TypedRequest(int type, @NonNull String uri, @NonNull MimeType mimeType) {
        super(type, uri, mimeType);
    }

    /**
     * {@link TypedRequest} constructor.
     *
     * @param uri       MMS attachment URI
     * @param type      MMS attachment type
     * @param mimeType  MMS attachment mime type
     * @param caption   MMS attachment caption
     * @param altString MMS attachment alternate text
     */
    public TypedRequest(int type, @NonNull String uri, @NonNull MimeType mimeType, @Nullable String caption, @Nullable String altString) {
        super(type, uri, mimeType, caption, altString);
    }

    /**
     * {@link TypedRequest} constructor.
     *
     * @param uri      MMS attachment URI
     * @param type     MMS attachment type
     * @param mimeType MMS attachment mime type
     * @param caption  MMS attachment caption
     */
    public TypedRequest(int type, @NonNull String uri, @NonNull MimeType mimeType, @Nullable String caption) {
        super(type, uri, mimeType, caption);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCacheable() {
        // Always true, regardless of attachment type, MIME type or caption.
        return true;
    }
}
