/*
 * Abstract model of a call. Subclasses supply identity, peer, state and capability queries through
 * the abstract getters. The base holds a few mutable public fields (direction, subState, muted,
 * flags, startPoint) set by its constructors. The derived checks isActionable, isOnHold,
 * isConnected and isTerminal are built only from those getters. Equality compares values, so two
 * objects for the same call in different states are unequal.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class CallBase {

    /**
     * No retention is declared, so the default CLASS retention applies: the annotation is kept in
     * class files but is not visible by reflection.
     */
    public @interface TypeFlag {}

    @TypeFlag
    public abstract int getRole();
    @NonNull
    public abstract String getCallId();
    public abstract Peer getPeer();
    @StateFlag
    public abstract int getState();
    @NonNull
    public abstract CallDefinitions.CallType getCallType();
    public abstract boolean isVideo();

    public @interface StateFlag {}

    /**
     * SOURCE retention means the compiler drops it; it only marks the flags field and parameter
     * for tools reading source.
     */
    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyFlag {}

    public abstract boolean isOutgoing();

    public abstract boolean isMergeable();
    public abstract boolean isSwappable();
    public abstract boolean isHoldable();
    public abstract boolean isConference();

    public abstract int getSlot();
    public abstract int getCallMode();
    public abstract long getStartTime();
    @NonNull
    public abstract List<CallParticipant> getParticipants(boolean includeMe);
    public abstract URI getUri();


    public int direction;
    public int subState;
    public boolean muted;

    @SourceOnlyFlag
    public int flags;

    public int startPoint;

    public CallBase(
        @SourceOnlyFlag int flags,
        int direction,
        int subState,
        int startPoint,
        boolean muted
    ) {
        this.direction = direction;
        this.flags = flags;
        this.subState = subState;
        this.startPoint = startPoint;
        this.muted = muted;
    }

    /**
     * flags starts at 1 and direction and subState at 0. startPoint and muted keep their field
     * defaults of 0 and false.
     */
    public CallBase() {
        this.flags = 1;
        this.direction = 0;
        this.subState = 0;
        this.subState = 0;
    }

    /**
     * True for an outgoing call as well as for either hold case.
     */
    public boolean isActionable() {
        return isMergeable() || isSwappable() || isOutgoing();
    }

    /**
     * True while the call's audio is held, on this side (isMergeable) or by the peer (isSwappable),
     * as the call models report them.
     */
    public boolean isOnHold() {
        return isMergeable() || isSwappable();
    }

    /**
     * States 3 and 4 count as connected. State 4 is also terminal below, so the two checks can
     * both be true.
     */
    public boolean isConnected() {
        int state = this.getState();
        return state == 3 || state == 4;
    }

    /**
     * States 2 and 4 count as terminal.
     */
    public boolean isTerminal() {
        int state = this.getState();
        return state == 2 || state == 4;
    }

    /**
     * Requires the same runtime class, then compares call id, peer, role and current state.
     * getPeer() of this call must not be null, since equals is called on it.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        CallBase other = (CallBase) obj;
        return this.getCallId().equals(other.getCallId()) &&
                this.getPeer().equals(other.getPeer()) &&
                this.getRole() == other.getRole() &&
                this.getState() == other.getState();
    }
}
