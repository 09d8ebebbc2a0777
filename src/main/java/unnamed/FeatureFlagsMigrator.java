package unnamed;

/**
 * Owner of the one-time migrations of the feature flags (ActionRunnable10 FEATURE_FLAGS_MIGRATION
 * runs them: the OTR parameters and the default encryption opt-in, each when its flag asks).
 */
public class FeatureFlagsMigrator {
}
