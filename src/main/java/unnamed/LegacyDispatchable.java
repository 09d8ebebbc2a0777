/*
 * Deprecated interface that only combines RequestDispatcher and AppOptionsApplier and adds no
 * members.
 */
package unnamed;

@Deprecated
public interface LegacyDispatchable extends RequestDispatcher, AppOptionsApplier { }
