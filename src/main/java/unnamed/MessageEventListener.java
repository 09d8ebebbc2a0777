package unnamed;

import androidx.annotation.NonNull;

/**
 * Receives the actions started on an item of a contact list (ContactEntry: the list kind).
 */
public interface MessageEventListener {
  void onSendStatus(@NonNull BaseContactListItem request, @NonNull ContactEntry options, int status);

  void onMessageRead(@NonNull BaseContactListItem request);

  void onMessageDeleted(@NonNull BaseContactListItem request);
}
