/*
 * Builds and shows the action dialogs for links tapped in a chat message. showLinkDialog branches
 * on the span's kind: 32 is a date, 8 a phone number and 4 a link that must be a mailto URL. Any
 * other kind, or a null or dead fragment, shows nothing. A USSD number starts a voice call at
 * once; any other number goes to showPhoneNumbersLinkDialog and then a capability request. Each
 * dialog option carries its target in a BundleParcel under a string key.
 */
package unnamed;

import android.content.Context;
import android.net.MailTo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.PhoneNumberHelper;
import com.dortatra.wcl.URI;

import java.util.HashSet;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class ChatLinkifyUtils {
    /**
     * Returns true once a dialog has been shown, or once a call start has been attempted for a
     * USSD number, even if that call fails to start. Returns false for a null or dead fragment, an
     * unhandled kind, empty date text, a number with no URI, or a kind-4 URL that is not mailto.
     * The uri argument is used only in the date branch.
     */
    @UiThread
    public static boolean showLinkDialog(@Nullable BaseFragment baseFragment, @NonNull UrlSpan span, @NonNull URI uri) {
        boolean shown = false;
        // The liveness check comes first, so that the later calls to getActivity and getContext
        // run against an attached fragment.
        if (baseFragment != null && CompatUtils.isFragmentAlive(baseFragment)) {
            UiLog.debug("ChatLinkifyUtils", "showLinkDialog", "linkObject=" + span);
            int type = span.kind;
            WmcDialog.DialogBuilders.Builder dialogBuilder;
            if (type != 4) {
                if (type != 8) {
                    if (type != 32) {
                        shown = false;
                    } else {
                        // Kind 32 spans are cast to DateMatch, whose url field holds the
                        // human-readable date text used as the dialog title.
                        DateMatch dateMatch = (DateMatch) span;
                        String text = dateMatch.url;
                        if (TextUtils.isEmpty(text)) {
                            LogHelper.logError("invalid url: ", text, "ChatLinkifyUtils", "showDateAndTimeLinkDialog");
                        } else {
                            // Only the first character is upper-cased, and only when the text is
                            // longer than one character: "tomorrow at 5" becomes "Tomorrow at 5",
                            // while a lone "t" is kept as is.
                            String title = (text.length() > 1) ? Character.toUpperCase(text.charAt(0)) + text.substring(1) : text;
                            // Both calendar options share this one bundle, which holds the date
                            // match and the conversation URI passed in.
                            BundleParcel data = BundleParcel.createEmpty();
                            data.putParcelable("sg.caltevia.tpg4gvoice.DATE_LINK_OBJECT", dateMatch);
                            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
                            dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_LINKIFY_ACTION_CALENDAR");
                            dialogBuilder.setTitle(title);
                            DialogOption.Companion.Builder createEventOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CALENDAR_CREATE_AN_EVENT");
                            createEventOption.setTitleRes(2131886336);
                            createEventOption.setData(data);
                            dialogBuilder.addOption(createEventOption);
                            DialogOption.Companion.Builder showInCalendarOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CALENDAR_SHOW_IN_CALENDAR");
                            showInCalendarOption.setTitleRes(2131886337);
                            showInCalendarOption.setData(data);
                            dialogBuilder.addOption(showInCalendarOption);
                            WmcDialogHelper.showDialog(baseFragment, dialogBuilder.build());
                            shown = true;
                        }
                    }
                } else {
                    PhoneNumber phoneNumber = ((PhoneNumberSpan) span).payload;
                    // A null URI means the number cannot be mapped to a URI, so no call, chat or
                    // dialog is possible and the method returns false.
                    URI phoneUri = ContactsUriCache.INSTANCE.uriForPhoneNumber(phoneNumber);
                    if (phoneUri == null) {
                        UiLog.warn("ChatLinkifyUtils", "showPhoneNumbersLinkActions", "invalid phone number");
                        shown = false;
                    } else {
                        // USSD codes skip the dialog and go straight to a voice-only call on the
                        // single peer built from the phone URI.
                        if (PhoneNumberHelper.isUSSD(phoneNumber.value)) {
                            UiLog.debug("ChatLinkifyUtils", "showPhoneNumbersLinkActions", ((StringBuilderUtils.builderOf("start cs call to: ")).append(phoneNumber.value)).toString());
                            HashSet peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(phoneUri));
                            CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
                            // callType is a fixed constant here, so only an empty peer set can
                            // raise this exception, which propagates to the caller instead of
                            // returning false.
                            if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
                                throw new IllegalArgumentException("invalid params mPeers=" + peers + " callType=" + callType);
                            }
                            StartCallParams params = new StartCallParams();
                            params.peers = peers;
                            params.tech = 1;
                            params.callType = callType;
                            params.subject = null;
                            params.useEnrichCall = false;
                            params.showWarningDialogs = true;
                            params.callerId = "chat-thread";
                            params.useActionCall = false;
                            params.phoneAccountId = "";
                            params.lineIdentity = null;
                            // A non-zero result from startCallAndHandle means the call did not
                            // start. The snackbar reports this, but shown is still set to true
                            // below.
                            if (UiHelper.startCallAndHandle(baseFragment, params) != 0) {
                                UiLog.warn("ChatLinkifyUtils", "showPhoneNumbersLinkActions", "Call cannot start.");
                                AppUtils.showSnackbar(baseFragment.getActivity(), 2131886111, 0);
                            }
                        } else {
                            Context context = baseFragment.getContext();
                            // Fails fast with a NullPointerException if the fragment has no
                            // context, before any dialog is built.
                            Objects.requireNonNull(context);
                            // Passing true makes the call option appear loading and disabled. The
                            // capability request below hands the same URI, fragment and number to
                            // UriChangeListener.
                            showPhoneNumbersLinkDialog(context, baseFragment, phoneNumber, true);
                            CapabilitiesManager.getInstance().request(phoneUri, new UriChangeListener(phoneUri, baseFragment, phoneNumber));
                        }
                        shown = true;
                    }
                }
            } else if (MailTo.isMailTo(((ParcelableSpec) span).url)) {
                String email = MailTo.parse(((ParcelableSpec) span).url).getTo();
                BundleParcel emailData = BundleParcel.createEmpty();
                emailData.putSerializable("sg.caltevia.tpg4gvoice.EMAIL", email);
                WmcDialog.DialogBuilders.Builder emailDialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_LINKIFY_ACTION_ADDRESS");
                DialogOption.Companion.Builder sendMessageOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.SEND_MESSAGE");
                sendMessageOption.setTitleRes(2131886708);
                sendMessageOption.setData(emailData);
                emailDialogBuilder.addOption(sendMessageOption);
                // The dialog is built before the contact lookup, and the contact options are added
                // to the built dialog.
                WmcDialog dialog = emailDialogBuilder.build();
                Contact3 contact = ContactUtils.getContactByEmail(email);
                // A cached contact gets a go-to-contact option. An unknown address gets a
                // new-contact option only when a contact source is available; otherwise only the
                // send-message option is left.
                if (contact != null) {
                    UiLog.debug("ChatLinkifyUtils", "showEmailAddressesLinkDialog", "contact found");
                    BundleParcel contactData = BundleParcel.createEmpty();
                    contactData.putParcelable("sg.caltevia.tpg4gvoice.CONTACT", contact);
                    DialogOption.Companion.Builder goToContactOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.GO_TO_CONTACT");
                    goToContactOption.setTitleRes(2131886686);
                    goToContactOption.setData(contactData);
                    dialog.addOption(goToContactOption);
                } else if (ContactUtils.isContactSourceAvailable()) {
                    UiLog.debug("ChatLinkifyUtils", "showEmailAddressesLinkDialog", "no contact found in cache for email: " + email);
                    DialogOption.Companion.Builder newContactOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.NEW_CONTACT");
                    newContactOption.setTitleRes(2131887642);
                    newContactOption.setData(emailData);
                    dialog.addOption(newContactOption);
                }
                WmcDialogHelper.showDialog(baseFragment, dialog);
                shown = true;
            } else {
                shown = false;
            }
        } else {
            UiLog.warn("ChatLinkifyUtils", "showLinkDialog", "invalid fragment");
            shown = false;
        }
        return shown;
    }

    /**
     * Titles the dialog with the raw number value. The call and chat options need a URI for the
     * number, and the call option also needs voice calls to be available. The dialog is shown only
     * if at least one option was added, so with no URI and no contact source nothing appears.
     */
    @UiThread
    public static void showPhoneNumbersLinkDialog(@NonNull Context context, @NonNull MessageCallback3 callback, @NonNull PhoneNumber phoneNumber, boolean hasLoading) {
        URI uri = ContactsUriCache.INSTANCE.uriForPhoneNumber(phoneNumber);
        NumberFormatter formatter = NumberFormatterImpl.getInstance();
        String title = phoneNumber.value;
        Objects.requireNonNull((NumberFormatterImpl) formatter);
        BundleParcel data = null;
        boolean show = false;
        // data stays null when no URI exists, which skips both the call and the chat options.
        if (uri != null) {
            data = BundleParcel.createEmpty();
            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
        }
        WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_LINKIFY_ACTION_PHONE_NUMBER");
        dialogBuilder.setTitle(title);
        WmcDialog dialog = dialogBuilder.build();
        if (data != null) {
            if (CallSettings.isVoiceCallAvailable()) {
                // The action chosen for this URI supplies the voice call type and an optional line
                // identity. Both go into the bundle and into the option label.
                VoiceCallActionOption option = VoiceCallActionManager.INSTANCE.getVoiceCallActionForUri(uri);
                data.putSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL", option.getVoiceCallType());
                String identity = option.getLineIdentity();
                if (identity != null) {
                    data.putSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY", identity);
                }
                DialogOption.Companion.Builder callOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CALL");
                callOption.setTitle(VoiceCallActionUtils.Companion.getLabelWithSim(context, option.getVoiceCallType(), option.getLineIdentity()));
                callOption.setData(data);
                // With hasLoading true the call option is marked loading and disabled; with false
                // it is enabled and not loading.
                callOption.hasLoading = hasLoading;
                callOption.isEnable = !hasLoading;
                dialog.addOption(callOption);
                show = true;
            }
            if (!CollectionUtils2.isEmptyCollection(CollectionUtils2.singletonArrayList(uri))) {
                DialogOption.Companion.Builder chatOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CHAT");
                chatOption.setTitleRes(2131886690);
                // The chat option reuses the call option's bundle, so its data also carries any
                // voice call type and line identity put there above.
                chatOption.setData(data);
                dialog.addOption(chatOption);
                show = true;
            }
        }
        // Same contact fallback as for email: go to a known contact, or offer a new contact
        // prefilled with the number when a contact source is available.
        Contact3 contact = ContactUtils.getContactByNumberPoint(phoneNumber);
        if (contact != null) {
            UiLog.debug("ChatLinkifyUtils", "showPhoneNumbersLinkDialog", "contact found");
            BundleParcel contactData = BundleParcel.createEmpty();
            contactData.putParcelable("sg.caltevia.tpg4gvoice.CONTACT", contact);
            DialogOption.Companion.Builder goToContactOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.GO_TO_CONTACT");
            goToContactOption.setTitleRes(2131886686);
            goToContactOption.setData(contactData);
            dialog.addOption(goToContactOption);
            show = true;
        } else if (ContactUtils.isContactSourceAvailable()) {
            UiLog.debug("ChatLinkifyUtils", "showPhoneNumbersLinkDialog", "no contact found in cache for number: " + phoneNumber);
            BundleParcel numberData = BundleParcel.createEmpty();
            numberData.putParcelable("sg.caltevia.tpg4gvoice.PHONE_NUMBER", phoneNumber);
            DialogOption.Companion.Builder newContactOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.NEW_CONTACT");
            newContactOption.setTitleRes(2131887642);
            newContactOption.setData(numberData);
            dialog.addOption(newContactOption);
            show = true;
        }
        // showDialog runs only when some option was added, so an empty dialog is never shown.
        if (show) {
            WmcDialogHelper.showDialog(callback, dialog);
        }
    }
}
