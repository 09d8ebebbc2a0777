package sg.caltevia.tpg4gvoice.debugtools.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.ManualConfigFragment;

/**
 * Debug tools screen for the manual configuration (DebugServicesFragment, ManualConfigItem): it
 * hosts a ManualConfigFragment, added once, on first creation.
 */
public final class ManualConfigActivity extends BaseActivity
{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ManualConfigFragment())
                    .commit();
        }
    }
}
