package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * The "call_ringtone" row of a conversation's submenu (ConversationSubmenuFragment): without a
 * custom call ringtone for the chat the ringtone picker opens at once (request code 36); with one,
 * the user first chooses between the default and another file, as the contact profile asks
 * (dialog "sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_CALL_RINGTONE", answered by the submenu).
 */
public class CallRingtoneBehavior extends ActionHost.ActionBase {

    public final URI chatUri;

    public CallRingtoneBehavior(URI chatUri) {
        this.chatUri = chatUri;
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost actionHost) {
        Uri existingUri = RingtonesUtils.getCustomCallRingtoneUri(chatUri);
        if (existingUri == null) {
            Intent intent = SharedHelperHolder.getHelper().createRingtonePickerIntent(1, null);
            if (!AppUtils.safeStartFragmentActivityForResult(fragment, intent, 36)) {
                UiLog.warn(fragment.logTag, "chooseCallRingtone", "No application to handle intent. " + intent);
                AppUtils.showSnackbar(fragment.getActivity(), 2131886111, 0);
            }
            return;
        }
        // The reset reads the chat's URI; the file pick starts the picker at the current ringtone.
        BundleParcel defaultData = BundleParcel.createEmpty();
        defaultData.putSerializable("sg.caltevia.tpg4gvoice.URI", chatUri);
        BundleParcel pickFileData = BundleParcel.createEmpty();
        pickFileData.putParcelable("sg.caltevia.tpg4gvoice.URI", existingUri);
        WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_CALL_RINGTONE");
        dialogBuilder.setTitle(2131887964);
        DialogOption.Companion.Builder defaultItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_SET_DEFAULT");
        defaultItem.setTitleRes(2131887966);
        defaultItem.setData(defaultData);
        dialogBuilder.addOption(defaultItem);
        DialogOption.Companion.Builder pickFileItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_PICK_FILE");
        pickFileItem.setTitleRes(2131887965);
        pickFileItem.setData(pickFileData);
        dialogBuilder.addOption(pickFileItem);
        WmcDialogHelper.showDialog(fragment, dialogBuilder.build());
    }
}
