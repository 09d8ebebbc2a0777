/*
 * Completes the add-account flow started by AccountAuthenticator.addAccount. One second after
 * creation, the handler callback adds a fixed-named account of the app's type with no password. It
 * then turns on automatic contacts sync for that account, reports success or error code 8 to the
 * waiting authenticator response, and finishes.
 */
package sg.caltevia.tpg4gvoice.contacts.sync;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import unnamed.UiLog;

public class AuthenticatorActivity extends AccountAuthenticatorActivity implements Handler.Callback
{
  @Override
  public boolean handleMessage(Message message)
  {
    Account account = new Account("Sample Phone Account", "sg.caltevia.tpg4gvoice");
    UiLog.debug("AccountSyncActivity", "handleMessage", "Adding account to account manager...");
    AccountManager accountManager = AccountManager.get(this);
    // addAccountExplicitly returns false when the account could not be added, for example because
    // one with the same name and type already exists.
    if (accountManager.addAccountExplicitly(account, null, null))
    {
      UiLog.info("AccountSyncActivity", "handleMessage", "Account successfully added");
      String contactsAuthority = ContactsContract.AUTHORITY;
      ContentResolver.setSyncAutomatically(account, contactsAuthority, true);
      Intent intent = new Intent();
      intent.putExtra("authAccount", account.name);
      intent.putExtra("accountType", account.type);
      // The extras use the standard account-name and account-type keys, so the framework can
      // return them to whoever asked to add the account.
      setAccountAuthenticatorResult(intent.getExtras());
      setResult(RESULT_OK, intent);
    }
    else
    {
      UiLog.warn("AccountSyncActivity", "handleMessage", "Failed to add account");
      Bundle bundle = new Bundle();
      bundle.putInt("errorCode", 8);
      bundle.putString("errorMessage", "Failed to add account");
      setAccountAuthenticatorResult(bundle);
    }

    finish();
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The Handler is bound to this activity's looper; the message value 0 is never inspected, only
    // the 1000 ms delay matters.
    new Handler(this).sendEmptyMessageDelayed(0, 1000);
  }
}
