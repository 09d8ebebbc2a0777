/*
 * Joins a full request and a thumbnail request behind one LoadRequest, and also implements
 * SelectionCallback for them. fullRequest and thumbRequest must both be assigned before any method
 * runs, because none of the methods checks them for null. The selection checks ask the optional
 * parent about this coordinator first, then allow only the requests that isRequestInvolved
 * accepts.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * Coordinates a full and a thumbnail request; state queries go to the thumbnail request once the
 * full request reports {@link LoadRequest#isResourceSet()}.
 */
public final class ThumbnailCoordinator implements SelectionCallback, LoadRequest {
  public LoadRequest fullRequest;
  public LoadRequest thumbRequest;
  @Nullable public final SelectionCallback parentCoordinator;

  public ThumbnailCoordinator(@Nullable SelectionCallback parentCoordinator) {
    this.parentCoordinator = parentCoordinator;
  }

  @Override
  public void start() {
    // Starts the full request before the thumbnail request.
    fullRequest.start();
    thumbRequest.start();
  }

  @Override
  public boolean canSelect(LoadRequest request) {
    // The parent, if there is one, and isRequestInvolved must both agree. For example, the
    // thumbnail request cannot be selected while the full request has no resource set.
    return (parentCoordinator == null || parentCoordinator.canSelect(this)) && isRequestInvolved(request);
  }

  @Override
  public boolean isSelectionActive() {
    // True when the parent reports an active selection, or when whichever request is currently
    // tracked is cancelled.
    return (parentCoordinator != null && parentCoordinator.isSelectionActive()) || isCancelled();
  }

  @Override
  public void clear() {
    // The full request is always cleared; the thumbnail request is cleared only if it is running.
    fullRequest.clear();

    if (thumbRequest.isRunning()) {
      thumbRequest.clear();
    }
  }

  @Override
  public void pause() {
    if (!fullRequest.isRunning()) {
      fullRequest.pause();
    }
  }

  @Override
  public boolean canDeselect(LoadRequest request) {
    return (parentCoordinator == null || parentCoordinator.canDeselect(this)) && isRequestInvolved(
        request);
  }

  @Override
  public boolean canMove(LoadRequest request) {
    return (parentCoordinator == null || parentCoordinator.canMove(this)) && isRequestInvolved(request);
  }

  @Override
  public boolean isCancelled() {
    // isComplete, isRunning and isFailed switch requests the same way. For example, before the
    // full request has its resource, isComplete is the full request's isComplete.
    return (fullRequest.isResourceSet() ? thumbRequest : fullRequest).isCancelled();
  }

  @Override
  public boolean isEquivalentTo(LoadRequest other) {
    // Matches only another coordinator whose full and thumbnail requests are each equivalent to
    // this one's, pair by pair.
    if (other instanceof ThumbnailCoordinator) {
      ThumbnailCoordinator that = (ThumbnailCoordinator) other;

      return fullRequest.isEquivalentTo(that.fullRequest) && thumbRequest.isEquivalentTo(
          that.thumbRequest);
    }
    return false;
  }

  @Override
  public void onSelected(LoadRequest request) {
    if (parentCoordinator != null) {
      // The parent is told about this coordinator, not the request that was selected. With no
      // parent the event is dropped.
      parentCoordinator.onSelected(this);
    }
  }

  @Override
  public boolean isComplete() {
    return (fullRequest.isResourceSet() ? thumbRequest : fullRequest).isComplete();
  }

  @Override
  public boolean isRunning() {
    return (fullRequest.isResourceSet() ? thumbRequest : fullRequest).isRunning();
  }

  @Override
  public boolean isResourceSet() {
    // Unlike the other status queries, this needs both requests to have their resource set.
    return fullRequest.isResourceSet() && thumbRequest.isResourceSet();
  }

  @Override
  public boolean isFailed() {
    return (fullRequest.isResourceSet() ? thumbRequest : fullRequest).isFailed();
  }

  @Override
  public void onDeselected(LoadRequest request) {
    // Any request other than the thumbnail request takes this branch, not only the full request,
    // and is never forwarded to the parent.
    if (!request.equals(thumbRequest)) {
      // The full request was deselected: fall back to the thumbnail request.
      if (!thumbRequest.isRunning()) {
        thumbRequest.pause();
      }
      return;
    }

    // Only the thumbnail request's deselection reaches the parent, and it is reported as this
    // coordinator.
    if (parentCoordinator != null) {
      parentCoordinator.onDeselected(this);
    }
  }

  /**
   * Returns true if the given request is the full request, or the thumbnail request once the full
   * request reports a resource set.
   */
  public final boolean isRequestInvolved(LoadRequest request) {
    return request.equals(fullRequest) || (fullRequest.isResourceSet() && request.equals(
        thumbRequest));
  }
}
