/*
 * Background callback for a chat fragment's view-pack action. onMessage gets a package id and
 * opens the pack through an intent built by the shared helper. onDone shows a dialog whose text
 * says the store app is not installed.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ViewPackActionCallback implements BackgroundCallback {

  public final BaseChatFragment fragment;

  public ViewPackActionCallback(BaseChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onMessage(@NonNull String s) {
    // A Fragment that is no longer attached throws on startActivity, so the message is dropped
    // once the fragment is gone.
    if (!ObjectManager.isFragmentAlive(fragment)) return;
    UiLog.debug(fragment.logTag, "doViewPackAction.onPackageAvailable", "id = " + s);

    fragment.startActivity(SharedHelperHolder.getHelper()
        .buildViewPackIntent(fragment.getContext(), s, null));
  }

  @Override
  public void onDone() {
    UiLog.debug(fragment.logTag, "doViewPackAction.onPackageNotAvailable", "");
    WmcDialogHelper.showDialog(fragment,
        WmcDialog.builder("sg.caltevia.tpg4gvoice.STORE_PACKAGE_UNKNOWN")
            .setTitle(R.string.pref_feedback_title)
            .setMessage(R.string.download_app_error_store_not_installed)
            .addAction(DialogAction.neutral().setTitleRes(R.string.close_title))
            .build());
  }
}
