package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.io.File;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * Static helpers for chat backgrounds. Each background is stored as a file named after a user name
 * under "chat_backgrounds/" in the app files directory.
 */
public final class ChatBackgroundUtils {

    /**
     * Deletes chat background for given URI
     */
    public static void deleteBackground(@NonNull URI chatUri) {
        // Only the user name of the URI picks the file, so URIs that share a user name share one
        // background file.
        File chatBackground = getBackgroundFile(chatUri.getUsername());
        // A missing file is left alone, so deleting twice is harmless.
        if (chatBackground.exists()) {
            chatBackground.delete();
        }
    }

    /**
     * Gets a bitmap for background chat, decoded for the background chat size returned by
     * {@link #getBackgroundSize(Activity)}.
     *
     * <p>This method should be called from a background thread.</p>
     */
    @Nullable
    @WorkerThread
    public static Bitmap getBackgroundBitmap(@Nullable Activity activity,
                                             @NonNull String filePath) {
        final Point size = getBackgroundSize(activity);

        Bitmap bitmap = null;
        // A zero or negative size skips decoding, and null is returned, so callers must handle a
        // null bitmap.
        if (size.x > 0 && size.y > 0) {
            bitmap = BitmapUtils.decodeScaled(filePath, size.x, size.y);
            // Rotation is applied after scaling, to the already reduced bitmap, reading the same
            // path.
            bitmap = BitmapUtils.applyRotation(filePath, bitmap, -1);
        } else {
            UiLog.error("BackgroundUtils", "getBackgroundBitmap", "Invalid background size");
        }
        return bitmap;
    }

    /**
     * Gets the size for chat background depending on the device display size
     *
     * @return {@link Point} with x representing the width and y the height
     */
    public static Point getBackgroundSize(@Nullable Activity activity) {
        // We calculate the size depending on the screen resolution
        Point size = CoreUtils.getDisplaySizeForActivity(activity);

        float w = size.x;
        float h = size.y;
        UiLog.debug("BackgroundUtils", "getBackgroundSize", "screen width: " + w + " screen height: " + h);

        // Either side above 840 shrinks both sides by the same factor, which keeps the aspect
        // ratio. For example, 1080x2340 gives scale = min(0.778, 0.359) = 0.359, so the size is
        // 387x840. Sizes of 840 or less are never scaled up.
        if (size.x > 840 || size.y > 840) {
            UiLog.error("BackgroundUtils", "getBackgroundSize", "size is too big, calculate new background chat " +
                    "size");
            final float scale = Math.min(840.0F / (float) size.x,
                    840.0F / (float) size.y);
            w = scale * size.x;
            h = scale * size.y;
        }

        // The cast truncates, so 387.69 becomes 387.
        return new Point((int) w, (int) h);
    }

    @NonNull
    public static File getBackgroundFile(final String userName) {
        boolean debug = WmcApplication.debugMode;
        return new File(COMLibApp.getContext().getFilesDir(), StringConcat5.concat("chat_backgrounds/", userName));
    }

