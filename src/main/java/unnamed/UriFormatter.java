/*
 * Concatenates the arguments in order, with port appended as the text true or false.
 */
package unnamed;

import com.dortatra.wcl.URI;

public class UriFormatter {

    public static String format(String scheme, URI uri, String host, boolean port) {
        return scheme + uri + host + port;
    }

}
