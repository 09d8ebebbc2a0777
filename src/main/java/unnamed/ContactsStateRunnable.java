package unnamed;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * A contacts controller message (ContactsController.updateFlag, e.g. when a shown contact was
 * deleted), run on the UI thread: the string resource is shown as a toast on the listener's
 * activity, long when longDuration is set. Nothing is shown once the activity is gone.
 */
public final class ContactsStateRunnable implements Runnable {
    public final ContactsController controller;
    public final int messageRes;
    public final boolean longDuration;

    public ContactsStateRunnable(ContactsController controller, int messageRes, boolean longDuration) {
        this.controller = controller;
        this.messageRes = messageRes;
        this.longDuration = longDuration;
    }

    @Override
    public void run() {
        FragmentActivity activity = controller.listener.getActivity();
        if (!CompatUtils.isActivityAlive(activity)) {
            return;
        }
        Toast.makeText(activity, messageRes, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
