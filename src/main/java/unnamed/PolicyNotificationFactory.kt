/*
 * Builds the AnnouncementParams for the calls-policy, SMS-policy and default announcements. Each
 * policy builder picks its text from its helper's check on the passed context. Every string is
 * read through the application context. All three share the same two resource ids, zero and true,
 * and differ in the first number, the text and the long value.
 */
package unnamed

import android.content.Context
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper

object PolicyNotificationFactory {

    @JvmStatic
    fun createCallsPolicyNotification(context: Context): AnnouncementParams {
        // isSupported chooses between the two calls-policy strings, and the given context is used
        // only for that check.
        CallsPolicyHelper.getInstance().let {
            return AnnouncementParams(
                4194304,
                WmcApplication.getContext().getString(if (it.isSupported(context)) R.string.calls_policy_enabled_not_installed else R.string.calls_policy_not_enabled_not_installed),
                5000L,
                2130968614,
                2130968615,
                0,
                true
            )
        }
    }

    @JvmStatic
    fun createSmsPolicyNotification(context: Context): AnnouncementParams {
        // When isGranted holds, sms_policy_not_enabled is shown; otherwise
        // sms_policy_not_enabled_not_installed is shown.
        SMSPolicyHelper.getInstance().let {
            return AnnouncementParams(
                4,
                WmcApplication.getContext().getString(if (it.isGranted(context)) R.string.sms_policy_not_enabled else R.string.sms_policy_not_enabled_not_installed),
                5000L,
                2130968614,
                2130968615,
                0,
                true
            )
        }
    }

    @JvmStatic
    fun createDefaultNotification(): AnnouncementParams {
        // Takes no context, so no policy helper is consulted, and the long value is -1 instead of
        // the 5000 the policy builders use.
        return AnnouncementParams(
            1048576,
            WmcApplication.getContext().getString(R.string.announcement_default_critical_text),
            -1L,
            2130968614,
            2130968615,
            0,
            true
        )
    }
}
