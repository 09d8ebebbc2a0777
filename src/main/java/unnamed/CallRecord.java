/*
 * Holds a subject, body, sender, recipient and priority that are set once in the constructor and
 * only read back through getters; there are no setters.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public final class CallRecord {
  private String subject, body, sender, recipient;
  private  Integer priority;

  /**
   * Marked for use inside the library group only; every argument is declared non-null.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public CallRecord(@NonNull String subject, @NonNull String body, @NonNull String sender,
             @NonNull String recipient, @NonNull Integer priority) {
    this.subject = subject;
    this.body = body;
    this.sender = sender;
    this.recipient = recipient;
    this.priority = priority;
  }


  @NonNull
  public Integer getPriority(){
    return priority;
  }



  @NonNull
  public String getSender() {
    return sender;
  }

  @NonNull
  public String getRecipient() {
    return recipient;
  }

  @NonNull
  public String getSubject() {
    return subject;
  }

  @NonNull
  public String getBody() {
    return body;
  }

}
