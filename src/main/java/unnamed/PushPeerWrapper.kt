/*
 * Carries a PushPeer as a ContactDisplayNameFormatter.DisplayNameParams value.
 */
package unnamed

import unnamed.ContactDisplayNameFormatter.DisplayNameParams

class PushPeerWrapper(val pushPeer: PushPeer) : DisplayNameParams()
