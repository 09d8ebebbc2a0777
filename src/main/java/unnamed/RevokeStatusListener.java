package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Hears the revoke state of a chat change (RevokeWithFallbackManagerImpl.onRevokedStatusChanged
 * hands each listener the raw state bits: 1 text, 2 files).
 */
public interface RevokeStatusListener {

    void onRevokeStatusChanged(@NonNull URI chatUri, int revokeChatState);
}
