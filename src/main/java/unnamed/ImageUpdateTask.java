/*
 * Runs one of two UI steps for an ImagePreviewFragment, chosen by mode. Mode 0 dismisses the
 * processing dialog and hands back the camera result. Any other mode shows the image at the given
 * path.
 */
package unnamed;

public final class ImageUpdateTask implements Runnable {
   public final int mode;
   public final String imagePath;
   public final ImagePreviewFragment activity;

   public ImageUpdateTask(final ImagePreviewFragment activity, final String imagePath, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.imagePath = imagePath;
   }

   private static void setImage(final ImagePreviewFragment activity, final String imagePath) {
      // This task may run after the fragment is gone, so it logs a warning and returns instead of
      // touching its views.
      if (!CompatUtils.isFragmentAlive(activity)) {
         UiLog.warn(activity.logTag, "onActivityCreated.post", "Fragment is not available anymore!");
         return;
      }

      UiLog.debug(activity.logTag, "onActivityCreated.post", "Set image! Path=" + imagePath);
      // Converts the path to a file id through the provider cast to FileManagerImpl, and shows it
      // with null as the second argument.
      activity.showImage(((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFileId(imagePath), null);
   }

   private static void finishPhotoProcessing(final ImagePreviewFragment activity, final String imagePath) {
      WmcDialogHelper.dismissDialogs(activity, "sg.caltevia.tpg4gvoice.CAMERA_PROCESSING_PHOTO");

      // Only photo actions 1 and 3 deliver the image path as the camera result; any other value is
      // only logged.
      if (activity.photoAction == 1 || activity.photoAction == 3) {
         UiLog.debug(activity.logTag, "onSavePhotoTaskFinish.runOnUiThread", "Image processed. Finishing activity");
         SharedHelperHolder.getHelper().setCameraResult(activity, imagePath);
      } else {
         UiLog.warn(activity.logTag, "onSavePhotoTaskFinish.runOnUiThread", "Unexpected SketchPhotoAction= " + activity.photoAction);
      }

      // Reset after either branch, so a repeat run finds no pending action and only logs a
      // warning.
      activity.photoAction = -1;
   }

   @Override
   public final void run() {
      switch (mode) {
         case 0: {
            finishPhotoProcessing(activity, imagePath);
            break;
         }
         default: {
            setImage(activity, imagePath);
            break;
         }
      }
   }
}
