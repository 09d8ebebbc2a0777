/*
 * Builds a selfie sticker in the background from a source photo: it decodes and downsizes the
 * photo, finds or derives a face rectangle, crops the face to a square, masks it, and saves face,
 * body and skin images. doInBackground calls detectFace, drawFace and saveSketchComponent in that
 * order. These methods share the width, height, matrix, paint, faceRect and faceFound fields, and
 * matrix and paint must be created before drawFace runs. With face detection on, existing edit
 * items are first reloaded into the bitmap cache. onPostExecute then shows the saved body and skin
 * images, tints the skin with the colour kept in the edit state, and enables the sticker layers.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.palette.graphics.Palette;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.imagelibrary.components.ImageSize;
import com.calmetra.wmc.imagelibrary.gpuimage.GPUImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.ref.WeakReference;

import sg.caltevia.tpg4gvoice.sketch.components.SketchStickerLayer;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public class SelfieStickerTask extends AsyncTask<Void, Void, Void> {

    /**
     * Held weakly; steps that need the activity check it and skip their work once it is gone.
     */
    public WeakReference<FragmentActivity> activityRef;

    public final WeakReference<SketchStickerLayer> skinLayer;
    public final WeakReference<SketchStickerLayer> highlightLayer;
    public final ImageCache bitmapCache;
    public final WeakReference<ImageView> skinView;
    public final WeakReference<GPUImageView> gpuImageView;
    public final WeakReference<ImageView> bodyView;
    /**
     * When true, doInBackground reloads existing items, and drawFace only crops the face, with no
     * masking, saving or new face component.
     */
    public final boolean useFaceDetection;
    /**
     * Either the face bounds in bitmap pixels set by detectFace, or the caller's rectangle, which
     * drawFace maps from a 2000x2000 space centred on the origin when faceFound is false.
     */
    public RectF faceRect;
    public boolean faceFound;
    /**
     * Output face size: 250 is multiplied by faceScale in doInBackground, then by mask width / 640
     * in drawFace; e.g. faceScale 1.2 gives 300, and a 1280-wide mask then gives 600.
     */
    public int width = 250;
    public int height = 250;
    /**
     * Created in doInBackground before drawFace uses them; drawFace resets both when it finishes.
     */
    public Paint paint;
    public Matrix matrix;
    public SelfieSticker stickerInfo;
    /**
     * Sticker face centre scaled by the same mask ratio as width and height.
     */
    public PointF selfiePoint;
    /**
     * Path of the face component added by drawFace and highlighted in onPostExecute; stays null if
     * no component was added.
     */
    public String faceStickerName;
    public ImageEditState sketchState;
    public ImageSize outputSize;
    public PageChangeListener listener;

    public SelfieStickerTask(@NonNull FragmentActivity activity, @NonNull ImageEditState sketchState,
                             @NonNull SelfieSticker stickerInfo,
                             @NonNull RectF faceRect, @NonNull SketchStickerLayer skinLayer, @NonNull SketchStickerLayer highlightLayer,
                             @NonNull ImageCache bitmapCache,
                             @NonNull ImageView skinView, @NonNull GPUImageView gpuImageView,
                             @NonNull ImageView bodyView, boolean useFaceDetection, PageChangeListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.sketchState = sketchState;
        this.stickerInfo = stickerInfo;
        this.faceRect = faceRect;

        // Starts at 1x1; onPostExecute replaces each side with the layer snapshot's side when that
        // side is positive.
        this.outputSize = new ImageSize(1, 1);
        this.bitmapCache = bitmapCache;

        this.highlightLayer = new WeakReference<>(highlightLayer);
        this.skinLayer = new WeakReference<>(skinLayer);

        this.skinView = new WeakReference<>(skinView);
        this.gpuImageView = new WeakReference<>(gpuImageView);
        this.bodyView = new WeakReference<>(bodyView);

        this.useFaceDetection = useFaceDetection;
        this.listener = listener;
    }

    public final void detectFace(Bitmap quickShareBitmap) {
        if (quickShareBitmap == null) {
            return;
        }

        // FaceDetector needs an RGB_565 bitmap, so a mutable copy in that format is made.
        Bitmap bitmap = quickShareBitmap.copy(Bitmap.Config.RGB_565, true);
        // Looks for at most one face.
        FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];

        if (detector.findFaces(bitmap, faces) > 0) {
            FaceDetector.Face face = faces[0];

            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);

            int eyesDist = (int) face.eyesDistance();

            int imgX = (int) midPoint.x;
            int imgY = (int) midPoint.y;

            // Box spans 1.25 eye distances left and right of the midpoint, 0.5 above and 1.5
            // below; e.g. midpoint (200,180) and eye distance 80 give left 100, right 300, top
            // 140, bottom 300.
            int left = imgX - (eyesDist + eyesDist / 4);
            int right = imgX + eyesDist + eyesDist / 4;
            int top = imgY - eyesDist / 2;

            int bottom = imgY + eyesDist + eyesDist / 2;

            // Clamp the box to the bitmap bounds.
            if (left < 0) {
                left = 0;
            }
            if (right > bitmap.getWidth()) {
                right = bitmap.getWidth();
            }
            if (top < 0) {
                top = 0;
            }
            if (bottom > bitmap.getHeight()) {
                bottom = bitmap.getHeight();
            }

            // Set only when a face is found; otherwise faceRect and faceFound keep their earlier
            // values.
            this.faceRect = new RectF(left, top, right, bottom);
            this.faceFound = true;
        }
    }

    public final void saveSketchComponent(@NonNull Bitmap bitmap, @NonNull String outputName) {
        // An empty name is reported as an assertion and replaced by a temporary name ending in
        // .tmp, so saving still goes ahead.
        if (TextUtils.isEmpty(outputName)) {
            RuntimeException error = new IllegalStateException("Mandatory name flag is active but no name provided");
            UiLog.logAssertException(error);
            outputName = TempNameFactory.create(new StringBuilder(), ".tmp");
        }

        String fileName = outputName;
        MimeType mimeType = MediaTypes.parseMimeType(fileName);
        FileInfo fileInfo = new FileInfo(fileName, mimeType, 5, 0, true, true, null);
        // An empty ID means no file could be obtained, and the bitmap is not written.
        String fileId = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).obtainFile(fileInfo);
        if (fileId.isEmpty()) {
            UiLog.warn("SelfieStickerPhotoMakerTask", "drawSketchComponent", "Failed to obtain file ID. fileInfo=" + fileInfo);
            return;
        }

        BitmapUtils.storeBitmapToFile(bitmap, fileId, 0, 100);
    }

    public final void drawFace(Bitmap quickShareBitmap) {
        Bitmap mask = BitmapUtils.decodeFileSafely(this.stickerInfo.maskPath);

        // Scale relative to a 640-pixel mask width; e.g. a 960-wide mask gives 1.5, turning width
        // 250 into 375. Each call multiplies width and height again.
        float ratio = mask.getWidth() / 640f;
        this.width = (int) (this.width * ratio);
        this.height = (int) (this.height * ratio);
        this.selfiePoint = new PointF(this.stickerInfo.faceCenter.x * ratio, this.stickerInfo.faceCenter.y * ratio);
        Bitmap face;

        // With no usable rectangle, the largest centred square is cropped; e.g. 800x600 gives a
        // 600x600 crop at (100,0), which is then scaled to width x height.
        if (this.faceRect == null || !(this.faceRect.width() > 0) || !(this.faceRect.height() > 0)) {
            UiLog.debug("SelfieStickerPhotoMakerTask", "processFacePoints", "Face not detected, using default points");

            int minimumSize = Math.min(quickShareBitmap.getWidth(), quickShareBitmap.getHeight());
            int centerX = quickShareBitmap.getWidth() / 2;
            int centerX1 = centerX - minimumSize / 2;
            int centerY = quickShareBitmap.getHeight() / 2;
            int centerY1 = centerY - minimumSize / 2;

            Bitmap buffer = Bitmap.createBitmap(quickShareBitmap, centerX1, centerY1, minimumSize, minimumSize);
            face = BitmapUtils.createScaledBitmap(buffer, width, height, false);
        } else {
            UiLog.debug("SelfieStickerPhotoMakerTask", "processFacePoints", StringBuilderFactory.builderOf("Face point: ").append(faceRect).append(" | FaceDetected: ").append(faceFound).toString());
            matrix.reset();

            // The caller's rectangle is mapped in place; e.g. (-500,-500,500,500) on a 1000x800
            // bitmap scales by 0.5 and 0.4 to (-250,-200,250,200), then shifts to
            // (250,200,750,600).
            if (!this.faceFound) {
                // Maps the rectangle from a 2000x2000 space centred on the origin onto the bitmap
                int sheetWidth = quickShareBitmap.getWidth();
                int sheetHeight = quickShareBitmap.getHeight();

                int cardSize = 2000;

                float mappedWidth = sheetWidth / 2.0F;
                float mappedHeight = sheetHeight / 2.0F;

                matrix.postRotate(0);
                matrix.postScale(sheetWidth / (float) cardSize, sheetHeight / (float) cardSize);
                matrix.postTranslate(mappedWidth, mappedHeight);
                matrix.mapRect(faceRect);
            }

            matrix.reset();

            // abs and min cope with rectangles whose edges are reversed.
            int width2 = (int) Math.abs(faceRect.width());
            int height2 = (int) Math.abs(faceRect.height());
            int left = (int) Math.min(faceRect.left, faceRect.right);
            int top = (int) Math.min(faceRect.top, faceRect.bottom);

            // Make the crop square by growing the shorter side and shifting its origin back by
            // half the difference; e.g. 100 wide by 140 tall at left 50 becomes 140 wide at left
            // 30.
            if (height2 > width2) {
                int delta = height2 - width2;
                width2 += delta;
                left -= delta / 2;
            } else if (width2 > height2) {
                int delta = width2 - height2;
                height2 += delta;
                top -= delta / 2;
            }

            // Clamp the origin, then trim the size so the crop stays inside the bitmap; after
            // trimming, the crop may no longer be square.
            if (left < 0) {
                left = 0;
            }

            if (top < 0) {
                top = 0;
            }

            if ((left + width2) > quickShareBitmap.getWidth()) {
                width2 = quickShareBitmap.getWidth() - left;
            }
            if ((top + height2) > quickShareBitmap.getHeight()) {
                height2 = quickShareBitmap.getHeight() - top;
            }

            Bitmap cropped = Bitmap.createBitmap(quickShareBitmap, left, top, width2, height2);
            // Fit the crop inside width x height while keeping its aspect ratio, using the smaller
            // of the two scale factors.
            float minScale = Math.min(this.width / (float) width2, this.height / (float) height2);

            int indexWidth2 = (int) (width2 * minScale);
            int indexHeight2 = (int) (height2 * minScale);
            face = BitmapUtils.createScaledBitmap(cropped, indexWidth2, indexHeight2, false);
        }

        // Masking, saving and adding the face component happen only when face detection is off.
        if (!this.useFaceDetection) {
            Matrix originMatrix = new Matrix();
            int mediumWidth = mask.getWidth();
            int mediumHeight = mask.getHeight();
            Bitmap squareOutput = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Place the square so the scaled face centre falls on selfiePoint within the mask;
            // e.g. selfiePoint x 320, width 250 and mask width 640 give 320 - 125 + 320 = 515.
            float indexRenderPointX = this.selfiePoint.x - (this.width / 2) + (mediumWidth / 2);
            float indexRenderPointY = this.selfiePoint.y - (this.height / 2) + (mediumHeight / 2);

            Canvas canvas = new Canvas(squareOutput);
            // The face is rotated by faceAngle about the square's centre before it is drawn.
            if (this.stickerInfo.faceAngle != 0) {
                originMatrix.postRotate(stickerInfo.faceAngle, squareOutput.getWidth() / 2, squareOutput.getHeight() / 2);
            }
            // Negative half of the difference between mask and square widths; e.g. mask 640 and
            // width 250 give -195, centring the mask over the square.
            int indexTranslation = -((mediumWidth - width) / 2);
            canvas.drawBitmap(face, originMatrix, paint);

            // Rotating back by the same angle about the same centre cancels the face rotation, so
            // the mask is drawn upright and only shifted.
            if (this.stickerInfo.faceAngle != 0) {
                originMatrix.postRotate(-1 * (float) stickerInfo.faceAngle, squareOutput.getWidth() / 2, squareOutput.getHeight() / 2);
            }

            originMatrix.postTranslate(indexTranslation, indexTranslation);
            paint.setFilterBitmap(false);
            // DST_IN keeps the face pixels only where the mask is opaque, scaling their alpha by
            // the mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            canvas.drawBitmap(mask, originMatrix, paint);
            // Clear the transfer mode so later drawing with this paint is normal.
            paint.setXfermode(null);

            // A saved colour of 0 means unset, so the colour is taken from the first masked face;
            // Palette falls back to 0 when it finds no light muted swatch.
            if (sketchState.savedIndex == 0) {
                sketchState.savedIndex = squareOutput != null ? Palette.generate(squareOutput).getLightMutedColor(0) : 0;
            }

            saveSketchComponent(squareOutput, "sketch_selfie_face.png");

            try {
                // If the activity is gone, no component is added and faceStickerName stays null.
                if (activityRef.get() != null) {
                    Resources res = (activityRef.get().getApplicationContext()).getResources();
                    FaceComponent component = new FaceComponent("sketch_selfie_face.png", null,
                            new ImageSize(mediumWidth, mediumHeight), indexRenderPointX, indexRenderPointY, true, 1, true,
                            false, this.stickerInfo, this.sketchState, "face", this.selfiePoint, new ImageSize(width, height));

                    component.mMaxScale = 1.8f;
                    BitmapDrawable faceDrawable = new BitmapDrawable(res, squareOutput);

                    this.sketchState.addBlock(component);
                    // The cache key matches the saved file name and the component path.
                    this.bitmapCache.addBitmapToCache("sketch_selfie_face.png", faceDrawable);

                    BitmapDrawable maskDrawable = new BitmapDrawable(res, mask);
                    this.bitmapCache.addBitmapToCache(this.stickerInfo.maskPath, maskDrawable);

                    faceStickerName = component.mPath;
                    sketchState.hasAlpha = true;
                }

            } catch (Exception e) {
                // Any exception is logged and dropped; finally still resets matrix and paint.
                UiLog.debug("SelfieStickerPhotoMakerTask", "drawFace", "Error processing face");
            } finally {
                matrix.reset();
                paint.reset();
            }
        }
    }

    @Override
    public Void doInBackground(Void[] params) {
        // Only logs; each later step checks the activity itself.
        if (activityRef.get() == null) {
            UiLog.info("SelfieStickerPhotoMakerTask", "doInBackground", "Activity died. Returning.");
        }

        if (useFaceDetection && activityRef.get() != null) {
            Activity context = activityRef.get();
            Resources res = context.getResources();

            // Reload bitmaps for each item: face components get their mask and body, other items
            // get their image and a shadow copy stored under mName.
            for (ImageCropItem item : sketchState.items) {
                if (item instanceof FaceComponent) {
                    FaceComponent component = (FaceComponent) item;
                    // The mask path comes from the component's ratio field.
                    String maskPath = (component).ratio.maskPath;
                    component.faceData = sketchState;
                    component.initPaints();

                    Bitmap mask = BitmapUtils.decodeFileSafely(maskPath);
                    File stringBody = new File(((StoragePathProvider) StorageManager.getInstance()).getSelfieStickersPath(), item.mPath);
                    Bitmap body = BitmapUtils.decodeFileSafely(stringBody.getAbsolutePath());

                    if (body != null) {
                        bitmapCache.addBitmapToCache(item.mPath, new BitmapDrawable(res, body));
                    }
                    bitmapCache.addBitmapToCache(maskPath, new BitmapDrawable(res, mask));
                } else {
                    // Lookup order is memory or disk cache, then the selfie sticker folder, then
                    // the app assets scaled to the item's size.
                    Bitmap cached = bitmapCache.getBitmapFromMemCacheDisk(context.getApplicationContext(), item.mPath);

                    if (cached == null) {
                        File stringBody = new File(((StoragePathProvider) StorageManager.getInstance()).getSelfieStickersPath(), item.mPath);
                        cached = BitmapUtils.decodeFileSafely(stringBody.getAbsolutePath());
                    }

                    if (cached != null) {
                        bitmapCache.addBitmapToCache(item.mPath, new BitmapDrawable(res, cached));
                        bitmapCache.addBitmapToCache(item.mName, new BitmapDrawable(res, BitmapUtils.createShadowBitmap(cached, SketchConstants.primaryColor)));
                    } else {
                        Bitmap shadowBitmap = BitmapUtils.decodeAsset(context.getApplicationContext(), item.mPath);
                        ImageSize itemSize = item.mImageInfo;

                        Bitmap output = BitmapUtils.createScaledBitmap(shadowBitmap, itemSize.width, itemSize.height, true);

                        bitmapCache.addBitmapToCache(item.mPath, new BitmapDrawable(res, output));
                        bitmapCache.addBitmapToCache(item.mName, new BitmapDrawable(res, BitmapUtils.createShadowBitmap(output, SketchConstants.primaryColor)));
                        // The asset bitmap is recycled only after the scaled copy has been made
                        // from it.
                        shadowBitmap.recycle();
                    }
                }
            }
        }

        // Photo processing needs write permission and a live activity.
        if (PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) && activityRef.get() != null) {
            ParcelFileDescriptor descriptor = null;
            try {
                // Stop if there is no source path, or if any of the body, mask or skin files is
                // missing.
                if (TextUtils.isEmpty(sketchState.sourcePath)
                        || !FileStoreUtils.assetOrFileExists(new FileStorePath(this.stickerInfo.bodyPath))
                        || !FileStoreUtils.assetOrFileExists(new FileStorePath(this.stickerInfo.maskPath))
                        || !FileStoreUtils.assetOrFileExists(new FileStorePath(this.stickerInfo.skinPath))) {
                    return null;
                }

                // Matrix and paint must exist before drawFace runs, and width and height get
                // faceScale here before drawFace applies the mask ratio.
                this.matrix = new Matrix();
                this.paint = new Paint();
                this.width = (int) (this.width * this.stickerInfo.faceScale);
                this.height = (int) (this.height * this.stickerInfo.faceScale);
                descriptor = FileConnectionProvider.INSTANCE.openFileDescriptorForFile(new File(sketchState.sourcePath), ParcelFileDescriptor.MODE_READ_ONLY);

                if (descriptor == null) {
                    UiLog.error("SelfieStickerPhotoMakerTask", "processSelfieStickerTask", "Failed to obtain file descriptor. path=" + sketchState.sourcePath);
                    return null;
                }

                FileDescriptor fileDescriptor = descriptor.getFileDescriptor();

                BitmapFactory.Options file1Ops = new BitmapFactory.Options();
                // Bounds-only decoding reads the photo dimensions without allocating pixels.
                file1Ops.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, file1Ops);

                int bwidth = file1Ops.outWidth;
                int bHeight = file1Ops.outHeight;

                Bitmap file1Scaled;

                // Photos over 1024 pixels on either side are scaled against a 1024 limit from the
                // path; smaller ones are decoded in full from the descriptor.
                if (bwidth > 1024 || bHeight > 1024) {
                    file1Scaled = BitmapUtils.scalePhotoToMaximumSize(sketchState.sourcePath, bwidth, bHeight, 1024.0F);
                } else {
                    file1Scaled = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                }

                // The descriptor is closed once decoding is done; the catch block closes it too.
                AppUtils.closeQuietly(descriptor);

                Bitmap bitmap = file1Scaled;
                Bitmap rotated = BitmapUtils.applyRotation(sketchState.sourcePath, bitmap, -1);
                rotated = BitmapUtils.rotateAndMirror(rotated, 0, false);
                // detectFace must run before drawFace so that drawFace sees faceFound and the
                // detected rectangle.
                detectFace(rotated);
                drawFace(rotated);

                // Body and skin images are saved unchanged under fixed names.
                Bitmap bodyOutput = BitmapUtils.decodeFileSafely(this.stickerInfo.bodyPath);
                saveSketchComponent(bodyOutput, "sketch_selfie_body.png");

                Bitmap skinOutput = BitmapUtils.decodeFileSafely(this.stickerInfo.skinPath);
                saveSketchComponent(skinOutput, "sketch_selfie_skin.png");

                if (rotated != null) {
                    rotated.recycle();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (OutOfMemoryError e) {
                AppUtils.closeQuietly(descriptor);
                UiLog.error("SelfieStickerPhotoMakerTask", "processSelfieStickerTask", e.toString());
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread: the body image is read by name from the selfie sticker folder
        // and laid out like the GPU image view.
        Bitmap sketch = BitmapUtils.decodeFileSafely(new File(((StoragePathProvider) StorageManager.getInstance()).getSelfieStickersPath(), "sketch_selfie_body.png")
                .getAbsolutePath());
        if (sketch != null && bodyView.get() != null && gpuImageView.get() != null) {
            bodyView.get().setLayoutParams(gpuImageView.get().getLayoutParams());
            bodyView.get().setImageBitmap(sketch);
        }

        // Positive snapshot sides replace the 1x1 starting output size.
        int snapshotWidth = sketchState.layerSnapshot.width;
        if (snapshotWidth > 0) {
            this.outputSize.width = snapshotWidth;
        }

        int snapshotHeight = sketchState.layerSnapshot.height;
        if (snapshotHeight > 0) {
            this.outputSize.height = snapshotHeight;
        }

        if (highlightLayer.get() != null) {
            highlightLayer.get().setHighlightedItem(faceStickerName);
            highlightLayer.get().setDrawEnable(true);
        }

        if (skinLayer.get() != null) {
            skinLayer.get().setDrawEnable(true);
        }

        Bitmap bitmap = BitmapUtils.decodeFileSafely(new File(((StoragePathProvider) StorageManager.getInstance()).getSelfieStickersPath(), "sketch_selfie_skin.png")
                .getAbsolutePath());
        if (bitmap != null) {
            LightingColorFilter filter;
            Paint filterPaint;
            // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable
            // bitmap.
            Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(mutableBitmap);
            // LightingColorFilter multiplies each colour channel by the saved colour and adds 1 to
            // the lowest byte, blue.
            if (sketchState.savedIndex != 0 && sketchState.savedIndex != 0) {
                filter = new LightingColorFilter(sketchState.savedIndex, 1);
                filterPaint = new Paint();
                filterPaint.setColorFilter(filter);
                canvas.drawBitmap(bitmap, 0, 0, filterPaint);
            }

            if (skinView.get() != null && gpuImageView.get() != null) {
                skinView.get().setLayoutParams(gpuImageView.get().getLayoutParams());
                skinView.get().setImageBitmap(mutableBitmap);
            }

            // The file receives the untinted decoded image; only the view shows the tint.
            saveSketchComponent(bitmap, "sketch_selfie_skin.png");
            bitmap.recycle();
        }

        // Marks the photo as loaded on the fragment held in the listener's binding.
        if (listener != null) {
            ((SelfieStickerFragment) listener.binding).photoLoaded = true;
        }
    }
}
