package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Last in UriHandlerRegistry: takes any URI no other handler accepted (file and other schemes)
 * and serves it through the content resolver, which opens file URIs as well.
 */
public class FallbackUriHandler extends ContentUriHandler {

    @Override
    public boolean isWritable(Context context, Uri uri) {
        return true;
    }
}
