/*
 * Abstract generic adapter that combines GenericAdapterBase with observer and ready-callback roles
 * and adds no members.
 */
package unnamed;

public abstract class BaseGenericAdapter<T> extends GenericAdapterBase<T> implements Observer2, ReadyCallback<T> {

}
