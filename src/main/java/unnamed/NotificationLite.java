/*
 * Marker values for a notification stream: the single COMPLETE constant stands for completion,
 * while ErrorNotification and Subscription wrap a throwable or a cancellable request so they can
 * be held as plain objects, for example in a queue.
 */
package unnamed;

import java.io.Serializable;

public enum NotificationLite {

  COMPLETE;

  public static final class ErrorNotification implements Serializable {
    private static final long serialVersionUID = -8759979445933046293L;
    public final Throwable error;

    public ErrorNotification(Throwable error) {
      this.error = error;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof ErrorNotification) {
        ErrorNotification n = (ErrorNotification) o;
        Throwable own = error;
        Throwable other = n.error;
        // Equal when both errors are the same object, including both null, or when equals holds on
        // this wrapper's error.
        return own == other || own != null && own.equals(other);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Calls hashCode on error directly, so it throws NullPointerException for a wrapper holding
      // null.
      return error.hashCode();
    }

    @Override
    public String toString() {
      return "NotificationLite.Error[" + error + "]";
    }
  }


  public static final class Subscription implements Serializable {

    private static final long serialVersionUID = -1322257508628817540L;
    public final CancellableRequest subscription;

    public Subscription(CancellableRequest subscription) {
      this.subscription = subscription;
    }

    @Override
    public String toString() {
      return "NotificationLite.Subscription[" + subscription + "]";
    }
  }


  @Override
  public String toString() {
    return "NotificationLite.Complete";
  }
}
