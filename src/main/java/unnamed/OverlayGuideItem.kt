package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One item of an [OverlayAppGuide]. [topics] are the preference keys that are stored as set once
 * the guide has been shown and closed.
 */
@Parcelize
class OverlayGuideItem(@JvmField val topics: List<String>) : Parcelable
