package unnamed;

/**
 * Listener of the VoWi-Fi settings' changes: the two VoWi-Fi screens implement it, and
 * DelegatingWrapper holds one of them as the screen's network observer. None of its implementers
 * declares a member for it.
 */
public interface ChangeListener {
}
