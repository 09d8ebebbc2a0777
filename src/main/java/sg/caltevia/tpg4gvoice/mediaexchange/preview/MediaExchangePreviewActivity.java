/*
 * Colors the status bar and window background from theme attributes, then, on first creation only,
 * adds a preview fragment that reads its input from the launching intent through handleIntent.
 */
package sg.caltevia.tpg4gvoice.mediaexchange.preview;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.CompatUtils;
import unnamed.MediaExchangePreviewFragment;

public class MediaExchangePreviewActivity extends BaseActivity {

  public MediaExchangePreviewActivity() {
    tag = "MediaExchangePreviewActivity";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AttributeManager manager = AttributeManager.INSTANCE;
    // The theme attributes are resolved through AttributeManager before they are used as resource
    // ids.
    CompatUtils.setStatusBarColorRes(this, manager.getResourceId(2130971101));
    getWindow().setBackgroundDrawableResource(manager.getResourceId(2130970551));

    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      BaseFragment fragment = new MediaExchangePreviewFragment();
      // The intent is handed over before the commit, so the fragment has its data before it is
      // attached.
      fragment.handleIntent(getIntent());
      transaction.replace(android.R.id.content, fragment).commit();
    }
  }
}
