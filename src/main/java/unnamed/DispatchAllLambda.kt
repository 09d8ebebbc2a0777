/*
 * Calls dispatch on each dispatcher in the list the shared reference holds when invoked.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DispatchAllLambda(@JvmField val items: Ref.ObjectRef<ArrayList<ActionDispatcher>>) : Function0<Unit> {
	override fun invoke() {
		val listeners = items.element
		for (element in listeners) {
			element.dispatch()
		}
	}
}
