package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Forwards contact changes to the listener, which the cast in onChange requires to be an
 * AndroidAddressBookEventsManager.
 */
public class AddressBookObserver extends ContentObserver {

    public ContentResolver mContentResolver;

    public boolean mIsRegistered = false;

    public ContactsChangeListener mCallback;

    public AddressBookObserver(ContactsChangeListener callback) {
        // The main-looper handler makes onChange run on the UI thread.
        super(new Handler(Looper.getMainLooper()));
        if (WmcApplication.initialized) {
        }
        mContentResolver = COMLibApp.getContext().getContentResolver();
        mCallback = callback;
    }

    public void stopMonitoring() {
        // Calls while not registered do nothing, so repeated stops are harmless.
        if (!mIsRegistered) {
            return;
        }

       UiLog.debug("AndroidAddressBookObserver", "stopAddressBookMonitoring", "Stopping Address Book monitoring");

        mContentResolver.unregisterContentObserver(this);
        mIsRegistered = false;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        AndroidAddressBookEventsManager addressBookEventsManager = (AndroidAddressBookEventsManager) mCallback;

        // Changes are forwarded only while READ_CONTACTS is granted. Otherwise they are dropped
        // without notice.
        if (PermissionUtils.hasPermissions(Manifest.permission.READ_CONTACTS))
        {
            UiLog.debug("AndroidAddressBookEventsManager", "onUpdate", "");
            addressBookEventsManager.observerHandler.scheduleAddressBookCheck();
        }
    }

    public interface ContactsChangeListener
    {
        /**
         * A contact was deleted from the address book. Listeners that keep no per-contact state
         * have nothing to drop, so the default ignores it.
         */
        default void onContactRemoved(long contactId) {
        }
    }
}
