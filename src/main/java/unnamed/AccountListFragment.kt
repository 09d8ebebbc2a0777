package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View

/**
 * A list of accounts to pick from. A row's tag holds its Account; a click on a row
 * (ClickDispatcher2 kind 12) returns that account to the caller and closes the screen.
 */
class AccountListFragment : BaseFragment() {

    init {
        logTag = "AccountListFragment"
    }

    companion object {
        /** Returns the clicked row's account as the activity result; a row without one is ignored. */
        @JvmStatic
        fun handleItemClick(fragment: AccountListFragment, view: View) {
            val account = view.tag as? Account ?: return
            val activity = fragment.activity ?: return
            val result = Intent()
            result.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
            result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }
}
