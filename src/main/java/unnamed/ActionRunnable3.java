/*
 * Carries one of ten small UI or settings actions in a single Runnable. Each constructor overload
 * stores a fixed mode number and the object the action works on. run() switches on that mode,
 * casts the stored target back to the type that constructor took, and calls one static helper. The
 * mode and the target's type must stay paired; a mismatch would throw ClassCastException inside
 * run(). Mode 3 ignores its target and works only on the shared peer settings.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.ConversationId;

import java.util.List;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.wizards.welcomewizard.pages.WelcomeWizardNabPageFragment;

public final class ActionRunnable3 implements Runnable {
   /**
    * Selects the branch in run(); it is final and set only by the constructors, so it always holds
    * a value from 0 to 9.
    */
   public final int mode;
   /**
    * Kept as a plain Object, so its real type is known only through mode; for mode 3 it is stored
    * but never read.
    */
   public final Object target;

   public ActionRunnable3(final StickerManagerImpl target) {
      this.mode = 7;
      this.target = target;
   }

   public ActionRunnable3(final StoreCategoryFragment target) {
      this.mode = 8;
      this.target = target;
   }

   public ActionRunnable3(final View target) {
      this.mode = 6;
      this.target = target;
   }

   public ActionRunnable3(final SketchFragment target) {
      this.mode = 5;
      this.target = target;
   }

   public ActionRunnable3(final ManageSimCardsFragment target) {
      this.mode = 4;
      this.target = target;
   }

   public ActionRunnable3(final ScanQrCodeFragment target) {
      this.mode = 2;
      this.target = target;
   }

   public ActionRunnable3(final MyQrCodeFragment target) {
      this.mode = 1;
      this.target = target;
   }

   public ActionRunnable3(final SettingsInitializer target) {
      this.mode = 3;
      this.target = target;
   }

   public ActionRunnable3(final CameraScannerFragment target) {
      this.mode = 0;
      this.target = target;
   }

   public ActionRunnable3(final WelcomeWizardNabPageFragment target) {
      this.mode = 9;
      this.target = target;
   }

   private static void updateContacts(final WelcomeWizardNabPageFragment target) {
      target.updateContactsUi();
   }

   private static void showSketchControls(final SketchFragment target) {
      // Cancels every pending callback and message on the fragment's handler (a null token matches
      // all) before changing the toolbars, so nothing queued earlier can run afterwards and
      // override this state.
      target.handler.removeCallbacksAndMessages(null);
      target.setToolbarsVisible(false, true);

      target.animateViewVisibility(target.binding.quickShareItem, true, true);
   }

   private static void populateSims(final ManageSimCardsFragment target) {
      target.populateSimSlots();
   }

   private static void dispatchScan(final ScanQrCodeFragment target) {
      // Passes the work to the UI thread through runOnUiThread, so DispatchRunnable6 runs there
      // whatever thread executes this runnable.
      target.runOnUiThread(new DispatchRunnable6(target));
   }

   private static void resubscribe(final StickerManagerImpl target) {
      // The cast to the implementation class gives direct access to its listeners list.
      ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
      // Takes the sticker manager off the listeners before subscribeCOMLibEvents runs again; if it
      // is not in the list, this step does nothing.
      if (controlManager.listeners.contains(target)) {
         controlManager.listeners.remove(target);
      }

      target.subscribeCOMLibEvents();
   }

   private static void showKeyboard(final View target) {
      SoftKeyboardUtils.showKeyboard(target);
   }

   private static void clearPeerRingtones() {
      PeerSettings2 peerSettings = PeerSettingsManager.getInstance();
      // Removes the custom alert ringtone setting from each peer that has one, passing
      // ResetSettingTask.FALLBACK_RESET. It returns the conversation ids it cleared; their count
      // is only logged.
      List<ConversationId> peersClearedOfRingtones = ((PeerSettingsManagerImpl) peerSettings).removeSettingByPeer("preference_uri_custom_alert_ringtone", ResetSettingTask.FALLBACK_RESET);
      int clearedRingtoneCount = peersClearedOfRingtones.size();
      UiLog.debug("SettingsInitializerImpl", "setSettingNotificationsRingtone.setResetSettingListener.runnable",
            "Removed " + clearedRingtoneCount + " ringtones from general conversations");
      // Notification channels exist only from API level 26. The conversations' channels are
      // therefore deleted only there, and only when at least one ringtone was removed.
      if (CompatUtils.isSdkAtLeast(26) && !peersClearedOfRingtones.isEmpty()) {
         NotificationChannelUtils.deleteConversationsNotificationChannel(peersClearedOfRingtones);
      }
   }

   private static void saveQrCode(final MyQrCodeFragment target) {
      // The image is saved on whatever thread runs this task. The boolean result then goes to a
      // SnackbarRunnable (mode 0) posted to the UI thread.
      boolean result = target.saveQrCodeImage();
      target.runOnUiThread(new SnackbarRunnable(target, result, 0));
   }

   private static void scheduleResume(final CameraScannerFragment target) {
      // Delays the scanner's resumeTask by 1000 ms on the barcode view instead of running it at
      // once.
      target.barcodeView.postDelayed(target.resumeTask, 1000L);
   }

   private static void updateToolbarTitle(final StoreCategoryFragment target) {
      target.toolbar.setTitle(target.categoryName);
   }

   @Override
   public final void run() {
      switch (mode) {
         case 0: {
            scheduleResume((CameraScannerFragment) target);
            break;
         }
         case 1: {
            saveQrCode((MyQrCodeFragment) target);
            break;
         }
         case 2: {
            dispatchScan((ScanQrCodeFragment) target);
            break;
         }
         case 3: {
            clearPeerRingtones();
            break;
         }
         case 4: {
            populateSims((ManageSimCardsFragment) target);
            break;
         }
         case 5: {
            showSketchControls((SketchFragment) target);
            break;
         }
         case 6: {
            showKeyboard((View) target);
            break;
         }
         case 7: {
            resubscribe((StickerManagerImpl) target);
            break;
         }
         case 8: {
            updateToolbarTitle((StoreCategoryFragment) target);
            break;
         }
         // Mode 9 lands here. Any value not matched above is also treated as the welcome wizard
         // page.
         default: {
            updateContacts((WelcomeWizardNabPageFragment) target);
            break;
         }
      }
   }
}
