package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * Opens chat screens from other screens.
 */
public final class ChatNavigator {

    private ChatNavigator() {
    }

    /**
     * Opens the chat with uri from the fragment: a group chat whose info is cached opens as a group
     * chat, any other uri as a one-to-one chat. A non-null action is set on the intent for the
     * chat screen to carry out.
     */
    public static void openChat(@NonNull Fragment fragment, @Nullable String action, @NonNull URI uri) {
        IntentCreator helper = SharedHelperHolder.getHelper();
        GroupChatInfoWrapper groupInfo = GroupChatUtils.isGroupChatURI(uri)
                ? GroupChatInfoCache.getInstance().getCachedInfo(uri) : null;
        Intent intent = groupInfo != null
                ? helper.createGroupChatIntent(fragment.requireContext(), groupInfo)
                : helper.createChatIntent(fragment.requireContext(), uri);
        if (action != null) {
            intent.setAction(action);
        }
        fragment.startActivity(intent);
    }
}
