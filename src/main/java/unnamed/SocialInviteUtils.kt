/*
 * Builds contact invitation flows from a RecipientParcel. inviteFriends checks the parcel and
 * shows an SMS-or-email choice, shows an SMS warning, or goes straight to inviteByEmail.
 * inviteByEmail and inviteByNumber open a sender directly when a single address is settled;
 * otherwise they list every email or number of the contact in a dialog, each option carrying its
 * value in a bundle. openEmailSender and openSmsSender return early for a dead fragment. The
 * dialogs are only built and shown here, and the choices made in them are handled by other code.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.annotation.UiThread
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.utils.AppUtils

object SocialInviteUtils {
    @UiThread
    fun inviteByEmail(fragment: BaseFragment, inviteData: RecipientParcel) {
        val contact: Contact3? = inviteData.contact
        val uri: URI? = inviteData.uri

        // A contact with exactly one email wins; otherwise a mailto URI is used. E.g. a contact
        // with two emails plus a mailto URI sends to the URI's address without asking.
        val email: Email? = if (contact != null && contact.emailCount() == 1) {
            contact.emails[0]
        } else if (UriUtils3.isMailtoUri(uri)) {
            uri!!.toEmailContactPoint()
        } else null

        if (email != null) {
            openEmailSender(fragment, email.value)
        } else {
            // With no single address, the dialog lists each of the contact's emails, and each
            // option's bundle holds the chosen Email under the EMAIL key for whoever handles the
            // choice.
            val dialog = RichMessageFactory.createMessage(
                    "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_EMAIL",
                    2131887830)
            for (entry in contact!!.emails) {
                val data = BundleParcel.createEmpty()
                data.putParcelable("sg.caltevia.tpg4gvoice.EMAIL", entry)
                val option = DialogOption.create()
                option.setTitle(entry.value)
                option.setData(data)
                dialog.addOption(option)
            }
            unnamed.showDialog(fragment, dialog)
        }
    }

    @UiThread
    fun inviteByNumber(fragment: BaseFragment, inviteData: RecipientParcel) {
        val contact: Contact3? = inviteData.contact
        var uri: URI? = inviteData.uri

        // A contact with exactly one number overrides the parcel's URI; otherwise the URI is kept
        // only if it holds a valid phone number.
        if (contact != null && contact.phoneCount() == 1) {
            uri = ContactsUriCache.uriForPhoneNumber(contact.numbers[0])
        } else if (uri == null || !uri.isPhoneNumberValid()) {
            uri = null
        }

        if (uri != null) {
            openSmsSender(fragment, uri)
        } else {
            val dialog = RichMessageFactory.createMessage(
                    "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_NUMBER",
                    2131887828)
            // Each option shows the raw number as its title but carries the URI built by
            // ContactsUriCache, stored as a Serializable under the URI key.
            for (number in contact!!.numbers) {
                val numberUri = ContactsUriCache.uriForPhoneNumber(number)
                val data = BundleParcel.createEmpty()
                data.putSerializable("sg.caltevia.tpg4gvoice.URI", numberUri)
                val option = DialogOption.create()
                option.setTitle(number.value)
                option.setData(data)
                dialog.addOption(option)
            }
            unnamed.showDialog(fragment, dialog)
        }
    }

    @UiThread
    fun inviteFriends(fragment: BaseFragment, inviteData: RecipientParcel) {
        if (!inviteData.hasContactEntries()) {
            inviteData.uri?.isPhoneNumberValid()
        }

        // When both checks pass, the SMS and email options share one bundle that holds the whole
        // parcel, so either chosen path can work from the same recipient data.
        if (inviteData.hasContactInfo() && inviteData.isValid()) {
            val data = BundleParcel.createEmpty()
            data.putParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA", inviteData)
            val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SOCIAL_INVITE_CONTACT")
            builder.setTitle(2131888198)
            val smsOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.SOCIAL_SMS")
            smsOption.setTitleRes(2131888207)
            smsOption.setData(data)
            builder.addOption(smsOption)
            val emailOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.SOCIAL_EMAIL")
            emailOption.setTitleRes(2131888197)
            emailOption.setData(data)
            builder.addOption(emailOption)
            unnamed.showDialog(fragment, builder.build())
        } else {
            // Without contact info, a valid parcel gets the SMS warning. With contact info but no
            // validity it goes to email, and a parcel that passes neither check shows nothing.
            if (inviteData.isValid()) {
                showSmsWarning(fragment, inviteData)
            } else if (inviteData.hasContactInfo()) {
                inviteByEmail(fragment, inviteData)
            }
        }
    }

    fun openEmailSender(fragment: BaseFragment, email: String) {
        // Checked first because getString and requireContext below need the fragment to still be
        // attached.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            UiLog.debug("SocialInviteUtils", "openEmailSender", "Invalid fragment")
            return
        }

        val subject = fragment.getString(2131888200)
        val body = unnamed.getInvitePlaceholderText(
            fragment.requireContext(),
            2131888199
        )
        // The email intent is addressed to this single recipient, with the invite subject and
        // placeholder body filled in.
        val recipients = arrayOf(email)
        val intent = SharedHelperHolder.getHelper().createEmailIntent(
            fragment.getContext(), false,
            subject, body, null, recipients, null
        )


        // When no activity can handle the intent, the failure is logged and the user sees a
        // snackbar instead of nothing happening.
        if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
            UiLog.warn("SocialInviteUtils", "openEmailSender", "No application to handle intent. $intent")
            AppUtils.showSnackbar(fragment.getActivity(), 2131886841, 0)
        }
    }

    fun openSmsSender(fragment: BaseFragment, uri: URI) {
        if (!CompatUtils.isFragmentAlive(fragment)) {
            UiLog.debug("SocialInviteUtils", "openSmsSender", "Invalid fragment")
            return
        }
        val body = unnamed.getInvitePlaceholderText(fragment.requireContext(), 2131888201)
        // With CallSettings disabled the invite goes to an external SMS app through an smsto: URI;
        // otherwise it opens the in-app chat with the body prefilled.
        if (!CallSettings.isEnabled()) {
            // With a single URI, joinToString yields just its user part with no separator.
            val recipients = listOf(uri).joinToString(";") { UriUtils3.getUserPart(it) }
            val intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.parse("smsto:$recipients")
            )
            intent.putExtra("sms_body", body)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
                UiLog.warn("SocialInviteUtils", "startInviteNativeSMS", "No application to handle intent. $intent")
                AppUtils.showSnackbar(fragment.activity, 2131886111, 0)
            }
        } else {
            UiLog.debug(
                "SocialInviteUtils",
                "startInviteSMS",
                StringBuilderUtils.builderOf("Opening chat with invite message for:")
                    .append(uri.toString()).toString()
            )
            // Started with startActivity directly, so this path has no no-handler snackbar
            // fallback like the SMS and email paths.
            fragment.startActivity(SharedHelperHolder.getHelper().createChatWithAttachmentsIntent(
                fragment.requireContext(),
                uri,
                0,
                null,
                true,
                body,
                -1,
                false,
                null,
                null
            ))
        }
    }

    /**
     * Takes any MessageCallback3 as host rather than a fragment. Only the positive action carries
     * the parcel, so a cancel leaves the handler no recipient data.
     */
    @UiThread
    fun showSmsWarning(host: MessageCallback3, inviteData: RecipientParcel) {
        val data = BundleParcel.createEmpty()
        data.putParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA", inviteData)
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_SMS_WARNING")
        builder.setTitle(2131886850)
        builder.setMessage(2131886851)
        val cancelAction = DialogAction.negative()
        cancelAction.setTitleRes(2131886941)
        builder.addAction(cancelAction)
        val okAction = DialogAction.positive()
        okAction.setTitleRes(2131886953)
        okAction.setData(data)
        builder.addAction(okAction)
        unnamed.showDialog(host, builder.build())
    }
}
