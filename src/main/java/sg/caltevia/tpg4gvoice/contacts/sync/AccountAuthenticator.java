/*
 * Implements the Android account authenticator for the app's own account type. addAccount rejects
 * any other type with error code 7 and, when an account of this type already exists and a positive
 * first_valid_configuration value is stored, posts a runnable to the main thread and returns error
 * code 4. In every other case, including a failed or skipped check, it returns an Intent that
 * makes the account framework start AuthenticatorActivity, which does the actual adding. The other
 * authenticator callbacks only log a trace and return null.
 */
package sg.caltevia.tpg4gvoice.contacts.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.DispatchRunnable6;
import unnamed.PreferencesManager;
import unnamed.UiLog;
import unnamed.PermissionUtils;
import unnamed.ThreadManager;
import unnamed.WmcTask;

public class AccountAuthenticator extends AbstractAccountAuthenticator
{
  public final Context context;

  public AccountAuthenticator(Context context)
  {
    super(context);
    this.context = context;
    UiLog.debug("Authenticator", "Authenticator", "Account authenticator created");
  }

  @Override
  public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String tokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException
  {
    UiLog.debug("Authenticator", "addAccount", "accountType=" + accountType + " | tokenType=" + tokenType);
    // The account type string must match exactly; the same string is used for the lookup below and
    // by AuthenticatorActivity when it creates the account.
    if (!"sg.caltevia.tpg4gvoice".equals(accountType))
    {
      UiLog.error("Authenticator", "addAccount", "Invalid account type!");
      Bundle bundle4 = new Bundle();
      bundle4.putInt("errorCode", 7);
      bundle4.putString("errorMessage", "Invalid account type");
      return bundle4;
    }
    // Any exception during the duplicate check is only logged, so control falls through to
    // launching the activity rather than failing the request.
    try
    {
      if (context != null)
      {
        // Without GET_ACCOUNTS the duplicate check is skipped entirely and a new account is
        // offered even if one may already exist.
        if (PermissionUtils.hasPermissions("android.permission.GET_ACCOUNTS"))
        {
          AccountManager accountManager = AccountManager.get(context);
          // Both conditions are needed: an existing account whose first_valid_configuration is
          // still 0 (the default) is not treated as a duplicate, so setup can be repeated.
          if (accountManager.getAccountsByType("sg.caltevia.tpg4gvoice").length != 0
              && PreferencesManager.getUserInstance(true).getLong("first_valid_configuration", 0L) > 0L)
          {
            UiLog.info("Authenticator", "addAccount", "Account already created");
            // The runnable receives this authenticator and is run through ThreadManager as a task
            // flagged to execute on the main thread, while the error bundle is returned at once.
            DispatchRunnable6 accountExistsRunnable = new DispatchRunnable6(this);
            WmcTask.Builder builder = new WmcTask.Builder("Authenticator".concat(".runOnUiThread"));
            builder.onMainThread = true;
            builder.setRunnable(accountExistsRunnable);
            ThreadManager.executeTask(builder.build());
            Bundle bundle2 = new Bundle();
            bundle2.putInt("errorCode", 4);
            bundle2.putString("errorMessage", "Account already created");
            return bundle2;
          }
        }
        else
        {
          UiLog.warn("Authenticator", "addAccount", "Contact permissions were not granted yet");
        }
      }
    }
    catch (Exception e)
    {
      UiLog.error("Authenticator", "addAccount", "unable to check if account is already added");
    }

    Intent intent = new Intent(context, AuthenticatorActivity.class);
    // The response travels under the framework's authenticator-response key, so the
    // AccountAuthenticatorActivity superclass can later deliver its result to the caller.
    intent.putExtra("accountAuthenticatorResponse", response);
    Bundle bundle3 = new Bundle();
    // A bundle holding only an "intent" entry tells AccountManager to start that activity instead
    // of treating the call as finished.
    bundle3.putParcelable("intent", intent);
    return bundle3;
  }

  /**
   * Like the callbacks after it, this only logs and returns null.
   */
  @Override
  public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException
  {
    UiLog.trace("Authenticator", "confirmCredentials", "");
    return null;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
  {
    UiLog.trace("Authenticator", "editProperties", "");
    return null;
  }

  @Override
  public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException
  {
    UiLog.trace("Authenticator", "getAuthToken", "");
    return null;
  }

  @Override
  public String getAuthTokenLabel(String authTokenType)
  {
    UiLog.trace("Authenticator", "getAuthTokenLabel", "");
    return null;
  }

  @Override
  public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException
  {
    UiLog.trace("Authenticator", "hasFeatures", "");
    return null;
  }

  @Override
  public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException
  {
    UiLog.trace("Authenticator", "updateCredentials", "");
    return null;
  }
}
