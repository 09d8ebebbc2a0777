/*
 * Turns a sticker message resource into one URL-backed item. isSupported accepts only
 * StickerResource. loadItems reads the sticker's content type, id and URL path to build a single
 * entry.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads resource data for {@link StickerResource} instances.
 */
public class StickerResourceHandler implements UrlMessageProvider {

    public StickerResourceHandler() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Typed> loadItems(@NonNull final Context context,
    														  @NonNull final ValueHolder2 messageResource) throws MalformedURLException {
        // The cast below assumes isSupported returned true; any other resource type makes
        // loadItems throw ClassCastException.
        UiLog.debug("StickerResourceHandler", "getResourceData", "resource=" + messageResource);

        // If we get here, resource is a StickerResource
        final Sticker sticker = ((StickerResource) messageResource).value;
        final MimeType mimeType = new MimeType(sticker.contentType);
        final String typeSubType = mimeType.majorType + "/" + mimeType.minorType;
        // The provider literal is never empty, so the suffix is always added: major type image and
        // minor type png give image/png|basic-sticker.
        String mimeTypeWithProvider = !TextUtils.isEmpty("basic-sticker") ? typeSubType + "|" + "basic-sticker" : typeSubType;

        final Map<String, String> providerOptions = new HashMap<>();

        final String path = sticker.url.getPath();
        // The URL's path is reused as a local file path and is also turned into a file URL for the
        // entry.
        final UrlData resourceData =
                new UrlData(sticker.stickerId, mimeTypeWithProvider, path, new File(path).toURI().toURL());
        return CollectionUtils2.singletonArrayList(resourceData);
    }

    @Override
    public boolean isSupported(@NonNull ValueHolder2 messageResource) {
        return messageResource instanceof StickerResource;
    }
}
