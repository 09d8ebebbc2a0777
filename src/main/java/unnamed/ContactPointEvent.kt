/*
 * List item that wraps a single contact point as a ParameterItem.
 */
package unnamed

class ContactPointEvent(val contactPoint: ParameterItem): BaseContactItem()
