package unnamed;

/**
 * The revoke manager that sends revoked messages again by another way (RevokeWithFallbackManagerImpl),
 * as its chat revoke handlers hold it.
 */
public interface RevokeWithFallbackManager {
}
