/*
 * Empty abstract class with no members; only its subclasses can be instantiated.
 */
package unnamed

abstract class BaseContactItem
