/*
 * Routes a loaded drawable to one of three owners. The constructor that ran stores the owner and a
 * type code, and onDrawableLoaded switches on that code to cast the owner back and deliver the
 * image.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;

public final class DrawableResultListener implements DrawableCallback {

    public final Object owner;

    public DrawableResultListener(GroupMmsChatFragment fragment) {
        this.type = 0;
        this.owner = fragment;
    }

    public DrawableResultListener(ContactProfileFragment fragment) {
        this.type = 1;
        this.owner = fragment;
    }

    public DrawableResultListener(CallNotification notification) {
        this.type = 2;
        this.owner = notification;
    }

    @Override
    public final void onDrawableLoaded(@Nullable Drawable drawable, boolean placeholder) {
        switch (type) {
            case 0: {
                GroupMmsChatFragment fragment = (GroupMmsChatFragment) owner;
                // The drawable is handed to a UiTaskRunnable that is scheduled through the
                // fragment's runOnUiThread, rather than being applied inside this callback.
                fragment.runOnUiThread(new UiTaskRunnable(fragment, drawable));
                return;
            }

            case 1: {
                ContactProfileFragment fragment = (ContactProfileFragment) owner;
                Capability[] capabilities = ContactProfileFragment.CONTACT_CAPABILITIES;
                Objects.requireNonNull(fragment);
                // Views are touched only while the fragment is alive. The avatar is clickable only
                // for a real image, not a placeholder.
                if (CompatUtils.isFragmentAlive(fragment)) {
                    fragment.avatarView.setImageDrawable(drawable);
                    fragment.avatarView.setClickable(!placeholder);
                }
                return;
            }

            // Type 2 lands here. The big icon is set before the change is announced.
            default: {
                CallNotification notification = (CallNotification) owner;
                int index = CallNotification.DEFAULT_INDEX;
                notification.setBigIconDrawable(drawable);
                notification.notifyNotificationChanged();
            }

        }
    }
    public final int type;

}
