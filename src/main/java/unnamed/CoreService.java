package unnamed;

/**
 * The core service that CoreHolder keeps; its callers use no member of it.
 */
public interface CoreService {
}
