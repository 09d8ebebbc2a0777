package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.calmetra.wmc.imagelibrary.components.ImageSize;
import com.calmetra.wmc.uicomponents.font.FontEditText;

import sg.caltevia.tpg4gvoice.sketch.components.SketchStickerLayer;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * The caption tool of the selfie sticker editor: the sketch editor's toolbox controller, with the
 * face layer the selfie adds above the sticker layer.
 */
public class TextLayerController extends ToolboxController {

    /** The selfie's face layer, kept beside the sticker layer the captions go to. */
    @NonNull
    public final SketchStickerLayer faceLayer;

    /** The toolbox views (the caption style toolbar); the same list as toolboxViews. */
    @NonNull
    public final List<View> views;

    /** Set by the selfie sticker editor, whose captions go to the selfie's layers. */
    public boolean selfieStickerMode;

    public TextLayerController(@NonNull Context context, @NonNull ImageEditState state,
                               @NonNull SketchStickerLayer stickerLayer, @NonNull SketchStickerLayer faceLayer) {
        super(context, state, stickerLayer);
        this.faceLayer = faceLayer;
        this.views = toolboxViews;
    }

    /**
     * Done once: the caption styles of the adapter, the editor's root view, the touch listener of
     * the image and the image cache (see ToolboxController.setup).
     */
    public void init(@NonNull ImageOptionAdapter adapter, @NonNull ViewGroup root,
                     @Nullable View.OnTouchListener touchListener, @NonNull ImageCache imageCache) {
        setup(adapter, root, touchListener, imageCache);
    }

    /**
     * Shows the given toolbox and hides the other registered ones; the caption style starts at the
     * given index (0 = no background).
     */
    public void setupToolbar(@NonNull View toolbox, int displayMode) {
        for (View view : views) {
            if (view != toolbox) {
                setViewVisibility(view, View.GONE);
            }
        }
        setViewVisibility(toolbox, View.VISIBLE);
        state.displayMode = displayMode;
    }

    /**
     * Ends caption editing in the given container: a caption with text becomes an item of the
     * sticker layer (see ToolboxController.hideView).
     */
    public void finishEditing(@NonNull ViewGroup container) {
        hideView(container);
    }

    /**
     * The caption drawn into a bitmap of the edit text's size (cursor hidden first); null when the
     * caption is empty or not laid out yet.
     */
    @Nullable
    public Bitmap renderToBitmap(@NonNull FontEditText text) {
        text.clearFocus();
        text.setCursorVisible(false);
        int width = text.getWidth();
        int height = text.getHeight();
        if (TextUtils.isEmpty(text.getText()) || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The rendered caption takes the edit text's place: it becomes an item of the sticker layer
     * centred where the edit text was, its bitmap (and shadow) cached as hideView does. The
     * caption background style (displayMode) is already drawn into the bitmap. The caller removes
     * the edit text from its container.
     */
    public void replaceWithBitmap(@Nullable Bitmap bitmap, int displayMode, @NonNull FontEditText text) {
        if (editText == text) {
            editText = null;
        }
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String path = "sketch_caption_" + SystemClock.uptimeMillis() + ".png";
        ImageCropItem item = new ImageCropItem(path, "h" + path, new ImageSize(width, height),
                text.getLeft() + width / 2.0f, text.getTop() + height / 2.0f, true, 0, true, true, "sketch");
        state.addBlock(item);
        if (imageCache != null) {
            imageCache.addBitmapToCache(path, new BitmapDrawable(context.getResources(), bitmap));
            imageCache.addBitmapToCache("h" + path, new BitmapDrawable(context.getResources(), BitmapUtils.createShadowBitmap(bitmap, SketchConstants.primaryColor)));
        }
        stickerLayer.invalidate();
    }
}
