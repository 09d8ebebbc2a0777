/*
 * Checks an incoming request intent in a fixed order: API level Q or newer, a non-null intent, a
 * non-empty action, non-null extras and a non-empty package-name extra. It logs and finishes at
 * the first failed check. When every check passes, it logs the request and launches an
 * IntentValidationAction with the action, extras and package name.
 */
package sg.caltevia.tpg4gvoice.backup.api.receiver

import android.os.Bundle
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import unnamed.CompatUtils
import unnamed.IntentValidationAction
import unnamed.LogHelper
import unnamed.UiLog
import unnamed.launchTask

/**
 * Validates incoming backup/restore request intents and hands them to a background task.
 */
class ExternalIntentBackupReceiverActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent

        // The platform check comes first, so on older releases even a null intent is reported as
        // an invalid api level.
        if (!CompatUtils.isSdkAtLeast(android.os.Build.VERSION_CODES.Q)) {
            UiLog.error(tag, "handleIntent", "Invalid api level!")
            finish()
            return
        }

        intent ?: run {
            UiLog.error(tag, "handleIntent", "Invalid intent!")
            finish()
            return
        }

        val action = intent.action
        if (action == null || action.isEmpty()) {
            UiLog.error(tag, "handleIntent", "Invalid action! Intent=$intent")
            finish()
            return
        }

        val extras = intent.extras
        if (extras == null) {
            UiLog.error(tag, "handleIntent", "Invalid extras! Intent=$intent")
            finish()
            return
        }

        // The sender names its own package in this extra, and it is forwarded to the validation
        // task.
        val backupAppPackageName = intent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME")
        if (backupAppPackageName == null || backupAppPackageName.isEmpty()) {
            UiLog.error(tag, "handleIntent", "Invalid backupAppPackageName!")
            finish()
            return
        }

        LogHelper.appendAndLog(StringBuilder().append("Valid action=").append(action).append(", extras=")
                .append(extras).append(", backupAppPackageName="), backupAppPackageName, tag, "handleIntent")

        // The activity is not finished on this path, and the task receives the activity itself as
        // its first argument.
        launchTask(tag + ".handleIntent", task = IntentValidationAction(this, backupAppPackageName, action, extras))

    }

    override fun getThemeOverride(): Int {
        // The theme is resolved through AttributeManager from a fixed attribute id.
        return AttributeManager.INSTANCE.getResourceId(2130968714)
    }

}
