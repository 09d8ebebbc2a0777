/*
 * Hosts FastContactsDiscoveryFragment for a list of contact IDs passed in the launching intent.
 * onCreate reads the IDs and finishes at once when the list is empty. Otherwise it forwards the
 * same list to a new fragment under a different extra key and places that fragment in the content
 * view. getThemeOverride supplies the theme through AttributeManager.
 */
package sg.caltevia.tpg4gvoice.fcd.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.FastContactsDiscoveryFragment;

public final class FastContactsDiscoveryActivity extends BaseActivity
{

    public FastContactsDiscoveryActivity()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Serializable contactIdsExtra = intent.getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_IDS");
        ArrayList contactIds = (ArrayList) contactIdsExtra;
        if (contactIds.isEmpty())
        {
            finish();
        } else {
            // Portrait is locked only when isShowAsDialog reports false.
            if (!isShowAsDialog()) {
                AppUtils.lockPortrait(this);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FastContactsDiscoveryFragment contactDiscoveryFragment = new FastContactsDiscoveryFragment();
            Bundle args = new Bundle(1);
            // The fragment reads its IDs under FAST_DISCOVERY_CONTACT_IDS, not the activity's
            // CONTACT_IDS key, so both keys must stay in step with their readers.
            args.putSerializable("sg.caltevia.tpg4gvoice.intent.extra.FAST_DISCOVERY_CONTACT_IDS", contactIds);
            contactDiscoveryFragment.setArguments(args);
            fragmentTransaction.replace(android.R.id.content, contactDiscoveryFragment).commit();
        }
    }

    @Override
    public int getThemeOverride()
    {
        AttributeManager attributeManager = AttributeManager.INSTANCE;
        return
                attributeManager.getResourceId(2130968711);
    }
}
