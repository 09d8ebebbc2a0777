/*
 * Bound service that hands the account framework the authenticator's binder; onCreate builds the
 * authenticator before any onBind call reaches it.
 */
package sg.caltevia.tpg4gvoice.contacts.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationService extends Service
{
  public AccountAuthenticator accountAuthenticator;

  @Override
  public IBinder onBind(Intent intent)
  {
    return accountAuthenticator.getIBinder();
  }

  @Override
  public void onCreate()
  {
    accountAuthenticator = new AccountAuthenticator(this);
  }
}
