/*
 * When a provider is selected, stores it in UserInputController and passes its international
 * prefix to the activity's phone text watcher, if one is set.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity

open class ProviderSelectionListener(private val activity: ProvisioningLoginACSActivity) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The selection is ignored when no provider list is loaded or when the position is past
        // its end, such as position 3 with three providers.
        val providers = UserInputController.serviceProviders ?: return
        if (position >= providers.size) return
        val serviceProvider = providers[position]
        UserInputController.selectedServiceProvider = serviceProvider
        activity.phoneTextWatcher?.let {
            it.setCountryCode(serviceProvider.internationalPrefix)
        }
        serviceProvider.internationalPrefix
        activity.binding.input

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
    }
}
