/*
 * Drives an onboarding screen with one input field whose title text, colors and shake animation
 * follow errorState, which is saved and restored with the instance state. Between onResume and
 * onPause the activity is registered with ControlManagerImpl as a state listener, and state
 * changes arrive through onStateChanged2. A Valid state closes the screen, while ErrorDBCrypt
 * posts UiTaskRunnable2 to the UI thread. Confirming the discard dialog releases the core and
 * wipes the databases and preferences, keeping only the saved version code. It then initializes
 * ControlManagerImpl again.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.COMLibCore

import java.io.File

import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

import unnamed.BundleParcel
import unnamed.DatabaseUrlTextWatcher
import unnamed.DialogLayoutBinding
import unnamed.ClickHandler
import unnamed.ClickHandler4
import unnamed.MessageViewClickListener
import unnamed.PreferencesManager
import unnamed.StateListener
import unnamed.StoragePaths
import unnamed.UiLog
import unnamed.UiTaskRunnable2
import unnamed.VersionStore

/**
 * Onboarding screen that follows the COMLib initialization state and, on a confirmed
 * discard, resets COMLib, deletes all databases and shared preferences.
 */
class DatabaseConfigurationActivity : BaseActivity(), StateListener {

    /**
     * The renamed setter keeps the generated JVM method apart from setErrorState(Boolean) below,
     * whose signature would otherwise clash with it.
     */
    @set:JvmName("assignErrorState")
    var errorState = false
    /**
     * Set to true by ErrorAnimationListener when the shake ends; nothing here resets it.
     */
    var animationEnded = false

