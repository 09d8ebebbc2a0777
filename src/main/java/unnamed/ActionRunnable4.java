package unnamed;

import com.calmetra.wmc.uicomponents.font.FontTextViewAdaptableHeight;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

/**
 * One Runnable serves several targets with an int value. Each constructor fixes a mode, and run
 * casts target back to that constructor's type.
 */
public final class ActionRunnable4 implements Runnable {
   public final int mode;
   public final Object target;
   public final int value;

   /**
    * Applies the line count to the text view after the layout pass that measured it.
    */
   public ActionRunnable4(final FontTextViewAdaptableHeight target, final int maxLines) {
      this.mode = 0;
      this.target = target;
      this.value = maxLines;
   }

   /**
    * Scrolls the gallery grid to the position of the date header the user picked.
    */
   public ActionRunnable4(final GalleryFragment target, final int position) {
      this.mode = 1;
      this.target = target;
      this.value = position;
   }

   /**
    * Shows the revoke dialogs for the revoke types that need the user: bit 1 messages, bit 2 files.
    */
   public ActionRunnable4(final BaseRevokeUIHelper target, final int revokeTypes) {
      this.mode = 2;
      this.target = target;
      this.value = revokeTypes;
   }

   /**
    * Ends a call start of the dialer: a started call (result 0) clears the number and closes the
    * dialer; any other result leaves it open with its action buttons refreshed.
    */
   public ActionRunnable4(final CallsDialerFragment target, final int callStartResult) {
      this.mode = 3;
      this.target = target;
      this.value = callStartResult;
   }

   /**
    * Takes a NAB contact's changed picture (ContactsCacheManager.queueContactPhotoUpdate): the
    * photo manager keeps the new path (none for an empty one) and loads the photo again. The
    * target is the picture's path.
    */
   public ActionRunnable4(final int contactId, final FileStorePath picturePath) {
      this.mode = 4;
      this.target = picturePath;
      this.value = contactId;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            ((FontTextViewAdaptableHeight) this.target).setMaxLines(this.value);
            return;
         case 1:
            ((GalleryFragment) this.target).galleryRecyclerView.scrollToPosition(this.value);
            return;
         case 2:
            if (Bits.intersects(this.value, 1L)) {
               ((BaseRevokeUIHelper) this.target).showRevokeUi();
            }
            if (Bits.intersects(this.value, 2L)) {
               ((BaseRevokeUIHelper) this.target).hideRevokeUi();
            }
            return;
         case 3: {
            CallsDialerFragment fragment = (CallsDialerFragment) this.target;
            if (this.value == 0) {
               fragment.clearNumber(true);
               fragment.finishDialer();
            } else {
               fragment.refreshActionButtons();
            }
            return;
         }
         case 4: {
            final FileStorePath picturePath = (FileStorePath) this.target;
            final ContactPhotoManager photoManager = ContactPhotoManager.getInstance();
            // The same rule as onContactsLoaded: only pictures with a path are remembered.
            if (FileStoreUtils.isEmptyPath(picturePath)) {
               photoManager.pathsByContactId.remove(this.value);
            } else {
               photoManager.pathsByContactId.put(this.value, picturePath);
            }
            // Drops the cached photo and thumbnail and tells the photo listeners.
            photoManager.invalidate(this.value);
            return;
         }
      }
   }
}
