package unnamed;

/**
 * The "leave_gc" row of the group chat details: runs its task when pressed, and is offered only
 * while the group chat is neither invited nor closed.
 */
public class LeaveGroupBehavior extends ForwardingAction {

    public final boolean active;

    public LeaveGroupBehavior(Task2 delegate, boolean active) {
        super(delegate);
        this.active = active;
    }

    @Override
    public boolean isAvailable() {
        return active;
    }
}
