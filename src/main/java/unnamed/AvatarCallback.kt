package unnamed

import android.graphics.drawable.Drawable
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

/**
 * kind selects the target. 0 sets the toolbar avatar on the fragment's UI thread, and 1 updates
 * the notification icon for the URI. The matching constructor fixes the types of owner and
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

    override fun onDrawableLoaded(drawable: Drawable, flag: Boolean) {
        when (kind) {
            0 -> {
                val toolbar = payload as CustomToolbar
                (owner as CallDetailsFragment).runOnUiThread { toolbar.setLogo(drawable) }
            }
            else -> {
                (owner as BaseChatNotification2).updatePersonIcon(drawable, payload as URI)
            }
        }
    }
}
