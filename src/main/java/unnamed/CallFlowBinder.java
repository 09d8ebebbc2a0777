package unnamed;

public final class CallFlowBinder {
    public static void bind(DialogActions.Builder builder, BundleParcel data, DialogBuilders.Builder dialogBuilder, DialogActions.Builder action, MessageCallback3 callback) {
        // Data and action are applied before build, so the dialog that is shown includes both.
        builder.setData(data);
        dialogBuilder.addAction(action);
        WmcDialogHelper.showDialog(callback, dialogBuilder.build());
    }
}
