/*
 * Runnable that delivers one subscription event for a service id from a ChatbotsManagerImpl to its
 * listeners, in a mode fixed by the constructor used. Kind 0 drops events already seen using the
 * manager's subscribeStateCache, may invalidate the chatbots repository and record the id in a
 * preference set, then notifies FlagListeners. Kind 1 forwards results or errors to
 * ContextActionListeners. In both modes, listeners registered for particular ids are notified
 * before the global ones.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SubscriptionNotifier implements Runnable {
    public final int kind;
    public final ChatbotsManagerImpl owner;
    public final String serviceId;
    public final int state;
    public final boolean reliable;
    public final boolean flag;

    public SubscriptionNotifier(ChatbotsManagerImpl owner, String serviceId, int state, boolean reliable, boolean flag) {
        this.kind = 0;
        this.owner = owner;
        this.serviceId = serviceId;
        this.state = state;
        this.reliable = reliable;
        this.flag = flag;
    }

    /**
     * Only the order of the int and boolean parameters separates this kind 1 constructor from the
     * kind 0 one, so callers must keep argument order right.
     */
    public SubscriptionNotifier(ChatbotsManagerImpl owner, String serviceId, boolean reliable, int state, boolean flag) {
        this.kind = 1;
        this.owner = owner;
        this.serviceId = serviceId;
        this.reliable = reliable;
        this.state = state;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ChatbotsManagerImpl manager = this.owner;
                String id = this.serviceId;
                int newState = this.state;
                boolean isReliable = this.reliable;
                boolean flagValue = this.flag;
                // An event whose state equals the cached state for the id is dropped; the first
                // event for an id always passes.
                if (!manager.subscribeStateCache.containsKey(id) || manager.subscribeStateCache.get(id).intValue() != newState) {
                    // The cache is updated before listeners run, so a listener that posts the same
                    // state again is discarded.
                    manager.subscribeStateCache.put(id, newState);
                    // Repository caches are cleared only for reliable events moving to state 0 or
                    // 2; state 1, for example, keeps them.
                    if (isReliable && (newState == 0 || newState == 2)) {
                        manager.chatbotsRepository.invalidateMyChatbotsCache();
                        manager.chatbotsRepository.invalidate();
                    }
                    if (newState == 0) {
                        PreferencesManager preferenceManager = PreferencesManager.getUserInstance(true);
                        // The stored set is copied because a set returned by SharedPreferences
                        // must not be modified in place; add returns false for an id already
                        // present, which skips the write.
                        Set<String> set = new HashSet<>(preferenceManager.getPreferences()
                                .getStringSet("chatbots_anonymization_changed", new HashSet<>(0)));
                        if (set.add(id)) {
                            PreferencesManager updatedPreferenceManager = PreferencesManager.getUserInstance(true);
                            SharedPreferences.Editor editor = updatedPreferenceManager.getEditor();
                            editor.putStringSet("chatbots_anonymization_changed", set);
                            editor.apply();
                            updatedPreferenceManager.notifyListeners("chatbots_anonymization_changed", set);
                        }
                    }
                    for (Map.Entry entry : manager.subscribeStateListeners
                            .entrySet()) {
                        if (((Set) entry.getValue()).contains(id)) {
                            ((FlagListener) entry.getKey()).onCountChanged(id, newState);
                            // Unreliable events also carry the flag: state 2 goes to
                            // onStateChanged, state 0 to onFlagChanged, and any other state gets
                            // no second call.
                            if (!isReliable) {
                                if (newState == 2) {
                                    ((FlagListener) entry.getKey()).onStateChanged(id, flagValue);
                                } else if (newState == 0) {
                                    ((FlagListener) entry.getKey()).onFlagChanged(id, flagValue);
                                }
                            }
                        }
                    }
                    // Global listeners get the same calls as the id-scoped ones, without filtering
                    // by id.
                    for (FlagListener listener : manager.registeredStateListeners) {
                        listener.onCountChanged(id, newState);
                        if (!isReliable) {
                            if (newState == 2) {
                                listener.onStateChanged(id, flagValue);
                            } else if (newState == 0) {
                                listener.onFlagChanged(id, flagValue);
                            }
                        }
                    }
                    return;
                }
                // Reached only when the state matches the cache, so duplicates are logged and
                // delivered nowhere.
                UiLog.trace("ChatbotsManagerImpl", "notifySubscribeStateListeners.runnable",
                        "Discard duplicated subscribe events | serviceId: " + id);
                return;
            }
            // Kind 1 keeps no cache, so each run notifies every matching listener again.
            default: {
                ChatbotsManagerImpl manager = this.owner;
                String id = this.serviceId;
                boolean isReliable = this.reliable;
                int newState = this.state;
                boolean flagValue = this.flag;
                for (Map.Entry entry : manager.eventListenerServiceIds.entrySet()) {
                    if (((Set) entry.getValue()).contains(id)) {
                        // Reliable events go to onResult with state and flag; unreliable ones go
                        // to onError with only the flag, so the state is not passed.
                        if (isReliable) {
                            ((ContextActionListener) entry.getKey()).onResult(id, newState, flagValue);
                        } else {
                            ((ContextActionListener) entry.getKey()).onError(id, flagValue);
                        }
                    }
                }
                for (ContextActionListener listener : manager.eventListeners) {
                    if (isReliable) {
                        listener.onResult(id, newState, flagValue);
                    } else {
                        listener.onError(id, flagValue);
                    }
                }
                return;
            }
        }
    }
}
