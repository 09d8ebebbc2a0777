package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Helper class for managing revoke functionality settings and state.
 *
 */
public class RevokeUtils {

    /**
     * Sets the type of revocation to use by default when revoking sent files.
     *
     * @param fileType revocation type
     */
    public static void setRevokeFileTypeOption(int fileType) {
        // Stored in user preferences under the same key name that the getters look up in peer
        // settings.
        PreferencesManager.getUserInstance(false).putInt("revoke_file_type_option", fileType);
    }

    /**
     * Sets the type of revocation to use by default when revoking sent messages.
     *
     * @param messageType revocation type
     */
    public static void setRevocationTypeOption(int messageType) {
        PreferencesManager.getUserInstance(false).putInt("revocation_type_option", messageType);
    }

    /**
     * Checks if a file transfer was revoked.
     *
     * @param fileTransferInfo the file transfer
     *
     * @return true if revoked, false otherwise
     */
    public static boolean isFileTransferRevoked(@Nullable FileTransferInfo fileTransferInfo) {
        if (fileTransferInfo == null) {
            return false;
        }

        // A transferred file whose timeout state is REVOCATION counts as revoked, regardless of
        // partial state.
        if (fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
            && fileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_REVOCATION) {
            return true;
        }

        switch (fileTransferInfo.getState()) {
            case FT_STATE_SENDING:
            case FT_STATE_TRANSFERRED:
                // Only sending or transferred files are checked for partial revocation. FULL or
                // SOME counts as revoked, and other states return false.
                final boolean someRevoked = fileTransferInfo.getRevocationPartialState() == FileTransferInfo.PartialState.FULL
                                            || fileTransferInfo.getRevocationPartialState() == FileTransferInfo.PartialState.SOME;
                if (someRevoked) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Checks if a chat message was revoked.
     *
     * @param chatMessage the chat message
     *
     * @return true if revoked, false otherwise
     */
    public static boolean isMessageRevoked(@Nullable ChatMessage chatMessage) {
        // Only sent messages can count as revoked; null or any other state gives false.
        if (chatMessage == null || chatMessage.getState() != ChatMessage.State.STATE_SENT) {
            return false;
        }

        if (chatMessage.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_REVOCATION) {
            return true;
        }

        // Partial revocation is only checked for group messages; other messages depend on the
        // timeout state alone.
        if (chatMessage instanceof GroupChatMessage) {
            final GroupChatMessage.PartialState revocationPartialState = ((GroupChatMessage) chatMessage).getRevocationPartialState();
            return (revocationPartialState == GroupChatMessage.PartialState.SOME || revocationPartialState == GroupChatMessage.PartialState.FULL);
        } else {
            return false;
        }
    }

    /**
     * Gets the type of revocation to use by default when revoking sent files.
     *
     * @param conversationId the current conversation id
     */
    public static int getRevokeFileTypeOption(@NonNull ConversationId conversationId) {
        // When the message option is 1, the file option is forced to 1 and the per-conversation
        // file setting is ignored.
        if (getRevocationTypeOption(conversationId) == 1) {
            return 1;
        } else {
            return ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance())
                .getInteger(conversationId, "revoke_file_type_option",
                    ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.SEND_FILE_REVOKE_TYPE_OPTION).intValue());
        }
    }

    /**
     * Gets the type of revocation to use by default when revoking sent messages.
     *
     * @param conversationId the current conversation id
     */
    public static int getRevocationTypeOption(@NonNull ConversationId conversationId) {
        // Per-conversation value, falling back to the current global REVOKE_TYPE_OPTION setting.
        return ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance())
            .getInteger(conversationId, "revocation_type_option",
                ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.SEND_MESSAGE_REVOKE_TYPE_OPTION).intValue());
    }

    /**
     * Maps a configured revoke type to the type of the revoke setting.
     *
     * @param revocationType the configured revoke type
     *
     * @return the type for the revoke setting
     */
    public static int mapRevokeType(int revocationType) {
        // Config to setting: -1 maps to 1, 0 to 0 and 1 to 2. Unknown values log an assertion and
        // fall back to 1, the same as -1.
        switch (revocationType) {
            case -1:
                return 1;
            case 0:
                return 0;
            case 1:
                return 2;
            default:
                UiLog.logAssertException(
                    new UnsupportedOperationException("Unsupported remote revoke type: " + revocationType)
                );
                return 1;
        }
    }

    /**
     * Gets the default configured value of the file type for the remote revocation.
     */
    public static int getRevokeFileTypeDefault() {
        // -2 marks a value that is not configured
        int revocationMode = -2;
        // With no cached configuration the marker stays -2, so the setting default is used.
        final Configuration configuration = ConfigurationCache.INSTANCE.configuration;
        if (configuration != null) {
            try {
                revocationMode = configuration.getInt("/application/serviceproviderext/joyn/ux/ftfbdefault");
            } catch (final Configuration.ConfigNotFound ignored) {
                // Item not configured: keep the fallback marker
            }
        }
        // A configured value of exactly -2 cannot be told apart from a missing one and also takes
        // the setting default.
        if (revocationMode == -2) {
            // Use setting's default value
            return ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.SEND_FILE_REVOKE_TYPE_OPTION).intValue();
        } else {
            // Use config's default value
            return mapRevokeType(revocationMode);
        }
    }

    /**
     * Gets the default configured value of the type for the remote revocation.
     */
    public static int getRevocationTypeDefault() {
        // -2 marks a value that is not configured
        int revocationMode = -2;
        // Same lookup as the file variant, but for the message item and REVOKE_TYPE_OPTION.
        final Configuration configuration = ConfigurationCache.INSTANCE.configuration;
        if (configuration != null) {
            try {
                revocationMode = configuration.getInt("/application/serviceproviderext/joyn/ux/msgfbdefault");
            } catch (final Configuration.ConfigNotFound ignored) {
                // Item not configured: keep the fallback marker
            }
        }
        if (revocationMode == -2) {
            // Use setting's default value
            return ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.SEND_MESSAGE_REVOKE_TYPE_OPTION).intValue();
        } else {
            // Use config's default value
            return mapRevokeType(revocationMode);
        }
    }
}
