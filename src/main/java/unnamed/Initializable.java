package unnamed;

/**
 * Reports whether the instance is initialized and exposes its associated message schema.
 */
public interface Initializable {
  boolean isInitialized();
  MessageSchema getSchema();
}
