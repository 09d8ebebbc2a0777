/*
 * Turns a SimpleResource into a one-item list: URL data when its resource string matches the
 * CoreUtils pattern, and local file data otherwise.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Loader to deal with resources that can be provided through URL or local files
 */
public class SimpleResourceFetcher implements UrlMessageProvider {

    @Override
    public boolean isSupported(@NonNull final ValueHolder2 data) {
        // Any other holder type is refused here, which loadItems relies on for its cast.
        return data instanceof SimpleResource;
    }

    @Override
    public List<Typed> loadItems(@NonNull final Context context, @NonNull final ValueHolder2 data) throws MalformedURLException {
        final SimpleResourceObject simpleResourceObject = ((SimpleResource) data).content;
        // if is an address
        if (CoreUtils.matchesPattern(simpleResourceObject.resource)) {
            // A string that matches the pattern but is not a valid URL throws
            // MalformedURLException to the caller.
            final URL url = new URL(simpleResourceObject.resource);
            return ListUtils.singletonArrayList(new UrlData(simpleResourceObject.resourceName,
                    simpleResourceObject.type,
                    simpleResourceObject.resource,
                    url));
        } else {
            final File file = new File(simpleResourceObject.resource);
            // verify if file exist
            if (file.exists()) {
                // Name and size come from the file itself, while the type and temporary name come
                // from the resource.
                return ListUtils.singletonArrayList(new LocalFileData(
                        file.getName(),
                        file.length(),
                        simpleResourceObject.type,
                        file,
                        simpleResourceObject.tempResourceName));
            } else {
                // A path to a missing file fails at load time instead of returning an empty list.
                throw new RuntimeException("invalid simple resource=" + simpleResourceObject);
            }
        }
    }
}
