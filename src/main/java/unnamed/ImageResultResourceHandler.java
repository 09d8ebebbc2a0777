/*
 * Turns an image-result resource into a single URL item. The item carries the image URL, its MIME
 * type, a guessed file name, and a thumbnail URL with its own MIME type. isSupported gates which
 * resources should reach loadItems, which casts without checking.
 */
package unnamed;

import android.content.Context;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ImageResultResourceHandler implements UrlMessageProvider {

  @Override
  public boolean isSupported(@NonNull ValueHolder2 resource) {
    return resource instanceof ImageResourceWrapper;
  }

  @Override
  public List<Typed> loadItems(@NonNull Context context, @NonNull ValueHolder2 resource)
      throws MalformedURLException {
    UiLog.debug("ImageResultResourceHandler", "getResourceData", "resource=" + resource);
    // Precondition: isSupported returned true, otherwise this cast throws ClassCastException.
    BaseParcelable data = ((ImageResourceWrapper) resource).value;
    MimeType mimeType;
    String thumbUrl;

    // Type 1 takes its MIME type from the image URL, type 2 uses a fixed GIF type, and any other
    // type throws.
    switch (data.getType()) {
      case 1:
        mimeType = MediaTypes.parseMimeType(data.url);
        thumbUrl = data.thumbnailUrl;
        break;
      case 2:
        mimeType = new MimeType("image/gif|giphy");
        thumbUrl = data.thumbnailUrl;
        break;
      default:
        throw new UnsupportedOperationException(
            StringBuilderUtils.builderOf("Image result type").append(data.getType()).append(" not supported").toString());
    }

    String name = URLUtil.guessFileName(data.url, null, null);

    // new URL throws MalformedURLException for an unparseable URL, which propagates to the caller.
    UrlThumbData urlThumbData =
        new UrlThumbData(
            name,
            mimeType.toString(1),
            data.url,
            new URL(data.url),
            thumbUrl,
            MediaTypes.getMimeType(thumbUrl),
            true);
    return CollectionUtils2.singletonArrayList(urlThumbData);
  }
}
