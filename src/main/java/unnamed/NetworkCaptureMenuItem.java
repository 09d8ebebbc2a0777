/*
 * Toggles pcap network capture from a debug menu. getDetailText picks one of two string resources
 * from the shared AppDataExporter flag. performAction stops a running capture through the core
 * library and clears that flag. When no capture is running, it first looks for an existing
 * capture.pcap in the app files folder and shows a delete dialog if one is there. After a stop, or
 * after a start that host.startNetworkCapture reports as successful, it asks the host's adapter to
 * redraw so the label is read again.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

import sg.caltevia.tpg4gvoice.debugtools.DebugToolsManager;
import sg.caltevia.tpg4gvoice.debugtools.AppDataExporter;

/**
 * Debug menu entry that starts or stops pcap network capture. Its label follows
 * AppDataExporter.isCapturing.
 */
public class NetworkCaptureMenuItem extends ActionHost.ActionBase {
    public final DebugServicesFragment host;

    public NetworkCaptureMenuItem(DebugServicesFragment host) {
        this.host = host;
    }

    @Override
    public CharSequence getDetailText(@NonNull Fragment fragment, @NonNull BaseSetting setting) {
        AppDataExporter debugManagerImpl = (AppDataExporter) DebugToolsManager.getInstance();
        // This is the label for the not-capturing state; it is swapped for the other resource only
        // while isCapturing is true.
        int resId = 2131887916;

        if (debugManagerImpl.isCapturing) {
            resId = 2131887917;
        }

        String text = host.getString(resId);
        return text;
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost actionHost) {
        // Acts as a refresh flag: it drops to 0 only when host.startNetworkCapture returns false,
        // which skips the adapter refresh.
        int toast = 1;

        AppDataExporter debugToolsManagerImpl = (AppDataExporter) DebugToolsManager.getInstance();

        if (debugToolsManagerImpl.isCapturing) {
            // Capturing network activity, stop the capture
            COMLibApp.comLibCoreInstance().pcapStopCapture();
            // The flag is cleared right after the core stop call, so the next getDetailText shows
            // the start label.
            debugToolsManagerImpl.isCapturing = false;
            UiLog.info("DebugToolsManager", "stopNetworkCapture", "startNetworkCapture. Stopped capturing network traces");
        } else {
            // Start network capture only if there is no pcap file
            File folder = COMLibApp.getContext().getFilesDir();
            File file = new File(folder, "capture.pcap");

            // An existing file blocks the start: after the dialog is shown the method returns, so
            // isCapturing is unchanged and no refresh happens.
            if (file.exists()) {
                // Pcap file exists, ask the user to delete it to start the capture
                DebugServicesFragment parent = host;

                WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.DEBUG_DELETE_PCAP");

                int title = 2131887069;
                builder.setTitle(title);

                int text = 2131887067;
                builder.setMessage(text);

                DialogAction.Companion.Builder positiveAction = DialogAction.positive();
                int positiveText = 2131887076;
                positiveAction.setTitleRes(positiveText);

                builder.addAction(positiveAction);

                DialogAction.Companion.Builder negativeAction = DialogAction.negative();
                int negativeText = 2131887007;
                negativeAction.setTitleRes(negativeText);

                builder.addAction(negativeAction);

                WmcDialogHelper.showDialog(parent, builder.build());
                return;
            } else if (!host.startNetworkCapture()) {
                // Could not start the network capture, stop here
                toast = 0;
            }
        }

        // Refresh the menu items
        if (toast != 0) {
            // This is only reached after a stop or a successful start, so the list re-reads
            // getDetailText for the new state.
            SettingsListAdapter adapter = host.adapter;

            adapter.safeNotifyDataSetChanged();
        }
    }

}
