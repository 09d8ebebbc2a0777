package unnamed;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

/**
 * Logs that the account rename finished once the old account was removed.
 */
public final class RenameAccountCallback implements AccountManagerCallback {

    /**
     * Holds no state, so one shared instance serves every rename. The future is not read.
     */
    public static final RenameAccountCallback INSTANCE = new RenameAccountCallback();

    @Override
    public void run(AccountManagerFuture future) {
        UiLog.debug("AccountHelper", "renameAccountApi19.removeAccount", "Account renamed!");
    }
}
