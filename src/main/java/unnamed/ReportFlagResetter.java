/*
 * Each constant's dispatch() removes one user preference key, then notifies that key's listeners
 * with null. isAvailable() always returns false. Mode 0 clears the MMS delivery-report key. Every
 * other mode, including OTHER (2), clears the call-composer-for-video key.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Resets a stored preference and notifies its listeners.
 */
public final class ReportFlagResetter implements ActionDispatcher, CheckableAction {

   public static final ReportFlagResetter MMS_DELIVERY_REPORT = new ReportFlagResetter(0);
   public static final ReportFlagResetter CALL_COMPOSER_VIDEO = new ReportFlagResetter(1);
   public static final ReportFlagResetter OTHER = new ReportFlagResetter(2);

   public final int mode;

   public ReportFlagResetter(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean isAvailable() {
      return false;
   }

   @Override
   public final void dispatch() {
      switch (mode) {
         case 0: {
            PreferencesManager instance = PreferencesManager.getUserInstance(false);
            SharedPreferences.Editor editor = instance.getEditor();
            editor.remove("mms_delivery_report_req");
            // apply() changes the in-memory preferences at once and writes to disk in the
            // background, so listeners notified next already read the removed value.
            editor.apply();
            instance.notifyListeners("mms_delivery_report_req", null);
            break;
         }
         default: {
            PreferencesManager instance = PreferencesManager.getUserInstance(false);
            SharedPreferences.Editor editor = instance.getEditor();
            editor.remove("call_composer_for_video_calls");
            editor.apply();
            instance.notifyListeners("call_composer_for_video_calls", null);
            break;
         }
      }
   }
}
