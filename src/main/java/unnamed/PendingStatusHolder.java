/*
 * Mutable holder for one PendingStatus reference, which stays null until assigned.
 */
package unnamed;

public class PendingStatusHolder {
    public PendingStatus item;
}
