package unnamed;

import android.telecom.Call;

import java.util.List;

/**
 * Receives telecom call events. All arguments are non-null except the new call in onCallReplaced.
 */
public interface InCallListener
{

    /**
     * Called when a call is added
     *
     * @param call the {@link Call}.
     *
     */
    public void onCallAdded(@androidx.annotation.NonNull Call call);


    /**
     * Called when a call state has changed
     *
     * @param call  the {@link Call}.
     * @param state the call state
     */
    public void onCallStateChanged(@androidx.annotation.NonNull Call call, int state);

    /**
     * Called when a call is replaced
     *
     * @param oldCall old {@link Call} that was replaced by the new one.
     * @param newCall new {@link Call}.
     */
    public void onCallReplaced(@androidx.annotation.NonNull Call oldCall, @androidx.annotation.Nullable Call newCall);

    /**
     * Called when the children calls changed
     *
     * @param parentCall the parent {@link Call}.
     * @param children   list of the children call {@link Call}.
     */
    public void onChildrenChanged(@androidx.annotation.NonNull Call parentCall, @androidx.annotation.NonNull List<Call> children);

}
