/*
 * Declares a per-conversation settings store: typed reads that fall back to the caller's default,
 * typed writes, a presence check, and three kinds of removal (one key everywhere, one key for one
 * conversation, one key for the conversations a filter accepts).
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;

import java.util.List;

/**
 * The per-conversation settings store that PeerSettingsManager.getInstance() hands out
 * (PeerSettingsManagerImpl): typed values stored by conversation id and setting key.
 */
public interface PeerSettings2 {

    /**
     * The default is nullable, so a caller passing null gets null back for a missing setting.
     */
    Boolean getBoolean(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable Boolean settingDefaultValue);

    Integer getInteger(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable Integer settingDefaultValue);

    String getString(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable String settingDefaultValue);

    /**
     * In PeerSettingsManagerImpl this is true for an entry whose values are all null, so it can be
     * true while getString still returns the default.
     */
    boolean hasSetting(@NonNull ConversationId conversationId, @NonNull String settingKey);

    void putBoolean(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable Boolean settingValue);

    void putInteger(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable Integer settingValue);

    void putString(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable String settingValue);

    void removeSettingsByKey(@NonNull String key);

    void removeSettingsByUriAndKey(@NonNull ConversationId conversationId, @NonNull String key);

    /**
     * Returns the conversations whose setting was removed, so the caller can act on exactly those.
     */
    @NonNull
    List<ConversationId> removeSettingByPeer(@NonNull String key, @NonNull ConversationFilter filter);

    /** The conversations that have at least one stored setting. */
    @NonNull
    List<ConversationId> getSavedConversations();
}
