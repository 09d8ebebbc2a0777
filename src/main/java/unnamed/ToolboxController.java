package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.calmetra.wmc.imagelibrary.components.ImageSize;
import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.sketch.components.SketchStickerLayer;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * The sketch screen's toolbox: shows and hides the tab toolboxes, and runs the caption editor.
 * While state.flipped is set a caption edit text (id state.toolbarId) lies over the image; when
 * editing ends the caption becomes an item of the sticker layer.
 */
public class ToolboxController implements TouchEventListener {

    public final String logTag = "ToolboxController";

    public final Context context;
    public final ImageEditState state;
    public final SketchStickerLayer stickerLayer;

    // Every tab toolbox, so the fragment can hide all but the selected one.
    public final List<View> toolboxViews = new ArrayList<>();

    // Bitmaps of the items the caption becomes are cached here, next to the stickers.
    public ImageCache imageCache;

    // The caption being edited, null when none is.
    public AppCompatEditText editText;

    public ToolboxController(@NonNull Context context, @NonNull ImageEditState state, @NonNull SketchStickerLayer stickerLayer) {
        this.context = context;
        this.state = state;
        this.stickerLayer = stickerLayer;
    }

    /**
     * Done once per adapter: picking one of the adapter's items selects the caption background
     * style of that index (state.displayMode, 0 = none), which the edit text takes at once.
     * Parameters: the tool items, the tabs layout, the touch listener of the image (none in the
     * sketch screen), the image cache.
     */
    public void setup(@NonNull ImageOptionAdapter adapter, @NonNull ViewGroup tabsLayout, @Nullable View.OnTouchListener touchListener, @NonNull ImageCache imageCache) {
        this.imageCache = imageCache;
        adapter.selectionListener = new IntCallback() {
            @Override
            public void onValue(int position) {
                adapter.setSelectedPosition(position);
                state.displayMode = position;
                if (editText != null) {
                    applyBackground(editText, position);
                }
            }
        };
    }

    public void setViewVisibility(@Nullable View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A new caption edit text, centred in its container; the fragment sets its text and adds it.
     * Its id is state.toolbarId, by which the fragment finds it again.
     */
    @NonNull
    public FontEditText createEditText() {
        FontEditText text = new FontEditText(context);
        text.setId(state.toolbarId);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return text;
    }

    /**
     * Ends caption editing: the edit text leaves the container, and a caption with text becomes an
     * item of the sticker layer at the place the edit text had.
     */
    public void hideView(@NonNull ViewGroup container) {
        AppCompatEditText text = editText;
        state.flipped = false;
        state.caption = null;
        if (text == null) {
            return;
        }
        SoftKeyboardUtils.hideKeyboard(text);
        text.clearFocus();
        text.setCursorVisible(false);

        int width = text.getWidth();
        int height = text.getHeight();
        if (!TextUtils.isEmpty(text.getText()) && width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            text.draw(new Canvas(bitmap));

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

        container.removeView(text);
        editText = null;
    }

    /**
     * A touch on the image ends caption editing.
     */
    @Override
    public void onTouchStart() {
        if (!state.flipped || editText == null) {
            return;
        }
        ViewParent parent = editText.getParent();
        if (parent instanceof ViewGroup) {
            hideView((ViewGroup) parent);
        }
    }

    public final void applyBackground(@NonNull View view, int displayMode) {
        // Display mode 0 means no background; other values index the style array.
        if (displayMode == 0) {
            view.setBackgroundResource(0);
            return;
        }
        TypedArray styles = context.getResources().obtainTypedArray(AttributeManager.INSTANCE.getResourceId(R.attr.media_edit_text_bg));
        view.setBackgroundResource(styles.getResourceId(displayMode, 0));
        styles.recycle();
    }
}
