package sg.caltevia.tpg4gvoice.chats.gallery.preview.ui;

import android.os.Bundle;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.GalleryFilePreviewFragment;

/**
 * Full-screen preview of the gallery's files: hosts GalleryFilePreviewFragment, which reads the
 * gallery's extras (file path, folder name, filter, toolbar icons) from its arguments.
 */
public class GalleryFilePreviewActivity extends BaseActivity {

  public GalleryFilePreviewActivity() {
    tag = "GalleryFilePreviewActivity";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      GalleryFilePreviewFragment fragment = new GalleryFilePreviewFragment();
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
  }
}
