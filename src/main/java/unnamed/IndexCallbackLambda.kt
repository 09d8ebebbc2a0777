/*
 * A two-argument callback that passes its first argument to the adapter's item click action and
 * ignores the second.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class IndexCallbackLambda(private val instance: VCardListAdapter) :
    Lambda<Unit>(2), Function2<Int, Int, Unit> {

    override fun invoke(start: Int, state: Int) {
        instance.action.onItemClicked(start)
    }

}
