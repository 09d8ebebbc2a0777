/*
 * Runs one of two chat-wide actions, chosen by a numeric mode fixed at construction. Mode 1 turns
 * off group chat muting; every other mode replaces the "general_image_sharpen" user preference.
 */
package unnamed;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;

public final class ChatAction implements ActionDispatcher, CheckableAction {

    /**
     * Shared instances for modes 0 to 3; only MUTE takes the mode 1 branch in dispatch, and
     * DEFAULT, FLAG and SHARE all reach the preference branch.
     */
    public static final ChatAction DEFAULT = new ChatAction(0);

    public static final ChatAction MUTE = new ChatAction(1);

    public static final ChatAction FLAG = new ChatAction(2);

    public static final ChatAction SHARE = new ChatAction(3);
    public final int mode;

    /**
     * Constructor.
     *
     * @param mode the action mode.
     */
    public ChatAction(int mode) {
        this.mode = mode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAvailable() {
        // Reports unavailable for every mode.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispatch() {
        switch (mode) {
            // Clears the group mute mode first, then walks the muted URI list and unmutes each
            // group chat URI; one-to-one URIs stay muted.
            case 1:
                ChatMuteManagerImpl instance =
                        ChatMuteManager.getInstance();
                MuteValue muteValue = MuteValue.createOff();
                ((ChatMuteManagerImpl) instance).applyGroupChatMuteMode(muteValue);
                for (final URI uri : (ArrayList<URI>) ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).getMutedUris()) {
                    if (GroupChatUtils.isGroupChatURI(uri)) {
                        ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).unmute(uri, true);
                    }
                }
                break;
            default:
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(
                        false
                ),
                        "general_image_sharpen",
                        "general_image_sharpen",
                        null
                );
        }
    }
}
