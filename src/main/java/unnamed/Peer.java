/*
 * Describes a destination peer by its original string, username, alias, slot and service code.
 * PeerBuilder rejects an empty original and fills an empty username or completeString with the
 * original. Equality matches usernames first exactly and then as phone numbers. The Parcelable
 * methods write and read the same six fields in one fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Peer class representing the destination.
 */
public class Peer implements Parcelable {
    /**
     * original (string)destination ID.(aka PhoneNumber when creation)
     */
    public String original;

    /**
     * user name (string).(aka original).
     */
    public String username;

    /**
     * alias/display name.
     */
    public String alias ;

    /**
     * slot ID.
     */
    public int slotId;

    /**
     * service code.
     */
    public String serviceCode;

    /**
     * Complete peer's string.
     */
    public String completeString;

    public Peer() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!(obj instanceof Peer))
            return false;

        Peer peer = (Peer) obj;
        // This peer's username must be non-null here; an exact match returns before the looser
        // phone-number comparison.
        if (username.equals(peer.username)) {
            return true;
        }

        // Falls back to Android's phone-number comparison, so different written forms of one
        // number can count as equal.
        return PhoneNumberUtils.compare(username, peer.username);
    }

    @Override
    public int hashCode() {
        // Every peer hashes to 0, because equals can match usernames whose strings differ and so
        // no hash of the string would stay consistent with it.
        int result = 0;
        return result;
    }

    @Override
    public String toString() {
        return "Peer: " + "{original=" + original + " " + "username=" + username + " " + "alias=" + alias + " " + "serviceCode=" + serviceCode + " " + "slotId=" + slotId + " " + "completeString=" + completeString + "}";
    }

    /**
     * Implement the Parcelable interface.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is original, alias, slotId, serviceCode, username, completeString, which is
        // not the declaration order; Peer(Parcel) must read in this exact order.
        dest.writeString(original);
        dest.writeString(alias);
        dest.writeInt(slotId);
        dest.writeString(serviceCode);
        dest.writeString(username);
        dest.writeString(completeString);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Creator<Peer> CREATOR = new Creator() {
        public Peer createFromParcel(Parcel in) {
            return new Peer(in);
        }

        public Peer[] newArray(int size) {
            return new Peer[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; changing the order on either side would
     * shift values into the wrong fields.
     */
    public Peer(Parcel in) {
        original = in.readString();
        alias = in.readString();
        slotId = in.readInt();
        serviceCode = in.readString();
        username = in.readString();
        completeString = in.readString();
    }

    /**
     * class builder of the Peer class.
     */
    public static class PeerBuilder {
        public String original;
        /**
         * Empty defaults for username and completeString are replaced with original by build.
         */
        public String username = "";
        public String alias = "";
        /**
         * -1 stands for no slot chosen.
         */
        public int slotId = -1;
        public String serviceCode = "";
        public boolean isGroup;
        public String completeString = "";

        /**
         * Constructor of PeerBuilder with original string in parameters.
         */
        public PeerBuilder(@NonNull String original) {
            this.original = original;
            isGroup = false;
        }

        /**
         * Build the Peer object.
         *
         * @return The Peer object
         */
        public Peer build() {
            // Only a null or empty original is rejected, because isValid returns true for every
            // non-empty string.
            if (!isValid(original)) {
                throw new IllegalArgumentException("Missing needed parameters");
            }

            Peer peer = new Peer();
            peer.original = original;
            // With original "12345" and no username set, the built peer's username is "12345".
            peer.username = TextUtils.isEmpty(this.username) ? original : username;
            peer.alias = alias;
            peer.slotId = slotId;
            peer.serviceCode = serviceCode;
            peer.completeString = TextUtils.isEmpty(this.completeString) ? original : completeString;
            return peer;
        }

        /**
         * Mandatory Peer Fields validation.
         *
         * @param peerString original string
         * @return true if peer is valid, false otherwise
         */
        private boolean isValid(String peerString) {
            if (TextUtils.isEmpty(peerString)) {
                return false;
            }

            // Group peers, conference strings and "anonymous" are only logged, and a malformed
            // phone number is logged as an error but still accepted.
            if (isGroup || peerString.startsWith("NativeConference:")) {
                LogHelper.appendAndLog(
                        new StringBuilder().append("IsGroup peer username="),
                        peerString,
                        "Peer",
                        "isValid");
            } else if ("anonymous".equals(peerString)) {
                UiLog.debug("Peer", "isValid", "Anonymous number");
            } else if (!ContactUtils.isValidPhoneNumber(peerString)) {
                UiLog.error("Peer", "isValid", "invalid phone number=" + peerString);
            }
            return true;

        }
    }
}
