/*
 * Cache entry holding the layers of a sketch, which clear() merges into one width by height bitmap
 * stored as the thumbnail. Layers are drawn in a fixed order: the image scaled to fit and centred,
 * the drawing, the stickers, then either the crop area and the frame, or, with no frame, a crop of
 * the result to cropRect. Each layer is optional, and a debug line lists the ones drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Cache entry that contains the data that will be saved to an image.
 */
public class SketchSaveRequest extends ImageCacheEntry {

    public int width;
    public int height;
    public Bitmap imageBitmap;
    public Bitmap stickersBitmap;
    public Bitmap drawBitmap;
    public Bitmap frameBitmap;
    /**
     * A non-null crop area enables cropping: drawn under the frame, or, with no frame, triggering
     * the crop to cropRect.
     */
    public Bitmap cropAreaBitmap;
    /**
     * Read only when cropAreaBitmap is non-null.
     */
    public RectF cropRect;

    public SketchSaveRequest(@NonNull String id, @NonNull String fileName,
        int width, int height,
        @Nullable Bitmap imageBitmap, @Nullable Bitmap stickersBitmap,
        @Nullable Bitmap drawBitmap,
        @Nullable Bitmap frameBitmap, @Nullable Bitmap cropAreaBitmap,
        @NonNull RectF cropRect) {
        super(id, fileName);
        this.width = width;
        this.height = height;
        this.imageBitmap = imageBitmap;
        this.stickersBitmap = stickersBitmap;
        this.drawBitmap = drawBitmap;
        this.frameBitmap = frameBitmap;
        this.cropAreaBitmap = cropAreaBitmap;
        this.cropRect = cropRect;
    }

    @Override
    public void clear() {
        // Anti-aliasing, filtering and dithering smooth the scaled image.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setFilterBitmap(true);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        StringBuilder layers = new StringBuilder();
        boolean hasCrop = cropAreaBitmap != null;
        if (imageBitmap != null) {
            // DENSITY_NONE keeps the canvas from rescaling by density, so only the matrix sets the
            // size.
            imageBitmap.setDensity(Bitmap.DENSITY_NONE);
            RectF originalRect = new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
            RectF destinationRect = new RectF(0, 0, result.getWidth(), result.getHeight());

            Matrix fitToCenterMatrix = new Matrix();
            // For example, a 1000 by 500 image into 800 by 800 is scaled by 0.8 to 800 by 400 and
            // drawn from y 200.
            fitToCenterMatrix.setRectToRect(originalRect, destinationRect, Matrix.ScaleToFit.CENTER);
            c.drawBitmap(imageBitmap, fitToCenterMatrix, paint);
            layers.append("Image");
        }
        if (drawBitmap != null) {
            // The drawing and sticker layers are drawn at the origin without scaling.
            c.drawBitmap(drawBitmap, 0, 0, paint);
            layers.append("|Draw");
        }
        if (stickersBitmap != null) {
            c.drawBitmap(stickersBitmap, 0, 0, paint);
            layers.append("|Stickers");
        }
        if (frameBitmap != null) {
            // With a frame, the crop area is drawn just under it and no cropping happens.
            if (hasCrop) {
                c.drawBitmap(cropAreaBitmap, 0, 0, paint);
                layers.append("|CropArea");
            }
            c.drawBitmap(frameBitmap, 0, 0, paint);
            layers.append("|Frame");
        } else if (hasCrop) {
            // cropRect must fit inside width by height, or createBitmap throws; fractions are
            // truncated, so (10.5, 20, 110, 70) crops 100 by 50 from (10, 20).
            result = Bitmap.createBitmap(result, (int) cropRect.left, (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height(), null, true);
            layers.append("|Crop=").append(cropRect.toShortString());
        }
        UiLog.debug(SketchSaveRequest.class.getSimpleName(), "getImageBitmap", layers.toString());
        // Store it in cache.
        this.thumbnail = result;
    }

}
