/*
 * Pager adapter for what's-new pages. A page without a fragment class name gets the default page
 * fragment with the page passed as an argument. A page with a class name gets an instance of that
 * class, created by reflection.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage;
import sg.caltevia.tpg4gvoice.wizards.whatsnew.WhatsNewDefaultPageFragment;

public class WelcomePagerAdapter extends TaggedFragmentPagerAdapter {
	public List<WhatsNewPage> pages;

	public WelcomePagerAdapter(FragmentManager manager, List<WhatsNewPage> pages) {
		super(manager);
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		// position runs from 0 to getCount() - 1.
		WhatsNewPage page = pages.get(position);
		String className = page.fragment;
		// With no class name, the default page fragment receives the page under the "page_data"
		// key.
		if (TextUtils.isEmpty(className)) {
			Fragment fragment = new WhatsNewDefaultPageFragment();
			Bundle arguments = new Bundle();
			arguments.putParcelable("page_data", page);
			fragment.setArguments(arguments);
			return fragment;
		} else {
			Fragment fragment = null;
			try {
				Class pageClass = Class.forName(className);
				// The class must extend BaseFragment and implement IOnboardingPage. Otherwise a
				// warning is logged and null is returned.
				if (BaseFragment.class.isAssignableFrom(pageClass) && IOnboardingPage.class.isAssignableFrom(pageClass)) {
					// newInstance needs an accessible no-argument constructor. Any exception here,
					// including an unknown class name, is logged and null is returned.
					fragment = (Fragment)pageClass.asSubclass(BaseFragment.class).newInstance();
				} else {
					UiLog.warn("WelcomeWizardPagerAdapter", "makeFragment", "Invalid class. cls=" + pageClass);
				}
			} catch (Exception e) {
				ExceptionLogger.logError(e, StringBuilderUtils.builderOf("Failed obtaining a fragment. className=" + className + "; error: "), "WelcomeWizardPagerAdapter", "makeFragment");
			}
			return fragment;
		}
	}
}
