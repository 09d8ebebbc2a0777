/*
 * Settings action that labels its row with the manual-configuration string and opens
 * ManualConfigActivity when triggered. The intent is built from the calling fragment's context but
 * started through the host fragment, so the host must still be attached.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.debugtools.ui.ManualConfigActivity;

public class ManualConfigItem extends ActionHost.ActionBase {

    public final DebugServicesFragment host;

    public ManualConfigItem(DebugServicesFragment host) {
        this.host = host;
    }

    @Override
    public CharSequence getDetailText(@NonNull Fragment parent, @NonNull BaseSetting item) {
        return host.getString(R.string.debugtools_manual_configuration);
    }

    @Override
    public void performAction(BaseFragment parent, ActionHost helper) {
        // Throws NullPointerException if SharedHelperHolder holds no helper; in that case the
        // activity is never started.
        IntentCreator intentFactory = SharedHelperHolder.getHelper();
        Context context = parent.getContext();
        Objects.requireNonNull(intentFactory);
        Intent intent = new Intent(context, ManualConfigActivity.class);
        host.startActivity(intent);
    }
}
