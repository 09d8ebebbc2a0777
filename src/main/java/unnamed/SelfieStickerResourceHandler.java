/*
 * Supports sticker resources whose sticker type is 2 and turns each one into a single local file
 * entry. The name and size come from the file at the sticker URL's path, and the content type
 * comes from the parsed MIME type plus a "selfie-sticker" suffix.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfieStickerResourceHandler implements UrlMessageProvider {
    @Override
    public boolean isSupported(@NonNull ValueHolder2 resource) {
        // Any resource that is not a StickerResource is rejected before its value is read.
        if (!(resource instanceof StickerResource)) return false;

        Sticker sticker = ((StickerResource) resource).value;
        return sticker.type == 2;
    }

    @Override
    public List<Typed> loadItems(@NonNull Context context, @NonNull ValueHolder2 resource) throws MalformedURLException {
        UiLog.debug("SelfieStickerResourceHandler", "getResourceData", "resource=" + resource);
        StickerResource resourceType = (StickerResource) resource;
        Sticker sticker = resourceType.value;
        MimeType mimetype = MediaTypes.parseMimeType(sticker.url.getPath());
        String type = mimetype.majorType;
        String subType = mimetype.minorType;

        Map<String, String> params = new HashMap<>();
        String fileName = null;
        String path = sticker.url.getPath();
        File file = new File(path);
        fileName = file.getName();
        // File.length returns 0 when the file does not exist, so a missing file gives size 0
        // rather than an error.
        long size = file.length();
        // For example, image and png become "image/png|selfie-sticker".
        String contentTypeString = Strings.concat(type, "/", subType);
        if (!TextUtils.isEmpty("selfie-sticker")) {
            contentTypeString = Strings.concat(contentTypeString, "|", "selfie-sticker");
        }
        return CollectionUtils2.singletonArrayList(new LocalFileData(fileName, size, contentTypeString, file));
    }
}
