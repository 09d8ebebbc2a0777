/*
 * Coordinates a full request and a thumbnail request and presents the pair to a parent coordinator
 * as one request. The SelectionCallback methods consult the parent first, passing this coordinator
 * rather than the child, and grant selection or movement only to the full request. Most Request
 * methods delegate to the full request, while cancellation and completion count either child. Both
 * child requests must be assigned through the public fields before start, pause, clear, the status
 * methods or the callbacks are used, since these call into them directly.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class RequestPairCoordinator implements SelectionCallback, Request {
    @Nullable
    public final SelectionCallback parentCoordinator;
    public Request thumbRequest;
    public Request fullRequest;
    public boolean isStarted;

    @VisibleForTesting
    public RequestPairCoordinator() {
        this.parentCoordinator = null;
    }

    public RequestPairCoordinator(@Nullable SelectionCallback parentCoordinator) {
        this.parentCoordinator = parentCoordinator;
    }

    @Override
    public boolean canSelect(Request request) {
        // A missing parent counts as permission. Selection is also refused while isSelectionActive
        // is true, and that includes either child being cancelled.
        boolean isParentSelectable = parentCoordinator == null || parentCoordinator.canSelect(this);
        return isParentSelectable && request.equals(fullRequest) && !isSelectionActive();
    }

    @Override
    public boolean canMove(Request request) {
        boolean isParentMovable = parentCoordinator == null || parentCoordinator.canMove(this);
        return isParentMovable && request.equals(fullRequest);
    }

    @Override
    public boolean isSelectionActive() {
        boolean isParentActive = parentCoordinator != null && parentCoordinator.isSelectionActive();
        return isParentActive || isCancelled();
    }

    @Override
    public boolean canDeselect(Request request) {
        boolean isParentDeselectable = parentCoordinator == null || parentCoordinator.canDeselect(this);
        // The full request may always deselect if the parent agrees. Any other request may
        // deselect only while the full request is not cancelled.
        return isParentDeselectable && (request.equals(fullRequest) || !fullRequest.isCancelled());
    }

    @Override
    public void onSelected(Request request) {
        // Selection of the thumbnail stays local. Any other request is reported to the parent as
        // this coordinator, and a thumbnail that has not finished is then cleared.
        if (request.equals(thumbRequest)) {
            return;
        }

        if (parentCoordinator != null) {
            parentCoordinator.onSelected(this);
        }

        if (!thumbRequest.isComplete()) {
            thumbRequest.clear();
        }

    }

    @Override
    public void start() {
        fullRequest.start();
        thumbRequest.start();
    }

    @Override
    public void pause() {
        isStarted = true;
        if (!fullRequest.isComplete() && !thumbRequest.isRunning()) {
            thumbRequest.pause();
        }
        if (isStarted && !fullRequest.isRunning()) {
            fullRequest.pause();
        }
    }

    @Override
    public boolean isRunning() {
        return fullRequest.isRunning();
    }

    @Override
    public boolean isFailed() {
        return fullRequest.isFailed();
    }

    @Override
    public void onDeselected(Request request) {
        if (!request.equals(fullRequest)) {
            return;
        }
        if (parentCoordinator != null) {
            parentCoordinator.onDeselected(this);
        }
    }

    @Override
    public void clear() {
        // Marks the pair as not started, then clears the thumbnail before the full request.
        isStarted = false;
        thumbRequest.clear();
        fullRequest.clear();
    }

    @Override
    public boolean isCancelled() {
        return fullRequest.isCancelled() || thumbRequest.isCancelled();
    }

    @Override
    public boolean isComplete() {
        return fullRequest.isComplete() || thumbRequest.isComplete();
    }

    @Override
    public boolean isResourceSet() {
        return fullRequest.isResourceSet();
    }

    /**
     * Returns true if the given coordinator holds equivalent full and thumb requests.
     */
    @Override
    public boolean isEquivalentTo(Request o) {
        // A null child matches only a null child. Non-null children are compared with
        // isEquivalentTo, and anything that is not a RequestPairCoordinator is never equivalent.
        if (o instanceof RequestPairCoordinator) {
            RequestPairCoordinator other = (RequestPairCoordinator) o;
            boolean sameFull = this.fullRequest == null
                    ? other.fullRequest == null
                    : this.fullRequest.isEquivalentTo(other.fullRequest);
            boolean sameThumb = this.thumbRequest == null
                    ? other.thumbRequest == null
                    : this.thumbRequest.isEquivalentTo(other.thumbRequest);
            return sameFull && sameThumb;
        }
        return false;
    }
}
