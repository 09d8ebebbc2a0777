/*
 * Shows one of two confirmation dialogs on a chat fragment, chosen by kind: 0 gives the dialog
 * keyed for a lost SMS service, any other value the one keyed for SMS-to-MMS conversion. Both
 * attach the same BundleParcel to the positive action, the negative action and the close path, so
 * the fragment gets it back whichever way the dialog ends.
 */
package unnamed;

import java.util.Objects;

public final class DialogTask implements Runnable {

  public final int kind;
  public final SingleChatFragment host;
  public final BundleParcel callback;

  public DialogTask(SingleChatFragment fragment, BundleParcel data, int type) {
    kind = type;
    host = fragment;
    callback = data;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        SingleChatFragment fragment = host;
        BundleParcel data = callback;
        // Fails with a NullPointerException before any dialog is built when no fragment was given.
        Objects.requireNonNull(fragment);
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SWITCH_SMS_SERVICE_LOST");
        builder.setTitle(2131887065);
        builder.setMessage(2131887063);
        LabelBuilder labelBuilder = new LabelBuilder();
        labelBuilder.setText(2131887062);
        builder.setBottomViewType(labelBuilder);
        DialogAction.Companion.Builder actionBuilder = DialogAction.positive();
        actionBuilder.setTitleRes(2131887064);
        actionBuilder.setData(data);
        builder.addAction(actionBuilder);
        actionBuilder = DialogAction.negative();
        actionBuilder.setTitleRes(2131887061);
        actionBuilder.setData(data);
        builder.addAction(actionBuilder);
        // This branch attaches the data as cancel data, where the other branch sets dismiss data
        // instead.
        builder.setCancelData(data);
        WmcDialogHelper.showDialog(fragment, builder.build());
        break;
      }
      default: {
        SingleChatFragment fragment = host;
        BundleParcel data = callback;
        Objects.requireNonNull(fragment);
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SIM_ALLOW_SMS_TO_MMS_CONVERSION");
        builder.setTitle(2131887053);
        // The message is formatted when the task runs, with the current maximum SMS segment
        // setting as its argument, so it reflects the setting at show time.
        builder.setMessage(fragment.getString(2131887052, Integer.valueOf(SmsSegments.getMaxSegmentsSetting())));
        LabelBuilder labelBuilder = new LabelBuilder();
        labelBuilder.setText(2131886625);
        builder.setBottomViewType(labelBuilder);
        DialogAction.Companion.Builder actionBuilder = DialogAction.positive();
        actionBuilder.setTitleRes(2131887042);
        actionBuilder.setData(data);
        builder.addAction(actionBuilder);
        actionBuilder = DialogAction.negative();
        actionBuilder.setTitleRes(2131886941);
        actionBuilder.setData(data);
        builder.addAction(actionBuilder);
        builder.setDismissData(data);
        WmcDialogHelper.showDialog(fragment, builder.build());
        break;
      }
    }
  }
}
