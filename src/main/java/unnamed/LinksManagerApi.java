package unnamed;

/**
 * What LinksManager.getInstance() hands out; the callers reach the link previews through
 * LinksManagerImpl.
 */
public interface LinksManagerApi {
}
