/*
 * A ProcessingException subclass with no members, usable as its own catch type.
 */
package unnamed;

public class EmptyBaseWrapper extends ProcessingException {}