    /**
     * Loaded on the first error; its listener clears the input field when the shake ends.
     */
    val shakeAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            R.anim.shake
        ).apply {
            setAnimationListener(ErrorAnimationListener(this@DatabaseConfigurationActivity))
        }
    }

    lateinit var binding: DialogLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUiElements()
    }

    private fun setupUiElements() {
        binding.inputField.addTextChangedListener(DatabaseUrlTextWatcher(this))
        binding.firstButton.setOnClickListener(ClickHandler4(this))
        binding.secondButton.setOnClickListener(ClickHandler(this))
        binding.messageView.setOnClickListener(MessageViewClickListener(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that a recreated screen can show the error again.
        outState.putBoolean("bundle_current_error_state", errorState)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val hadError = savedInstanceState.getBoolean("bundle_current_error_state", false)
        // After recreation errorState is still false, so a true value passes the early return and
        // the colors and text are applied again.
        setErrorState(hadError)
    }

    /**
     * Sets the error state
     *
     * @param error the error state
     */
    fun setErrorState(error: Boolean) {
        // Vibration and shake run on every call with true, even when the screen is already in
        // error, because they come before the no-change check.
        if (error) {
            AppUtils.vibrate()
            binding.inputField.startAnimation(shakeAnimation)
        }
        if (errorState == error) {
            return
        }
        errorState = error
        var textColor: Int
        var textMessage: Int
        var editTextColor: Int
        if (error) {
            textColor = R.attr.colorOnboardingError
            textMessage = R.string.onboarding_url_error
            editTextColor = R.attr.colorOnboardingError
            // Only the error branch touches firstButton; the other branch leaves it as it is.
            binding.firstButton.isEnabled = false
        } else {
            textColor = R.attr.colorOnboardingTextSecondary
            textMessage = R.string.onboarding_url
            editTextColor = R.attr.colorPrimary
        }

        // The attributes are first mapped to resource ids through AttributeManager, so from here
        // textColor and editTextColor hold ARGB values instead of attribute ids.
        textColor = ContextCompat.getColor(this, AttributeManager.INSTANCE.getResourceId(textColor))
        editTextColor = ContextCompat.getColor(this, AttributeManager.INSTANCE.getResourceId(editTextColor))

        binding.titleView.apply {
            setTextColor(textColor)
            setText(textMessage)
        }
        binding.inputField.setTextColor(editTextColor)
    }

    override fun onResume() {
        super.onResume()
        (ControlManager.getInstance() as ControlManagerImpl).apply {
            // The contains check keeps the activity registered only once across repeated resumes.
            if (!stateListeners.contains(this@DatabaseConfigurationActivity)) {
                stateListeners.add(this@DatabaseConfigurationActivity)
            }
        }
    }

    override fun onPause() {
        (ControlManager.getInstance() as ControlManagerImpl).apply {
            // Removed before super.onPause, so no state callbacks reach a paused screen.
            stateListeners.remove(this@DatabaseConfigurationActivity)
        }
        super.onPause()
    }

    /**
     * Called on a worker thread, so UI work is posted with runOnUiThread.
     */
    @WorkerThread
    override fun onStateChanged2(state: COMLibCore.State) {
        when (state) {
            COMLibCore.State.Valid -> {
                UiLog.debug(tag, "onInitializationState", "Decrypt successful")
                // The databases are readable again (or discarded): the app goes on under this screen.
                runOnUiThread { finish() }
            }
            COMLibCore.State.ErrorDBCrypt -> {
                UiLog.warn(tag, "onInitializationState", "Decrypt failed")
                runOnUiThread(
                    UiTaskRunnable2(this)
                )
            }
            else -> {
                // Any other state is only logged as an assertion exception, and the screen stays
                // open.
                UiLog.logAssertException(RuntimeException("Failed to initialize Comlib. Error=$state"))
            }
        }
    }

    override fun processDialogResult(id: String, actionId: String, data: BundleParcel): Boolean {
        // Only the destructive action of the discard confirmation wipes data; every dialog result
        // is still passed to the base class.
        if (id == "sg.caltevia.tpg4gvoice.CONFIRM_DISCARD" &&
            actionId == "com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE"
        ) {
            UiLog.debug(tag, "processDestructiveAction", "Deleting account")
            // Disabled before the wipe so that the buttons cannot act while it runs.
            setButtonsEnabled(false)
            UiLog.debug(tag,
                "resetComlibCore",
                "Resetting comlib core"
            )
            // The core is detached from COMLibApp, then released, before its databases are
            // deleted.
            val comLibCoreInstance = COMLibApp.comLibCoreInstance()
            COMLibApp.comLibCoreInstance(null)
            comLibCoreInstance.release()

            UiLog.debug(tag,
                "deleteDbs",
                "Deleting all databases"
            )
            // deleteDBs works from the core configuration; after that the whole data root
            // directory is removed recursively.
            val coreConfig = COMLibApp.getCoreConfig()
            COMLibCore.deleteDBs(coreConfig)
            File(StoragePaths.dataRoot).deleteRecursively()

            UiLog.debug(
                tag,
                "deleteSharedPreferences",
                "Deleting all shared preferences"
            )

            // Read before the reset so the version code survives the wipe; -1 is written back when
            // none was stored.
            val lastSavedVersionCode =
                PreferencesManager.getDefaultInstance().getInt("saved_application_version_code", -1)

            PreferencesManager.getDefaultInstance().resetPreferences()

            VersionStore.saveVersionCode(lastSavedVersionCode)

            // Both user preference instances, for true and for false, are reset as well.
            PreferencesManager.getUserInstance(true).resetPreferences()
            PreferencesManager.getUserInstance(false).resetPreferences()

            (ControlManager.getInstance() as ControlManagerImpl).initialize(true, 0)
        }
        return super.processDialogResult(id, actionId, data)
    }

    fun setButtonsEnabled(enabled: Boolean) {
        binding.secondButton.isEnabled = enabled
        binding.firstButton.isEnabled = enabled
    }

    /**
     * These overrides return false for the base class's app restart, backup redirect and passcode
     * check options.
     */
    override fun canRestartApp() = false

    override fun allowsBackupRedirect() = false

    override fun allowsPasscodeCheck() = false

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
