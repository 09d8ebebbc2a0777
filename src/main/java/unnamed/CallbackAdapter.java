/*
 * Sends a loaded drawable to one of two receivers, chosen by kind. The constructor that takes a
 * ContactProfileFragment sets kind to 0 and the one that takes a SinglePeerChatNotification sets
 * it to 1, and onDrawableLoaded casts target back to match.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;

public final class CallbackAdapter implements DrawableCallback {
   public final int kind;
   public final Object target;

   @Override
   public final void onDrawableLoaded(Drawable drawable, boolean fromCache) {
      // Any kind other than 0 falls to the notification branch, so target must then be a
      // SinglePeerChatNotification or the cast throws.
      switch (this.kind) {
         case 0: {
            ContactProfileFragment fragment = (ContactProfileFragment) this.target;
            fragment.toolbar.setLogo(drawable);
            View logoView = fragment.toolbar.getLogoView();
            if (logoView != null) {
               // Visibility follows the fragment's showLogo flag; a missing logo view is reported
               // rather than thrown.
               logoView.setVisibility(fragment.showLogo ? View.VISIBLE : View.GONE);
            } else {
               UiLog.logAssertException(new RuntimeException("Toolbar avatar not available"));
            }
            return;
         }
         default: {
            SinglePeerChatNotification notification = (SinglePeerChatNotification) this.target;
            String tag = SinglePeerChatNotification.TAG;
            notification.setBigIconDrawable(drawable);
            notification.notifyNotificationChanged();
            return;
         }
      }
   }

   public CallbackAdapter(ContactProfileFragment fragment) {
      this.kind = 0;
      this.target = fragment;
   }

   public CallbackAdapter(SinglePeerChatNotification notification) {
      this.kind = 1;
      this.target = notification;
   }
}
