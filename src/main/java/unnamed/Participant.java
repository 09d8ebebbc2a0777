package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Natural order: the user first, then pinned participants, then display name ignoring case, then
 * peer username.
 */
public class Participant implements Comparable<Participant> {

    /** List of participant types */
    public enum ParticipantType {
        PARTICIPANT_ME,
        PARTICIPANT
    }

    /** Participant type (A normal participant or the user) */
    public ParticipantType type;

    /**
     * Participant uri (may be null for participants without an uri available)
     */
    public URI peer;

    /** Participant alias */
    public String alias;

    /** Display name for this participant */
    public String displayName;

    /** Indicates if the participant is an admin of the group */
    public boolean admin;

    /** Indicates if the participant is sorted before the others */
    public boolean pinned;

    /**
     * Constructor
     *
     * @param type Type of the participant
     * @param peer Participant's URI
     * @param isAdmin Indicates if the participant is an admin
     */
    public Participant(ParticipantType type, URI peer, boolean isAdmin) {
        // Start as empty strings so compareToIgnoreCase has a non-null receiver; a displayName
        // later set to null makes compareTo throw.
        this.alias = "";
        this.displayName = "";

        this.type = type;
        this.peer = peer;
        this.admin = isAdmin;
    }

    @Override
    public int compareTo(@NonNull Participant p) {
        // check same object
        if (this == p) {
            return 0;
        }

        // Check for "me" type
        if (type == ParticipantType.PARTICIPANT_ME) {
            if (p.type == ParticipantType.PARTICIPANT_ME) {
                return 0;
            }

            return -1;
        } else if (p.type == ParticipantType.PARTICIPANT_ME) {
            return 1;
        }

        if (pinned && !p.pinned) {
            return -1;
        }
        if (!pinned && p.pinned) {
            return 1;
        }

        final int cmp = displayName.compareToIgnoreCase(p.displayName);
        if (cmp != 0) {
            return cmp;
        }

        // A participant without a peer sorts before one that has a peer.
        if (peer != null && p.peer != null) {
            return peer.getUsername().compareTo(p.peer.getUsername());
        } else return peer != null ? 1 : (p.peer != null ? -1 : 0);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Participant [mType=");
        builder.append(type);
        builder.append(", mPeer=");
        builder.append(peer);
        builder.append(", mIsAdmin=");
        builder.append(admin);
        builder.append("]");
        return builder.toString();
    }
}
