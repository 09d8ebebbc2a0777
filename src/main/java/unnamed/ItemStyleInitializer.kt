/*
 * When invoked, fills the listener's primary and secondary state with new MarkerBitmapCache
 * objects built from the same context and image size; the two differ only in their third resource
 * argument.
 */
package unnamed

import android.content.Context

class ItemStyleInitializer(private val mListener: ContactsListAdapterParams, private val mComponent: Context, private val mSpringMass: ImageSize) : Function0<Unit> {
    override fun invoke() {
        mListener.primaryState.setValue(MarkerBitmapCache(mComponent, 2130968741, 2130968745, mSpringMass))
        mListener.secondaryState.setValue(MarkerBitmapCache(mComponent, 2130968741, 2130968746, mSpringMass))
    }
}
