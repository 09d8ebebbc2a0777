/*
 * Shows a MultiLineFragment as the activity's whole content view, under a theme resource looked up
 * through AttributeManager. The launching intent is handed to the fragment before the transaction
 * attaches it.
 */
package sg.caltevia.tpg4gvoice.multiline.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.MultiLineFragment;
import unnamed.BaseFragment;

public class MultiLineActivity extends BaseActivity {
    public MultiLineActivity() {
        this.tag = "MultiLineActivity";
    }


    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the previously attached fragment is restored
        // automatically, so building one here would discard it in favour of an empty fragment.
        if (savedInstanceState == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment frag = new MultiLineFragment();
            // Handing over the intent before the commit lets the fragment read its launch data
            // before it is attached.
            frag.handleIntent(intent);
            t.replace(android.R.id.content, frag);
            t.commit();
        }
    }

}
