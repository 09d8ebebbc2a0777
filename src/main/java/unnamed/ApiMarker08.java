package unnamed;

/**
 * Marker on members kept for the SDK's own use (KeyPairWithTimestamp's constructor); it carries no values.
 */
public @interface ApiMarker08 {
}
