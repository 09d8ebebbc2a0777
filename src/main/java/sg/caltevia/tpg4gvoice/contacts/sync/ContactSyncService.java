/*
 * Bound service that creates the contact sync adapter in onCreate and hands its binder to the sync
 * framework when bound.
 */
package sg.caltevia.tpg4gvoice.contacts.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ContactSyncAdapter;

public class ContactSyncService extends Service
{
  public ContactSyncAdapter syncAdapter;

  @Override
  public IBinder onBind(Intent intent)
  {
    return syncAdapter.getSyncAdapterBinder();
  }

  @Override
  public void onCreate()
  {
    syncAdapter = new ContactSyncAdapter(this);
  }
}
