package unnamed;

/**
 * Owner of ObjectCallbackHandler's tag 5 (the calls screen); no callback of the handler has a
 * branch for it, so it needs no members.
 */
public class CallsScreen {
}
