/*
 * Hosts the calls dialer screen in a circular-reveal activity. createFragment builds the dialer
 * fragment from the launching intent and copies the number from a tel: URI into its arguments. The
 * reveal start hides one view, the theme comes from an attribute lookup, and the screen may open
 * during provisioning only when the calls policy reports calls as supported.
 */
package sg.caltevia.tpg4gvoice.calls.ui.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sg.caltevia.tpg4gvoice.BaseCircularRevealActivity;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;

import unnamed.CallsDialerFragment;
import unnamed.BaseFragment;

public class CallsDialerActivity extends BaseCircularRevealActivity {
   public CallsDialerActivity() {
      this.tag = "CallsDialerActivity";
   }

   @Override
   public boolean usesAlternateLayout() {
      return false;
   }

   @Override
   public void onRevealFinished(boolean revealed) {
      super.onRevealFinished(revealed);
   }

   @Override
   public void onRevealStarted() {
      View view = this.findViewById(2131362994);
      if (view != null) {
         // 8 is View.GONE, so the view is hidden and takes no layout space while the reveal runs.
         view.setVisibility(8);
      }

   }

   @Override
   public BaseFragment createFragment() {
      Intent intent = this.getIntent();
      CallsDialerFragment fragment = new CallsDialerFragment();
      Bundle extras = intent.getExtras();
      // A tel: URI pre-fills the number to dial
      if (intent.getData() != null && "tel".equals(intent.getData().getScheme())) {
         // An intent with no extras needs a fresh Bundle to carry the number; for example,
         // tel:12345 stores 12345.
         if (extras == null) {
            extras = new Bundle();
         }

         extras.putString("sg.caltevia.tpg4gvoice.intent.extra.USERNAME", intent.getData().getSchemeSpecificPart());
      }

      // A non-tel intent without extras leaves the fragment with null arguments.
      fragment.setArguments(extras);
      return fragment;
   }

   @Override
   public int getThemeOverride() {
      return AttributeManager.INSTANCE.getResourceId(2130968715);
   }

   @Override
   public boolean isActivityWhiteListedOnProvisioning() {
      return CallsPolicyHelper.getInstance().isSupported(this);
   }
}
