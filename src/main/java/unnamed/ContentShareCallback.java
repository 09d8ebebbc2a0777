/*
 * Hooks a content-share host supplies: a UI-thread result with a nullable contact, its activity, a
 * view refresh and timestamp updates.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

public interface ContentShareCallback {
    @UiThread
    void onShareResult(@Nullable Contact3 contact);

    FragmentActivity getActivity();

    void refreshView();

    void updateTimestamp(long l);
}
