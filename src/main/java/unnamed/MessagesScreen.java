package unnamed;

/**
 * Owner of ObjectCallbackHandler's tag 0 (the messages screen); no callback of the handler has a
 * branch for it, so it needs no members.
 */
public class MessagesScreen {
}
