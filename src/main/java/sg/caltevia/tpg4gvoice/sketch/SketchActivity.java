/*
 * Hosts the sketch fragment in a full-screen window and passes the file path the sketch produces
 * back to whoever started this activity.
 */
package sg.caltevia.tpg4gvoice.sketch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.SketchFragment;

/**
 * Main sketch holder activity.
 */
public final class SketchActivity extends BaseActivity {

    public SketchActivity() {
        tag = "SketchActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 19 is relayed. Its FILE_PATH extra is copied
        // into a new result intent and the activity finishes, so the caller receives the path.
        if (resultCode == RESULT_OK && requestCode == 19) {
            String filePath = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH");
            Intent dataIntent = new Intent();
            dataIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH", filePath);
            setResult(RESULT_OK, dataIntent);
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Full screen activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout stays stable when the system bars are shown or hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        getWindow().setBackgroundDrawableResource(AttributeManager.INSTANCE.getResourceId(2130971049));

        // The fragment is only created when there is no saved state. On recreation the fragment
        // manager restores it, and adding another would stack a second one.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            SketchFragment fragment = new SketchFragment();
            fragment.handleIntent(intent);
            ft.replace(android.R.id.content, fragment).commit();
        }
    }
}
