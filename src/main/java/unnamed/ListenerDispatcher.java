package unnamed;

/**
 * Delivers one call event to each of the manager's operation listeners, in their iteration order.
 */
public final class ListenerDispatcher implements Runnable
{
  public final int eventType;
  public final CallsManagerImpl target;
  public final CallBase event;

  public final void run()
  {

      // Codes 0 to 5 map to added, ringing, connected, held, resumed and ended. Any other value is
      // delivered as an update.
      switch (eventType) {

          case 0:

              for (CallEventListener2 operationListener : target.operationListeners) {
                  operationListener.onCallAdded(event);
              }

              return;

          case 1:

              for (CallEventListener2 operationListener : target.operationListeners) {
                  operationListener.onCallRinging(event);
              }

              return;

          case 2:

              for (CallEventListener2 operationListener : target.operationListeners) {
                  operationListener.onCallConnected(event);
              }
              return;

          case 3:

              for (CallEventListener2 operationListener : target.operationListeners) {
                  operationListener.onCallHeld(event);
              }

              return;

          case 4:

              for (CallEventListener2 operationListener : target.operationListeners) {
                  operationListener.onCallResumed(event);
              }

              return;

          case 5:

              for (CallEventListener2 operationListener : target.operationListeners) {
                  operationListener.onCallEnded(event);
              }

              return;

          default:

              for (CallEventListener2 operationListener : target.operationListeners) {
                  operationListener.onCallUpdated(event);
              }

              return;

      }

  }

    public ListenerDispatcher(CallsManagerImpl manager, CallBase callEvent, int type) {

        this.eventType = type;

        // Every type takes the same path, so target and event are always assigned.
        switch (type) {

            default:
                target = manager;
                event = callEvent;
                return;

        }

    }

}
