package unnamed

import com.dortatra.wcl.URI

/**
 * The subject of a group thread without a description: the display names of its peers, joined
 * with ", " as GroupChatUtils2.getDisplayName joins the other participants' names.
 */
fun getSubject(peers: List<URI>): String =
    peers.joinToString(", ") { ChatUtils2.getDisplayNameFormatted(it, false) }
