/*
 * Participant action codes 0 to 4, held as shared instances that also serve as the group chat
 * participant callback. The callback only logs whether the action succeeded. isAvailable returns
 * false for every mode.
 */
package unnamed;

import com.dortatra.wcl.api.GroupChatAPI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public final class ParticipantAction implements GroupChatAPI.GroupChatParticipantActionCallback, CheckableAction {

    public static final ParticipantAction ACTION_NONE = new ParticipantAction(0);

    public static final ParticipantAction ACTION_REMOVE = new ParticipantAction(1);

    public static final ParticipantAction ACTION_LEAVE = new ParticipantAction(2);

    public static final ParticipantAction ACTION_PROMOTE = new ParticipantAction(3);

    public static final ParticipantAction ACTION_DEMOTE = new ParticipantAction(4);

    public final int mode;

    public ParticipantAction(int action) {
        this.mode = action;
    }

    @Override
    public void onGroupChatParticipantAction(boolean success) {
        final int[] states = ChatUtils2.cachedIntArray;
        UiLog.debug("ChatUtils", "removeParticipant.removeParticipants", "removing participant success= " + success);
    }

    @Override
    public boolean isAvailable() {
        switch (this.mode) {
            case 1:
            case 2:
            case 3:
                return false;
            default:
                // For modes other than 1 to 3, a full configuration requires
                // LazySingleton.getInstance() to be non-null, which throws NullPointerException
                // otherwise. False is returned in either case.
                if (ConfigurationCache.INSTANCE.hasFullConfig) {
                    Objects.requireNonNull(LazySingleton.getInstance());
                }
                return false;
        }
    }
}
