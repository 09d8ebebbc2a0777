package unnamed

import android.graphics.drawable.Drawable
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

/**
 * kind selects the target. 0 sets the toolbar avatar on the fragment's UI thread, 1 updates
 * the notification icon for the URI, and 2 sets the contact info screen's avatar. The matching constructor fixes the types of owner and
 * payload.
 */
class AvatarCallback private constructor(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any
) : DrawableCallback {

    constructor(fragment: CallDetailsFragment, toolbar: CustomToolbar) : this(
        0,
        fragment,
        toolbar
    )

    constructor(fragment: BaseChatNotification2, uri: URI) : this(1, fragment, uri)

    /** The contact info screen's header avatar (kind 2), set on the UI thread while the screen is alive. */
    constructor(fragment: ContactInfoFragment) : this(2, fragment, fragment)

    override fun onDrawableLoaded(drawable: Drawable, flag: Boolean) {
        when (kind) {
            0 -> {
                val toolbar = payload as CustomToolbar
                (owner as CallDetailsFragment).runOnUiThread { toolbar.setLogo(drawable) }
            }
            2 -> {
                val fragment = owner as ContactInfoFragment
                fragment.runOnUiThread {
                    if (CompatUtils.isFragmentAlive(fragment)) {
                        fragment.avatarView.setImageDrawable(drawable)
                    }
                }
            }
            else -> {
                (owner as BaseChatNotification2).updatePersonIcon(drawable, payload as URI)
            }
        }
    }
}
