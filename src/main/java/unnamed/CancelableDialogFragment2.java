/*
 * DialogFragment that shows a dialog supplied from outside through the public dialog field, and
 * passes cancel events to an optional listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class CancelableDialogFragment2 extends DialogFragment {

    public Dialog dialog = null;
    /**
     * Optional; when it is null, cancel events are ignored.
     */
    public DialogInterface.OnCancelListener cancelListener = null;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no dialog assigned, dialog mode is turned off before null is returned.
        if (dialog == null){
            setShowsDialog(false) ;
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String fragmentName) {
        super.show(fragmentManager, fragmentName);
    }
}
