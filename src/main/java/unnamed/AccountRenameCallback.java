/*
 * Logs the new account name once a rename request completes. The name is fixed at construction,
 * and the future passed to run is never read.
 */
package unnamed;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

public final class AccountRenameCallback implements AccountManagerCallback {

    public final String accountName;

    public AccountRenameCallback(String newAccountName) {
        this.accountName = newAccountName;
    }

    @Override
    public final void run(AccountManagerFuture accountManagerFuture) {
        UiLog.info("AccountHelper", "renameAccountApi21.renameAccount", "Account renamed to " + this.accountName);
    }

}
