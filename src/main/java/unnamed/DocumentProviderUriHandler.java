package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Document URIs of the providers that have no handler of their own (cloud and other document
 * providers; the external storage, downloads and media documents are served by theirs). Their
 * files are read through the content resolver, as for any content URI.
 */
public class DocumentProviderUriHandler extends ContentUriHandler {

    @Override
    public boolean isWritable(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return false;
        }
        String authority = uri.getAuthority();
        return !"com.android.externalstorage.documents".equals(authority)
                && !"com.android.providers.downloads.documents".equals(authority)
                && !"com.android.providers.media.documents".equals(authority);
    }
}
