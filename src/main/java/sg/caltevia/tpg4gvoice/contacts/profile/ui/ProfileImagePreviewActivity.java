/*
 * Shows a full-window image preview. On every creation it sets a status bar colour and a window
 * background taken from the current theme's attributes. On first creation it adds an
 * ImageShareFragment that takes the launching intent's extras as its arguments.
 */
package sg.caltevia.tpg4gvoice.contacts.profile.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.CompatUtils;
import unnamed.ImageShareFragment;

public class ProfileImagePreviewActivity extends BaseActivity
{
  public ProfileImagePreviewActivity() { tag = "ProfileImagePreviewActivity"; }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {

    super.onCreate(savedInstanceState);
    // Sits outside the saved-state check, so a recreated activity sets the status bar colour and
    // window background again.
    CompatUtils.setStatusBarColorRes(this, AttributeManager.INSTANCE.getResourceId(R.attr.statusbarColorDarkBase));
    getWindow().setBackgroundDrawableResource(AttributeManager.INSTANCE.getResourceId(R.attr.dialogBackgroundsSolid));
    if (savedInstanceState == null)
    {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      Intent intent = getIntent();
      Fragment fragment = new ImageShareFragment();
        // Intent.getExtras returns null when there are no extras, and the fragment then gets null
        // arguments.
        fragment.setArguments(intent.getExtras());
      ft.replace(android.R.id.content, fragment, tag).commit();
    }
  }
}
