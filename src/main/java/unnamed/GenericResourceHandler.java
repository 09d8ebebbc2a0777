package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * Loads resource data for {@link SimpleResource} instances: a file of the app's own (its path in
 * mResource, its MIME type in mType) that is sent as it is, under its name (mResourceName, or the
 * file's own name when it has none) and its temporary name.
 */
public class GenericResourceHandler implements UrlMessageProvider {

    @Override
    public boolean isSupported(@NonNull ValueHolder2 resource) {
        return resource instanceof SimpleResource;
    }

    @Override
    public List<Typed> loadItems(@NonNull Context context, @NonNull ValueHolder2 resource) {
        UiLog.debug("GenericResourceHandler", "getResourceData", "resource=" + resource);
        SimpleResourceObject data = ((SimpleResource) resource).value;
        File file = new File(data.mResource);
        String name = TextUtils.isEmpty(data.mResourceName) ? file.getName() : data.mResourceName;
        // Always exactly one item.
        return CollectionUtils2.singletonArrayList(
                new LocalFileData(name, file.length(), data.mType, file, data.mTempResourceName));
    }
}
