/*
 * Loads an image file off the UI thread into a GPUImageView while a non-cancelable progress dialog
 * is shown, and queues at most one follow-up task. onPreExecute shows the dialog and sets the
 * shared running flag. doInBackground decodes the file at the smaller side of the target size and
 * applies its EXIF rotation. onPostExecute sets the bitmap on the view if the view still exists.
 * Completion and both cancel callbacks dismiss the dialog by the same tag and call handleTaskEnd,
 * which clears running and starts the task stored in the static nextTask slot.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.components.ImageSize;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import com.calmetra.wmc.imagelibrary.gpuimage.GPUImageView;

import java.lang.ref.WeakReference;

import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public class BitmapLoadTask2 extends AsyncTask<Void, Void, Bitmap> {
    public final BaseFragment owner;
    /**
     * Held weakly so a task that outlives its screen doesn't keep the view alive; onPostExecute
     * skips the image once the view has been collected.
     */
    public WeakReference<GPUImageView> imageViewRef;
    public ImageEditState request;
    public String filePath;
    /**
     * Target width and height come from the request's layerSnapshot size; doInBackground uses them
     * both for the reduce test and for the decode size.
     */
    public int targetWidth;
    public int targetHeight;
    public TaskCompleteListener listener;
    /**
     * Static, so every instance shares this single slot for the task to run after the current one
     * ends; a new assignment replaces any task already waiting there.
     */
    public static BitmapLoadTask2 nextTask;
    /**
     * Static flag set in onPreExecute and cleared in handleTaskEnd, so it tells whether any
     * instance is between those two calls.
     */
    public static boolean running;

    public BitmapLoadTask2(@NonNull BaseFragment owner, @NonNull ImageEditState request, @NonNull GPUImageView imageView, TaskCompleteListener listener) {
        super();

        this.imageViewRef = new WeakReference<>(imageView);
        this.filePath = request.sourcePath;
        this.request = request;
        this.owner = owner;
        this.listener = listener;

        ImageSize desiredSize = request.layerSnapshot;
        this.targetWidth = desiredSize.width;
        this.targetHeight = desiredSize.height;
    }

    @Override
    public void onPreExecute() {
        running = true;
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SKETCH_PROCESSING_IMAGE");
        builder.cancelable = false;
        ProgressTextBuilder bottomView = new ProgressTextBuilder();
        bottomView.setTextRes(2131887369);
        builder.setBottomViewType(bottomView);
        builder.show(this.owner);
    }

    @Override
    public Bitmap doInBackground(Void[] voids) {
        // Without a path there is nothing to decode, and onPostExecute leaves the view as it is.
        if (this.filePath == null) {
            return null;
        }
        Bitmap modified = null;
        if (this.request!=null&&this.request.hasSelection()) {
            boolean reduce = false;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            int inWidth = options.outWidth;
            int inHeight = options.outHeight;

            int outWidth;
            int outHeight;

            outWidth = inWidth;
            outHeight = inHeight;

            if (inWidth > targetWidth && inHeight > targetHeight) {
                // decrease size only when both sides are larger
                reduce = true;
            }

            WeakReference<Bitmap> reduced;
            if (reduce) {
                // Example: with a target of 800x600 and a 4000x3000 source, both sides are larger,
                // so the size is reduced, and this branch gives 600*4000/3000 = 800 by 600;
                // multiplying before dividing keeps the integer ratio from truncating early.
                if (inWidth > inHeight) {
                    // keep the target height, scale the width proportionally
                    outWidth = targetHeight * outWidth / outHeight;
                    outHeight = targetHeight;
                } else {
                    // keep the target width, scale the height proportionally
                    outHeight = targetWidth * outHeight / outWidth;
                    outWidth = targetWidth;
                }
                reduced = new WeakReference<>(
                        BitmapUtils.decodeScaled(this.filePath, outWidth, outHeight));

                reduced = new WeakReference<>(
                        BitmapUtils.scaleCenterCrop(reduced.get(), outHeight, outWidth));
            } else {
                reduced = new WeakReference<>(
                        BitmapUtils.decodeScaled(this.filePath, inWidth, inHeight));

                reduced = new WeakReference<>(
                        BitmapUtils.scaleCenterCrop(reduced.get(), targetHeight, targetWidth));
            }

            WeakReference<Bitmap> temp;
            temp = new WeakReference<>(
                    BitmapUtils.applyRotation(filePath, reduced.get(), -1));

            // A null rotated bitmap ends the task with a null result, so no image is set;
            // otherwise the bitmap is recycled here and not used again.
            if (temp.get()==null){
                return modified;
            } else {
                temp.get().recycle();
            }
        }

        // Both decode sides use the smaller target side, so an 1080x720 target asks decodeScaled
        // for 720x720.
        int windowWidth = Math.min(targetWidth, targetHeight);

        String imagePath = this.filePath;
        int modelSize = windowWidth;
        int rotation = BitmapUtils.getExifRotation(imagePath);

        Bitmap crop;
        try {
            crop = BitmapUtils.decodeScaled(imagePath, modelSize, modelSize);
        } catch (OutOfMemoryError error) {
            UiLog.error("BitmapUtils", "decodeBitmap", "out of memory" + error.getMessage());
            //if we don't have enough memory to create the bitmap
            return null;
        }
        modified = BitmapUtils.applyRotation(imagePath, crop, rotation);

        if (modified != null) {
            if (MediaTypes.isGifFile(filePath)) {
                modified = BitmapUtils.createScaledBitmap(modified, modified.getWidth(), modified.getHeight(), true);
            }
        }
        return modified;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        // A null result or a collected view both skip setting the image, but the listener, the
        // dialog dismissal and the task hand-off below still run.
        if (result!=null && imageViewRef.get() !=null) {
                imageViewRef.get().setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                imageViewRef.get().setImage(result);
        }

        if (this.listener != null) {
            this.listener.onComplete();
        }
        WmcDialogHelper.dismissDialogs(this.owner, "sg.caltevia.tpg4gvoice.SKETCH_PROCESSING_IMAGE");

        handleTaskEnd();
    }

    @Override
    public void onCancelled() {
        WmcDialogHelper.dismissDialogs(this.owner, "sg.caltevia.tpg4gvoice.SKETCH_PROCESSING_IMAGE");
        handleTaskEnd();
    }

    /**
     * Overridden without calling super, so this variant does the dismissal and hand-off itself
     * instead of going through onCancelled().
     */
    @Override
    public void onCancelled(Bitmap bitmap) {
        WmcDialogHelper.dismissDialogs(this.owner, "sg.caltevia.tpg4gvoice.SKETCH_PROCESSING_IMAGE");
        handleTaskEnd();
    }

    public final void handleTaskEnd(){
        DebugLog.debugWithFlag(new StringBuilder().append("next task is null:"), nextTask == null, "BitmapTaskLoad", "handleTaskEnd");

        running = false;
        // The queued task is started from the main thread, where onPostExecute and onCancelled
        // run, and the slot is then cleared so that task starts only once.
        if (nextTask != null) {
            nextTask.execute();
            nextTask = null;
        }
    }

}
