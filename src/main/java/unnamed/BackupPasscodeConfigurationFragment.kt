/*
 * Lets the user set a 4-digit backup passcode, or remove it, and hands the outcome back to the
 * calling activity. The overrides supply the base class with its titles, PIN length and
 * confirmation timeout. Two paths end in returnResult: a confirmed passcode, or the remove menu
 * item, which sends an empty string. Either way the activity gets RESULT_OK with the code in the
 * extra and then finishes.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import sg.caltevia.tpg4gvoice.R

/**
 * Implements the toolbar menu listener itself, so onActivityCreated can register this fragment on
 * the toolbar.
 */
class BackupPasscodeConfigurationFragment : PasscodeFragment(), Toolbar.OnMenuItemClickListener {
    companion object {
        const val DEFAULT_INDEX: Int = 0

        /**
         * intent with backup passcode configuration defined passcode, an empty string if none
         */
        const val EXTRA_BACKUP_PASSCODE_CONFIGURATION_DEFINED_PASSCODE = "sg.caltevia.tpg4gvoiceintent.extra.EXTRA_BACKUP_PASSCODE_CONFIGURATION_DEFINED_PASSCODE"
    }
    
    /**
     * The log calls in onMenuItemClick use this tag.
     */
    init {
        logTag = "BackupPasscodeConfigurationFragment"
    }
    
    override fun getEnterTitleRes(): Int {
        return R.string.action_backup_passcode_config_enter_title
    }

    override fun getConfirmTitleRes(): Int {
        return R.string.action_backup_passcode_config_confirm_title
    }

    override fun getSuccessTitleRes(): Int {
        return R.string.action_backup_passcode_config_confirmed_title
    }

    /**
     * The backup passcode is always 4 characters long.
     */
    override fun getPinLength(): Int {
        return 4
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar = binding.toolbar
        // set the popup menu
        toolbar.inflateMenu(R.menu.fragment_menu)
        toolbar.setOnMenuItemClickListener(this)
        // set title and toolbar back button listener
        toolbar.setTitle(R.string.action_backup_passcode_configuration)
        toolbar.setBackActionIcon(0)
        toolbar.setNavigationOnClickListener(ClickDispatcher5(this))
    }

    /**
     * Returns false and does nothing if the fragment is no longer alive. The remove item is the
     * only item handled, and only it returns true.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        when (item.itemId) {
            R.id.action_remove_backup_passcode -> {
                // An empty code means that no backup passcode is defined, as the extra's own
                // comment says.
                returnResult("")
                return true
            }
        }
        UiLog.warn(logTag, "onMenuItemClick", "Invalid item!")
        return false
    }

    /**
     * 60 × 1000 = 60000 ms.
     */
    override fun getConfirmTimeoutMillis(): Long {
        return 60 * DateUtils.SECOND_IN_MILLIS
    }

    override fun onPasscodeConfirmed(passcode: String) {
        returnResult(passcode)
    }

    /**
     * Returns the result
     */
    fun returnResult(code: String?) {
        // now exit with backup passcode configured
        val data = Intent()
        data.putExtra(EXTRA_BACKUP_PASSCODE_CONFIGURATION_DEFINED_PASSCODE, code)
        // The `!!` throws if the fragment is detached. The result must be set before finish() so
        // that the caller receives it.
        activity!!.setResult(Activity.RESULT_OK, data)
        activity!!.finish()
    }
}
