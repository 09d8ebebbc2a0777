/*
 * Shows the terms for a premium service passed in the fragment arguments. The layout is inflated
 * unattached in onCreateView, and the views are filled in onActivityCreated. The product name
 * becomes the title, and the cancel and agree buttons are made visible and given their click
 * listeners. The toolbar gets a title and a back navigation listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class PremiumServicesTermsFragment extends BaseFragment {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public PremiumServicesTermsFragment() {
        // logTag is the inherited field that the base class logs under.
        this.logTag = "PremiumServicesTermsAndConditionsFragment";
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything inside needs the arguments to hold the service under this key; without it,
        // reading productName throws NullPointerException.
        if (CompatUtils.isFragmentAlive(this)) {
            PremiumServiceItem premiumServiceItem = (PremiumServiceItem) getArguments().getParcelable(".intent.extra.EXTRA_PREMIUM_SERVICE");
            ((FontTextView) getView().findViewById(R.id.premium_services_description_title)).setText(premiumServiceItem.productName);
            TextView textView = (FontTextView) getView().findViewById(R.id.cancel_option);
            // 0 is View.VISIBLE, since both buttons may start hidden in the layout.
            textView.setVisibility(0);
            textView.setText(R.string.premium_cancel);
            textView.setOnClickListener(new ClickDispatcher5(this));
            TextView subscribeView = (FontTextView) getView().findViewById(R.id.subscribe_option);
            subscribeView.setVisibility(0);
            subscribeView.setText(R.string.premium_agree);
            // The agree listener gets the service item so the click knows which product to
            // subscribe to.
            subscribeView.setOnClickListener(new ActionClickListener(this, premiumServiceItem));
        }
        // Runs apart from the liveness check, whenever a view exists.
        if (getView() != null) {
            CustomToolbar customToolbar = (CustomToolbar) getView().findViewById(R.id.premium_services_toolbar);
            customToolbar.setTitle(R.string.premium_terms_and_conditions);
            ClickDispatcher4 backListener = new ClickDispatcher4(this);
            customToolbar.setBackActionIcon(0);
            customToolbar.setNavigationOnClickListener(backListener);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_premium_services_terms, container, false);
    }
}
