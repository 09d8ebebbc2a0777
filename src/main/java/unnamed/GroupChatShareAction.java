/*
 * Opens a chat screen to share a location once group chat info arrives through onGroupChatInfo. On
 * tablets it targets the tab navigation activity; on other devices the chat type picks the group
 * MMS, broadcast or group chat activity. Both paths set the action from whether extras were given,
 * add the chat URI and a false IS_XMS flag, let the shared IntentCreator prepare the intent, start
 * it, and then finish the share on the UI thread. A null wrapper is only logged.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.BroadcastActivity;
import sg.caltevia.tpg4gvoice.chats.ui.GroupChatActivity;
import sg.caltevia.tpg4gvoice.chats.ui.GroupMmsActivity;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * This class is a helper to share a location to a current group chat
 */
public final class GroupChatShareAction implements GroupChatInfoListener {

    public final BaseActivity activity;
    public final Bundle extras;
    /**
     * Passed to ShareWithUtils.finishShare after the chat activity has been started.
     */
    public final boolean showOnReturn;

    public GroupChatShareAction(BaseActivity baseActivity, Bundle intentExtras, boolean showLinearLayoutOnReturn) {
        activity = baseActivity;
        extras = intentExtras;
        showOnReturn = showLinearLayoutOnReturn;
    }

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper wrapper) {
        if (wrapper != null) {
            Intent openLocation;
            IntentCreator helper = SharedHelperHolder.getHelper();
            // Throws NullPointerException if no helper is set, before any intent is built or
            // started.
            Objects.requireNonNull(helper);
            if (DeviceUtils.isTablet()) {
                openLocation = new Intent(activity, TabNavActivity.class);
                // CLEAR_TOP combined with SINGLE_TOP reuses an existing tab activity on the back
                // stack and delivers this intent to it instead of creating a new instance.
                openLocation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Non-null extras select the file picker action and are copied into the intent
                // below; null extras select the geo location push action.
                openLocation.setAction(extras != null ?
                        "sg.caltevia.tpg4gvoice.intent.action.START_LOCATION_FILE_PICKER" : "sg.caltevia.tpg4gvoice.intent.action.START_GEO_LOCATION_PUSH");
                openLocation.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", wrapper.uri);
                openLocation.putExtra("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", false);
                if (extras != null) {
                    openLocation.putExtras(extras);
                }
                helper.prepareIntent(openLocation);
            } else {
                // Any type other than group MMS or broadcast falls back to GroupChatActivity.
                switch (wrapper.type) {
                    case GC_TYPE_GROUPMMS:
                        openLocation = new Intent(activity, GroupMmsActivity.class);
                        break;
                    case GC_TYPE_BROADCAST:
                        openLocation = new Intent(activity, BroadcastActivity.class);
                        break;
                    default:
                        openLocation = new Intent(activity, GroupChatActivity.class);
                        break;
                }

                openLocation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openLocation.setAction(extras != null ?
                        "sg.caltevia.tpg4gvoice.intent.action.START_LOCATION_FILE_PICKER" : "sg.caltevia.tpg4gvoice.intent.action.START_GEO_LOCATION_PUSH");
                openLocation.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", wrapper.uri);
                openLocation.putExtra("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", false);
                if (extras != null) {
                    openLocation.putExtras(extras);
                }
                helper.prepareIntent(openLocation);
            }

            activity.startActivity(openLocation);

            activity.runOnUiThread(() -> ShareWithUtils.finishShare(activity, showOnReturn));
        } else {
            UiLog.error("ShareWithUtils", "startLocationShare.getGroupChatInfo",
                    "Invalid group chat info!");
        }
    }
}
