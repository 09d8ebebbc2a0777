/*
 * Abstract subclass of MainDispatcher that declares no members of its own, so subclasses get
 * MainDispatcher's behavior unchanged.
 */
package unnamed

abstract class AbstractBaseComponent :
    MainDispatcher()
