/*
 * Sets data on the first builder, adds the given action to the dialog builder, then builds the
 * dialog and shows it with the callback.
 */
package unnamed;

public final class CallFlowBinder {
    public static void bindDialog(DialogAction.Companion.Builder builder, BundleParcel data, WmcDialog.DialogBuilders.Builder dialogBuilder, DialogAction.Companion.Builder action, MessageCallback3 callback) {
        builder.setData(data);
        dialogBuilder.addAction(action);
        WmcDialogHelper.showDialog(callback, dialogBuilder.build());
    }
}
