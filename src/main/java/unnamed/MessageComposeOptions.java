/*
 * Collects settings for the message compose dialog and packs them into a Bundle under fixed extra
 * keys; toBundle is the single place where the fields become extras.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Options to customise the UI of the message compose dialog.
 */
public class MessageComposeOptions<T extends MessageComposeOptions> {

    public String textHint = "";
    public int maxSubjectCharacters = 40;
    public boolean focusInputField = true;
    public String chatDisabledHint;
    public URI conversationUri;


    public MessageComposeOptions() {
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The character counter, send button, quick share and share button flags are always
        // written as true. Only focus, the subject limit, the hints and the conversation URI come
        // from the fields.
        bundle.putBoolean(".intent.extra.EXTRA_HAS_CHAR_COUNTER", true);
        bundle.putBoolean(".intent.extra.EXTRA_SEND_BUTTON", true);
        bundle.putBoolean(".intent.extra.EXTRA_HAS_QUICK_SHARE", true);
        bundle.putBoolean(".intent.extra.EXTRA_HAS_SHARE_BUTTON", true);
        bundle.putBoolean(".intent.extra.EXTRA_FOCUS_INPUT_FIELD", focusInputField);
        bundle.putInt(".intent.extra.EXTRA_MAX_SUBJECT_CHARACTERS", maxSubjectCharacters);
        bundle.putString(".intent.extra.EXTRA_TEXT_HINT", textHint);
        bundle.putSerializable(".intent.extra.EXTRA_CONVERSATION_URI", conversationUri);
        // Fall back to the default hint when none was set
        if (TextUtils.isEmpty(chatDisabledHint)) {
            // The default is written back into the field, so later calls reuse it. An empty-string
            // hint is replaced as well as a null one.
            chatDisabledHint = WmcApplication.instance.getString(R.string.settings_app_not_registered_info);
        }
        bundle.putString(".intent.extra.EXTRA_INPUT_HINT_FOR_CHAT_DISABLED", chatDisabledHint);
        return bundle;
    }
}
