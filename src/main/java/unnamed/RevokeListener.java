package unnamed;

/**
 * A screen registered with the revoke manager ({@link BaseRegistry#listeners}) while it is shown.
 */
public interface RevokeListener extends BaseListener {
}
