/*
 * Runnable that delivers one call event to the listeners registered on a call manager, choosing
 * the callback from an integer code fixed at construction. The manager's listener collection is
 * read when run executes, not when this object is built, so listeners added or removed in between
 * are the ones notified. Each run notifies the listeners in iteration order and then returns.
 */
package unnamed;

public final class ListenerDispatcher implements Runnable
{
  /**
   * Codes 0 to 5 pick a specific callback; every other value, negative ones included, goes to the
   * audio status callback.
   */
  public final int eventType;
  public final CallsManagerImpl target;
  /**
   * The same event object is handed to every listener in turn.
   */
  public final CallBase event;

  public final void run()
  {

      // The manager's codes: 0 call update, 1 call started, 2 participant update, 3 call ended,
      // 4 quality state change, 5 call established; any other value is an audio status change.
      switch (eventType) {

          case 0:

              for (CallOperationListener operationListener : target.operationListeners) {
                  operationListener.onCallUpdated(event);
              }

              return;

          case 1:

              for (CallOperationListener operationListener : target.operationListeners) {
                  operationListener.onCallStarted(event);
              }

              return;

          case 2:

              for (CallOperationListener operationListener : target.operationListeners) {
                  operationListener.onParticipantUpdate(event);
              }
              return;

          case 3:

              for (CallOperationListener operationListener : target.operationListeners) {
                  operationListener.onCallEnded(event);
              }

              return;

          case 4:

              for (CallOperationListener operationListener : target.operationListeners) {
                  operationListener.onCallQualityStateChanged(event);
              }

              return;

          case 5:

              for (CallOperationListener operationListener : target.operationListeners) {
                  operationListener.onCallEstablished(event);
              }

              return;

          default:

              for (CallOperationListener operationListener : target.operationListeners) {
                  operationListener.onCallAudioStatusChanged(event);
              }

              return;

      }

  }

    public ListenerDispatcher(CallsManagerImpl manager, CallBase callEvent, int type) {

        this.eventType = type;

        switch (type) {

            default:
                target = manager;
                event = callEvent;
                return;

        }

    }

}
