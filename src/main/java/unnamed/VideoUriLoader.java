/*
 * Loads media store video URIs as input streams, but only for thumbnail-sized requests that ask
 * for the default video frame. In every other case buildLoadData returns null. The nested Factory
 * holds a context and builds one loader per build call with no shared state to tear down. The
 * loader keeps the application context, which it passes to the thumbnail fetcher with that
 * context's content resolver.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * Model loader for {@link Uri} that point to video resources.
 */
public class VideoUriLoader implements ModelLoader<Uri, InputStream> {

    /**
     * {@link ModelLoader} factory for creating {@link VideoUriLoader} instances.
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        /**
         * Kept as given; the loader built from it converts it to the application context.
         */
        public final Context appContext;

        public Factory(Context context) {
            appContext = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new VideoUriLoader(appContext);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public final Context appContext;

    public VideoUriLoader(Context context) {
        // Using the application context keeps a long-lived loader from holding on to an activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        // Both checks must pass: a media store URI whose path segments include one equal to
        // "video".
        return MediaStoreUtil.isMediaStoreUri(model) && model.getPathSegments().contains("video");
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull Uri model, int width, int height, @NonNull Options options) {

        boolean isThumbnailSize = MediaStoreUtil.isThumbnailSize(width, height);
        Long timeFrameUs = options.get(VideoDecoder.TARGET_FRAME);
        // Only an explicit target frame of -1 counts as default; an absent option is null and
        // fails this test, so the loader declines it.
        boolean isDefaultTimeFrame = timeFrameUs != null && timeFrameUs == -1L;
        if (!isThumbnailSize || !isDefaultTimeFrame) {
            return null;
        }

        return new ModelLoader.LoadData<>(
                new ObjectKey(model),
                ThumbFetcher.buildVideoFetcher(appContext, model, new ThumbFetcher.VideoThumbnailQuery(appContext
                        .getContentResolver())));
    }

}
