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
   /**
    * A scan error reported to the QR scanner screen; 1 is a code whose contact cannot be read.
    */
   public ActionRunnable4(final ScanQrCodeFragment target, final int errorType) {
      this.mode = 5;
      this.target = target;
      this.value = errorType;
   }

   /**
    * A QR code state posted from a worker thread to the QR code screen (postState).
    */
   public ActionRunnable4(final MyQrCodeFragment target, final int state) {
      this.mode = 6;
      this.target = target;
      this.value = state;
   }

   /**
    * A contacts controller update (ContactsController.updateIndex): its listener takes the value
    * on the UI thread, as it takes a changed contact photo.
    */
   public ActionRunnable4(final ContactsController target, final int index) {
      this.mode = 7;
      this.target = target;
      this.value = index;
   }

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
         case 5: {
            ScanQrCodeFragment fragment = (ScanQrCodeFragment) this.target;
            // The screen may be gone by the time the error reaches the UI thread.
            if (!CompatUtils.isFragmentAlive(fragment)) return;
            if (this.value == 1) {
               // Dismissing the dialog restarts scanning (dispatchDialogAction).
               fragment.showInvalidContactDialog();
            } else {
               fragment.updateStatus(false);
               fragment.startScanning();
            }
            return;
         }
         case 6:
            ((MyQrCodeFragment) this.target).setQrState(this.value);
            return;
         case 7:
            ((ContactsController) this.target).listener.updateTimestamp(this.value);
            return;
      }
   }
}
