/*
 * Declares the fragment-style lifecycle steps a hosting component can forward to an
 * implementation, each marked experimental; the interface fixes no call order.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lifecycle callbacks forwarded by a hosting component.
 */
@ExperimentalApi
public interface LifecycleCallbacks
{
    @ExperimentalApi
    void onStop();

    @ExperimentalApi
    void onActivityCreated(Bundle savedInstanceState);

    @ExperimentalApi
    void onDestroy();

    @ExperimentalApi
    void onPause();

    @ExperimentalApi
    void onSaveInstanceState(Bundle outState);

    /**
     * Attachment hands over the activity, its arguments and any saved state in one call.
     */
    @ExperimentalApi
    void onAttach(Activity activity, Bundle arguments, Bundle savedInstanceState);

    @ExperimentalApi
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @ExperimentalApi
    void onDestroyView();

    @ExperimentalApi
    void onLowMemory();

    @ExperimentalApi
    void onResume();

    @ExperimentalApi
    void onStart();
}
