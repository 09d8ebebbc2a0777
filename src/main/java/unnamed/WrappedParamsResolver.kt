/*
 * Supplies display-name inputs from a push peer. Each params value is cast to PushPeerWrapper and
 * throws ClassCastException otherwise. convClean serves as the username, the mail and the contact
 * lookup key. Params are never treated as a phone number or as empty.
 */
package unnamed

class WrappedParamsResolver : ContactDisplayNameFormatter() {
    /**
     * True only when convClean passes the mail-string check.
     */
    override fun isEmailAddress(params: DisplayNameParams): Boolean {
        params as PushPeerWrapper
        return UriUtils3.isValidMailString(params.pushPeer.convClean)
    }

    override fun isPhoneNumber(params: DisplayNameParams): Boolean {
        return false
    }

    override fun getContact(params: DisplayNameParams): Contact3? {
        params as PushPeerWrapper
        return unnamed.getContactByNumber(params.pushPeer.convClean)
    }

    override fun getUsername(params: DisplayNameParams): String {
        params as PushPeerWrapper
        return params.pushPeer.convClean
    }

    override fun getAlias2(params: DisplayNameParams): String {
        params as PushPeerWrapper
        return params.pushPeer.alias
    }

    override fun getMail(params: DisplayNameParams): String {
        params as PushPeerWrapper
        return params.pushPeer.convClean
    }

    override fun isEmpty(params: DisplayNameParams): Boolean {
        return false
    }
}
