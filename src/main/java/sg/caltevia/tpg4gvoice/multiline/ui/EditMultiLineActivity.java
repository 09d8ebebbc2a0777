/*
 * Shows an EditMultiLineFragment as the activity's whole content view, under a theme resource
 * looked up through AttributeManager. The launching intent is handed to the fragment before the
 * fragment is attached.
 */
package sg.caltevia.tpg4gvoice.multiline.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.BaseFragment;
import unnamed.EditMultiLineFragment;

public class EditMultiLineActivity extends BaseActivity {
    public EditMultiLineActivity() {
        this.tag = "EditMultiLineActivity";
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment, and a replace here would swap in a new fragment without the restored
        // state.
        if (savedInstanceState == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment frag = new EditMultiLineFragment();
            // The intent reaches the fragment before the commit, so the fragment has it before it
            // joins the activity.
            frag.handleIntent(intent);
            t.replace(android.R.id.content, frag);
            t.commit();
        }
    }
}
