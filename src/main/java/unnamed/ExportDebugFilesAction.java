/*
 * Handles an action on the debug services screen. With write-storage permission, it shows a short
 * snackbar and queues a background task that loads the files to export through the debug tools
 * exporter, reporting to a callback bound to this action. Without the permission, it logs a
 * warning and asks for it with request code 56.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.debugtools.AppDataExporter;
import sg.caltevia.tpg4gvoice.debugtools.DebugToolsManager;

public class ExportDebugFilesAction extends ActionHost.ActionBase {
    public final DebugServicesFragment screen;

    public ExportDebugFilesAction(DebugServicesFragment screen) {
        this.screen = screen;
    }

    @Override
    public void performAction(BaseFragment context, ActionHost host) {
        if (PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Duration -1 is Snackbar.LENGTH_SHORT; the text comes from a string resource id.
            Snackbar.make(this.screen.getActivity().findViewById(android.R.id.content), 2131887913, -1).show();
            DebugToolsManager instance = DebugToolsManager.getInstance();
            ExportRequest2 callback = new ExportRequest2(this);
            // The DebugToolsManager instance must be an AppDataExporter, or this cast throws
            // ClassCastException.
            AppDataExporter exporter = (AppDataExporter) instance;
            // A null instance passes the cast and is stopped here with NullPointerException before
            // any task is queued.
            Objects.requireNonNull(exporter);
            // The logged filter 511 is the same value passed to UiActionRunnable below; keep
            // the two in step.
            UiLog.debug("DebugToolsManager", "loadFilesToExport", "filter=511; callback=" + callback);
            WmcTask.Builder builder = new WmcTask.Builder("DebugToolsManager".concat(".loadFilesToExport"));
            // The priority has to be set on the builder before build() so that the built task
            // carries it.
            builder.priority = 10;
            builder.setRunnable(new UiActionRunnable(exporter, 511, callback));
            ThreadManager.execute(builder.build());
            return;
        }
        UiLog.warn(this.screen.logTag, "getSettingExtractAppInfo.onPress", "No storage permissions");
        PermissionUtils.requestPermissionsForCode(56, this.screen.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