    /**
     * Handles the scenario of a new chat background being set for a conversation.
     *
     * <p>If a chat URI is given, the user will be asked if he wishes to use the background for
     * this conversation only or as the default one.</p>
     * <br>
     *
     * <p>The new chat background is then handled on a background task, if the background size
     * is valid.</p>
     */
    @UiThread
    public static void handleNewChatBackground(@NonNull BaseFragment fragment,
                                               @NonNull String filePath,
                                               @Nullable URI chatUri,
                                               @NonNull ChatBackgroundCallback chatBackgroundListener) {
        // The dialog does not block. The background task below starts whether or not a URI was
        // given. Both options carry the same path and URI, so the chosen handler can find both.
        if (chatUri != null) {
            final BundleParcel data = BundleParcel.createEmpty();
            data.putSerializable("sg.caltevia.tpg4gvoice.FILE_PATH", filePath);
            data.putSerializable("sg.caltevia.tpg4gvoice.URI", chatUri);

            final WmcDialog.DialogBuilders.Builder builder =
                    WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_USE_DEFAULT_BACKGROUND");
            builder.setTitle(2131886948);

            final DialogOption.Companion.Builder opt1 =
                    DialogOption.createWithId("sg.caltevia.tpg4gvoice.BACKGROUND_CONVERSATION_ONLY");
            opt1.setTitleRes(2131886949);
            opt1.setData(data);
            builder.addOption(opt1);

            final DialogOption.Companion.Builder opt2 =
                    DialogOption.createWithId("sg.caltevia.tpg4gvoice.BACKGROUND_USE_DEFAULT");
            opt2.setTitleRes(2131886946);
            opt2.setData(data);
            builder.addOption(opt2);

            WmcDialogHelper.showDialog(fragment, builder.build());
        }

        Point size = getBackgroundSize(fragment.getActivity());
        // When the size is invalid, no task is queued and the listener is called at once instead.
        if (size.x > 0 && size.y > 0) {
            WmcTask.Builder builder = new WmcTask.Builder("BackgroundUtils" + ".handleNewChatBackground");
            builder.setConstraints(WeakFragmentCheck.create(fragment));
            builder.setRunnable(new DispatchRunnable9(fragment, filePath, chatBackgroundListener));
            builder.priority = 6;
            ThreadManager.execute(new WmcTask(builder));
        } else {
            UiLog.error("BackgroundUtils", "handleNewChatBackground", "Invalid background size");
            chatBackgroundListener.getAvailableTechs();
        }
    }

    /**
     * Loads the background from the path presented in {@code filePath} into a bitmap that will
     * be notified by {@code callback}. If the load fails, {@code callback} will be notified
     * with null.
     */
    public static void loadBackgroundInto(Context context, @NonNull String filePath, @NonNull final
    ChatBackgroundCallback callback) {
        GlideRequestBuilder<Bitmap> request = GlideRequestManager.with(context).asBitmap();
        // The signature names the file's path and its last change, so a background saved again
        // under the same path is not taken from the cache. It is merged into the request's
        // existing options, so earlier settings are kept.
        ObjectKey signature = new ObjectKey(filePath + ":" + new File(filePath).lastModified());
        request = request.apply(GlideOptions2.signatureOf(signature).diskCacheStrategy(DiskCacheStrategy.NONE));
        request.loadString(filePath);
        // The callback always receives exactly one result: null on failure, or the loaded bitmap.
        request.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onBitmapReady(null);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable
            Transition<? super Bitmap> transition) {
                callback.onBitmapReady(bitmap);
            }
        });
    }

    /**
     * Saves a {@link Bitmap} to a file obtained from the file manager
     *
     * @param fileName name of the file; if empty, a temporary name is used
     * @return true if the image was saved successfully, false (logged) if the file could not
     * be created
     */
    @WorkerThread
    public static boolean saveBackground(@NonNull Bitmap image, @NonNull String fileName) {
        final FileManager fManager = ChatbotProviderHolder.getInstance();
        final String nonNullName;
        // An empty name is reported through assertException but does not abort. A temporary name
        // ending in ".tmp" is used, and the MIME type is then parsed from that name.
        if (TextUtils.isEmpty(fileName)) {
            UiLog.assertException(new IllegalStateException("Mandatory name flag is active but no name provided"));
            nonNullName = TempNameFactory.create(new StringBuilder(), ".tmp");
        } else {
            nonNullName = fileName;
        }
        final MimeType mimeType = MediaTypes.parseMimeType(nonNullName);
        final FileInfo fileInfo = new FileInfo(nonNullName, mimeType, 8, 2, true, true, null);
        final String id = ((FileManagerImpl) fManager).obtainFile(fileInfo);

        // An empty id means the file manager could not create the file. The log shows the name as
        // passed in, which may be empty.
        if (id.isEmpty()) {
            UiLog.error("BackgroundUtils", "saveBackground", "Failed to create file. fileName=" + fileName);
            return false;
        }

        return BitmapUtils.storeBitmapToFile(image, id, 1, 75);
    }
}
