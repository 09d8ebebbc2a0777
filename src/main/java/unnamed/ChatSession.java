package unnamed;

/**
 * Session of a measurement client, reached through ChatHost.getSession() and
 * ClientWrapper.getSession(). clear() ends the current session state, refresh() renews it.
 */
public interface ChatSession {
    void clear();

    void refresh();
}
