/*
 * Renders a shared sketch to a square PNG and records the file against the sketch id. The actions
 * are drawn into an off-screen DrawArea; a bitmap of the same size is filled with the background
 * of the latest background action and then overlaid with the draw area's bitmap. The result is
 * saved under a random name, and its path is passed to the enriched-calling API.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.imagelibrary.components.DrawArea;

import java.util.List;
import java.util.UUID;

import sg.caltevia.tpg4gvoice.storage.StorageManager;

/**
 * Work for creating a snapshot for the given shared sketch.
 *
 */
public class CreateSharedSketchSnapshotWork implements Runnable {

    private static final String TAG = "CreateSharedSketchSnapshotWork";
    public final int sketchId;
    public final List<EnrichedCallingSharedModuleAction> actions;

    /**
     * Constructor
     *
     * @param sketchId id assigned to the shared sketch
     * @param actions  list of actions associated to the shared sketch
     */
    public CreateSharedSketchSnapshotWork(int sketchId,
                                          List<EnrichedCallingSharedModuleAction> actions) {
        this.sketchId = sketchId;
        this.actions = actions;
    }

    @Override
    public void run() {
        // The same size is used for the draw area, the snapshot bitmap and the background crop, so
        // all layers line up at origin 0,0.
        final int size = SharedSketchRenderer.snapshotSize();
        final DrawArea drawArea = new DrawArea(COMLibApp.getContext());
        drawArea.setAreaSize(size, size);
        drawArea.setAreaProperties(new DrawLayers(), StyledItemFactory.create(),
                SketchConstants.stickerWidth);
        SharedSketchRenderer.drawActions(drawArea, actions, true);
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG
                | Paint.DITHER_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        // ARGB_8888 keeps an alpha channel, so transparent parts of the draw area let the
        // background show through.
        final Bitmap snapshot = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(snapshot);

        final List<DrawAreaController> layers = SharedSketchRenderer.standingActions(drawArea, actions);
        DrawAreaController backgroundDrawerAction = null;
        // Last snapshot background action should be the one used
        for (int i = layers.size() - 1; i >= 0; i--) {
            DrawAreaController action = layers.get(i);
            if (action instanceof SharedSketchBackgroundAction
                    || action instanceof SketchBackgroundAction) {
                backgroundDrawerAction = action;
                break;
            }
        }
        // Drawing background if available
        if (backgroundDrawerAction instanceof SketchBackgroundAction) {
            SketchBackgroundAction background =
                    (SketchBackgroundAction) backgroundDrawerAction;
            canvas.drawColor(
                    background.backgroundColor);
        } else if (backgroundDrawerAction instanceof SharedSketchBackgroundAction) {
            SharedSketchBackgroundAction background =
                    (SharedSketchBackgroundAction) backgroundDrawerAction;
            final String filePath = FileStore.fullpath(background.filePath);
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(filePath)) {
                String finalPath = StoreUtils.isAssetPath(filePath) ? filePath.replace(
                        "asset://", "file:///android_asset/") : filePath;
                bitmap = GlideUtils.getCenterCropBitmap(finalPath, size, size);
            }
            // An empty path or a failed load both end in the default background, so the snapshot
            // never has an unfilled base.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } else {
                canvas.drawColor(SharedSketchRenderer.DEFAULT_BACKGROUND);
            }
        } else {
            canvas.drawColor(SharedSketchRenderer.DEFAULT_BACKGROUND);
        }

        // The draw area is painted after the background so that its strokes sit on top; if it has
        // no bitmap, the snapshot keeps only the background.
        Bitmap hitAreaBitmap = getDrawAreaBitmap(drawArea);
        if (hitAreaBitmap != null) {
            canvas.drawBitmap(hitAreaBitmap, 0, 0, paint);
        }

        // Saving final snapshot and setting the path on the given shared sketch
        String snapshotPath = ((StoragePathProvider) StorageManager.getInstance()).getSharedSketchAndMapPath() + UUID.randomUUID().toString() + ".png";
        FileStorePath path = FileUtils.saveBitmapToTempFile(snapshotPath, snapshot);
        COMLibApp.comLibInstance().apis().enrichedCalling().setSharedSketchFinalSnapshotPath(sketchId, path);
    }

    /**
     * Returns the draw area bitmap.
     *
     * @param drawArea draw area whose content is read
     * @return bitmap, or {@code null} if none is available
     */
    private Bitmap getDrawAreaBitmap(DrawArea drawArea) {
        // Returns null, after logging a warning, when the drawable is not a ScaledBitmapDrawable
        // or holds no bitmap.
        Bitmap drawBitmap = null;
        // Drawing draw area content
        Drawable drawable = drawArea.getDrawable();
        if (!(drawable instanceof ScaledBitmapDrawable)) {
            UiLog.warn(TAG, "getDrawAreaBitmap", "Drawable " + drawable
                    + " is not an instance of CustomBitmapDrawable!");
        } else {
            drawBitmap = ((ScaledBitmapDrawable) drawable).bitmap;
            if (drawBitmap == null) {
                UiLog.warn(TAG, "getDrawAreaBitmap", "There's no bitmap available in draw area!");
            }
        }
        return drawBitmap;
    }
}
