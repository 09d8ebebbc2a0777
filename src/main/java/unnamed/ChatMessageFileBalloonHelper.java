package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.sdk.filestore.FileStore;

import sg.caltevia.tpg4gvoice.R;

/**
 * Sizes the balloon of an image or video message: the picture keeps its aspect ratio inside the
 * snapshot placeholder's box (R.integer.chat_message_snapshot_placeholder_width/height, in dp).
 * A file whose size can't be read gets the placeholder box itself.
 */
public final class ChatMessageFileBalloonHelper {

    /**
     * Pixel values of the integer resources getDimension has converted, by resource id.
     */
    public static final SparseIntArray dimensionCache = new SparseIntArray();

    private ChatMessageFileBalloonHelper() {
    }

    /**
     * The integer resource resId, read as dp, in pixels of this context's display.
     */
    public static int getDimension(@NonNull Context context, @IntegerRes int resId) {
        synchronized (dimensionCache) {
            int cached = dimensionCache.get(resId, -1);
            if (cached != -1) {
                return cached;
            }
            float density = context.getResources().getDisplayMetrics().density;
            int pixels = Math.round(context.getResources().getInteger(resId) * density);
            dimensionCache.put(resId, pixels);
            return pixels;
        }
    }

    /**
     * The balloon of a transfer: its file once there, else its thumbnail.
     */
    @NonNull
    public static ChatMessageBalloonSize getBalloonSize(@NonNull Context context, @NonNull FileTransferInfo info) {
        String path = info.getFilePath() == null ? null : FileStore.fullpath(info.getFilePath());
        if (TextUtils.isEmpty(path) || !new java.io.File(path).exists()) {
            path = info.getThumbnailPath() == null ? null : FileStore.fullpath(info.getThumbnailPath());
        }
        return getBalloonSizeForPath(context, info.getFileType(), path);
    }

    @NonNull
    public static ChatMessageBalloonSize getBalloonSizeForPath(@NonNull Context context, @Nullable MediaType type,
            @Nullable String path) {
        int maxWidth = getDimension(context, R.integer.chat_message_snapshot_placeholder_width);
        int maxHeight = getDimension(context, R.integer.chat_message_snapshot_placeholder_height);
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(path)) {
            if (type != null && MediaTypes.isVideoType(type)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (RuntimeException e) {
                    UiLog.warn("ChatMessageFileBalloonHelper", "getBalloonSizeForPath", "Unreadable video: " + path);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                width = options.outWidth;
                height = options.outHeight;
            }
        }
        if (width <= 0 || height <= 0) {
            return new ChatMessageBalloonSize(maxWidth, maxHeight);
        }
        // The larger ratio decides, so the picture fits both sides of the box.
        float scale = Math.max((float) width / maxWidth, (float) height / maxHeight);
        return new ChatMessageBalloonSize(Math.round(width / scale), Math.round(height / scale));
    }

    private static int parseInt(@Nullable String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
