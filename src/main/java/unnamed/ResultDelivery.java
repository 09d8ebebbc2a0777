package unnamed;

/**
 * Hands the results of a {@link TaskQueue}'s requests back to their listeners.
 */
public interface ResultDelivery {
}
