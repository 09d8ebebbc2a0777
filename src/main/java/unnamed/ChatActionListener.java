package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * The screen behind a MmsDialogResultHandler: the handler starts calls and chats, asks for
 * permissions and hands dialog and calendar actions back through it. MmsTextViewerFragment
 * implements it.
 */
public interface ChatActionListener {

    void handleCallStartResult(int result, boolean blockingWarningAlreadyShown, @NonNull StartCallParams params);

    void handleDialogAction(@NonNull String id, @NonNull String actionId, @NonNull BundleParcel data);

    void requestPermissions(int callback, @NonNull Runnable action, @NonNull String... permissions);

    void openContact(@NonNull Contact3 contact);

    void startChat(@NonNull URI uri);

    void sendEmail(@NonNull String email);

    void createNewContact(@NonNull String phoneNumber);

    void safeStartActivity(@NonNull Intent intent);

    void startCall(@NonNull StartCallParams params);

    void handleCalendarAction(int mode, @NonNull DateMatch calendarEvent, @NonNull String eventTitle);
}
