package unnamed;

import com.dortatra.wcl.URI;

/**
 * This class serves as a helper class to generate log message for URI object.
 */
public final class UriLogBuilder {
    /**
     * @param builder   Destination Builder.
     * @param uri       The URI object.
     * @param separator Text appended after the uri.
     * @param isContact Flag appended last.
     * @return The String representation of the provided params.
     */
    public static String appendUriParams(StringBuilder builder,
                                         URI uri,
                                         String separator,
                                         boolean isContact) {
        // The result is the builder's whole content, including any text that was already in it.
        builder.append(uri);
        builder.append(separator);
        builder.append(isContact);
        return builder.toString();
    }
}
