/*
 * Runs one of three UI jobs, chosen by the constructor that built it, on a target object and one
 * int argument fixed at construction. Kind 0 applies a provisioning state to a ShortcutActivity,
 * but only while the activity is alive. Kind 1 moves the frame selection in a SketchFragment and
 * loads the chosen frame. Kind 2 writes a single-colour PNG background for a SelfieStickerFragment
 * and records its path and colour on that fragment's controller. run casts target back to the type
 * that matches kind.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.calmetra.wmc.imagelibrary.components.ImageSize;

import sg.caltevia.tpg4gvoice.shortcuts.ui.ShortcutActivity;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class ActivityTask implements Runnable {

  public final Object target;
  public final int arg;
  /**
   * Set only by the constructors: 0 for ShortcutActivity, 1 for SketchFragment, 2 for
   * SelfieStickerFragment, which run handles in its default branch.
   */
  public final int kind;

  public ActivityTask(SketchFragment target, int arg) {
    kind = 1;
    this.target = target;
    this.arg = arg;
  }

  public ActivityTask(SelfieStickerFragment target, int arg) {
    kind = 2;
    this.target = target;
    this.arg = arg;
  }

  public ActivityTask(ShortcutActivity target, int arg) {
    kind = 0;
    this.target = target;
    this.arg = arg;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        // Provisioning state change, applied on the UI thread
        ShortcutActivity activity = (ShortcutActivity) target;
        int state = arg;
        // When the activity is reported not alive, the state is only logged as a warning and
        // handlePendingFinalState is skipped.
        if (!CompatUtils.isActivityAlive(activity)) {
          UiLog.warn(activity.tag, "onProvisioningStateChanged.runOnUiThread", "Invalid activity state");
        } else {
          activity.handlePendingFinalState(state);
        }
        return;
      case 1:
        // Frame selection
        SketchFragment sketchFragment = (SketchFragment) target;
        int position = arg;
        sketchFragment.frameAdapter.notifyItemChanged(sketchFragment.frameAdapter.selectedPosition);
        sketchFragment.frameAdapter.notifyItemChanged(position);
        sketchFragment.frameAdapter.selectedPosition = position;
        sketchFragment.sketchController.selectedIndex = position;
        // Loads the first field of the item at the new position, after the adapter and the
        // controller both hold the new index.
        sketchFragment.loadFrame(sketchFragment.frameAdapter.items.get(position).first);
        return;
      default:
        // Writes a plain background of the given color to sketch.png
        SelfieStickerFragment stickerFragment = (SelfieStickerFragment) target;
        int color = arg;
        File storDir = new File(((StoragePathProvider) StorageManager.getInstance()).getDefaultPath());
        storDir.mkdirs();
        File photo = new File(storDir.getPath(), "sketch.png");

        // Any earlier sketch.png is removed, so the file is written fresh.
        if (photo.exists()) {
            photo.delete();
        }

        Bitmap bitmap = null;
        FileOutputStream fileout = null;
        try {
            fileout = new FileOutputStream(photo);

            ImageSize imgSize = stickerFragment.controller.layerSnapshot;
            // The bitmap takes the size of the controller's layerSnapshot. RGB_565 stores no alpha
            // channel, so only the colour's RGB part reaches the image.
            bitmap = Bitmap.createBitmap(imgSize.width, imgSize.height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileout);

        } catch (IOException e) {
            UiLog.error(stickerFragment.logTag, "createEmptyBackground.runnable", "Could not create an empty background: " + e.getMessage());
            // File.delete removes a directory only when it is empty.
            if (storDir.exists()) {
                storDir.delete();
            }
        } finally {
            AppUtils.flushAndCloseQuietly(fileout);
            // These run in finally, so the controller gets the path and colour whether the write
            // succeeded or failed.
            stickerFragment.controller.label = photo.getPath();
            stickerFragment.controller.selectedColor = color;

            // bitmap stays null when creation was never reached, so it is recycled only when it
            // exists.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
  }
}
