/*
 * Contacts sync adapter whose sync pass only writes a debug log entry; no account or provider data
 * is read or changed.
 */
package unnamed;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

public class ContactSyncAdapter extends AbstractThreadedSyncAdapter {
    public ContactSyncAdapter(Context context) {
        // With autoInitialize true, requests carrying the initialize extra are handled by the
        // framework class, which marks the account syncable instead of calling onPerformSync.
        super(context, true);
        UiLog.debug("ContactSyncAdapter", "ContactSyncAdapter", "adapter created");
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        UiLog.debug("ContactSyncAdapter", "onPerformSync", "Synchronizing contacts called");
    }
}
