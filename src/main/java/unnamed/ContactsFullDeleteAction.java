package unnamed;

import android.provider.ContactsContract.RawContacts;

import com.dortatra.wcl.COMLibApp;

/**
 * Deletes every raw-contact of this App's account from the Android address book, the whole-book
 * counterpart of the per-batch ContactsFullSyncTask.
 */
public final class ContactsFullDeleteAction implements Runnable {
    /**
     * It holds no state, so one shared instance serves every run.
     */
    public static final ContactsFullDeleteAction instance = new ContactsFullDeleteAction();

    @Override
    public void run() {
        final int result = ContentResolverUtils.resolverOrDefault(COMLibApp.getContext()).delete(RawContacts.CONTENT_URI, RawContacts.ACCOUNT_TYPE + "=?",
                new String[]{"sg.caltevia.tpg4gvoice"});
        UiLog.debug("AndroidContactsSyncDataSource", "deleteAllRawContacts", "" + result + " raw-contacts deleted");
    }
}
