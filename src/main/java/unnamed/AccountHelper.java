package unnamed;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

/**
 * A helper class to manage the app's contacts account
 */
public abstract class AccountHelper {

  /**
   * The value string of the account
   */
  private static final String ACCOUNT_NAME = "Example 4G voice";

  /**
   * The account type for the account.
   */
  private static final String ACCOUNT_TYPE = "sg.caltevia.tpg4gvoice";

  /**
   * The account created for the account
   */
  @NonNull public static final Account ACCOUNT = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);

  /**
   * Adds the contact account to the contact application, if it didn't exist before.
   * <p>
   *
   * @return {@code true} if the account was added, {@code false} otherwise
   */
  public static boolean createAccount(@NonNull AccountManager accountManager) {

    // This returns false when an account with this name and type already exists or cannot be
    // added. No password or user data is stored.
    if (accountManager.addAccountExplicitly(ACCOUNT, null, null)) {

      UiLog.debug("AccountHelper", "createAccount", "Account created");
      // Automatic contacts sync is enabled only for a newly created account.
      ContentResolver.setSyncAutomatically(ACCOUNT, ContactsContract.AUTHORITY, true);
      LogHelper.log("enabled? ", ContentResolver.getSyncAutomatically(AccountHelper.ACCOUNT, ContactsContract.AUTHORITY), "AccountHelper", "checkSyncStatus");

      return true;
    }

    UiLog.warn("AccountHelper", "createAccount", "Account could not be created");
    return false;
  }

  /**
   * Checks if the account exists in the contact application. If it does not exits, it will be created.
   *
   * @return true if the account was created.
   */
  public static boolean ensureAccountExists() {

    //  the account lookup requires the GET_ACCOUNTS permission
    if (!PermissionUtils.hasPermissions(Manifest.permission.GET_ACCOUNTS)) {
      UiLog.warn("AccountHelper", "ensureAccountExists", "Contact permissions were not granted yet");
      return false;
    }

    final AccountManager accountManager = AccountManager.get(COMLibApp.getContext());

    // Only the first account of this type is checked; any others are left as they are.
    final Account accounts[] = accountManager.getAccountsByType(ACCOUNT_TYPE);

    if (accounts.length > 0) {
      final Account account = accounts[0];

      if (!ACCOUNT_NAME.equals(account.name)) {
        // account name was changed. update old account name
        UiLog.debug("AccountHelper", "ensureAccountExists", "Account name changed. Updating old account name");

        // A rename counts as a change and returns true. An existing account with the expected name
        // returns false.
        renameAccount(accountManager, account, ACCOUNT_NAME);
        return true;
      } else {
        UiLog.debug("AccountHelper", "ensureAccountExists", "Account already exists");
        return false;
      }
    }

    return createAccount(accountManager);
  }

  private static void renameAccount(@NonNull final AccountManager manager,
                                    @NonNull final Account currentAccount,
                                    @NonNull final String newAccountName) {

    UiLog.debug("AccountHelper", "renameAccount", "currentName=" + currentAccount.name + ", newName=" + newAccountName);

    try {
      // AccountManager.renameAccount is only available from API 21.
      if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
        final AccountRenameCallback callback = new AccountRenameCallback(newAccountName);
        manager.renameAccount(currentAccount, newAccountName, callback, null);
      } else {
        if (!PermissionUtils.hasPermissions("android.permission.MANAGE_ACCOUNTS")) {
          UiLog.debug("AccountHelper", "renameAccountApi19", "Permission not available!");
          return;
        }
        //  without a rename operation: remove the current account and add a new one with the new account name
        manager.removeAccount(currentAccount, RenameAccountCallback.INSTANCE, null);
        createAccount(manager);
      }
    } catch (final Exception e) {
      // Every failure is reported and swallowed, so callers never see an exception from a rename.
      UiLog.logAssertException(new RuntimeException(e));
    }
  }
}
