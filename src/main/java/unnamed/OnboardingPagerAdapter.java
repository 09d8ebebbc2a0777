/*
 * Feeds a paged onboarding flow from a list of page descriptions, creating each page's fragment
 * when it is requested. The count and pages are read from the list on every call.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * An adapter that serves one {@link Fragment} per page. The fragment is an
 * instance of the class named by {@link ParcelableStyle#tag} when that is not
 * empty, otherwise an {@link OnboardingMediaPageFragment}.
 *
 * @see PageFragment
 * @see OnboardingMediaPageFragment
 */
public class OnboardingPagerAdapter extends TaggedFragmentPagerAdapter
{
    /**
     * Kept as passed, not copied, so changes the owner makes to it show up in getCount and
     * getItem.
     */
    public final List<ParcelableStyle> pages;

    public OnboardingPagerAdapter(FragmentManager fm, List<ParcelableStyle> pages)
    {
        super(fm);

        this.pages = pages;
    }

    @NonNull
    public ParcelableStyle getPage(int position)
    {
        return pages.get(position);
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment;
        final ParcelableStyle page = pages.get(position);
        if (!TextUtils.isEmpty(page.tag))
            fragment = makeFragment(page);
        else
        {
            final OnboardingMediaPageFragment mediaFragment = new OnboardingMediaPageFragment();
            fragment = mediaFragment;
            mediaFragment.setPage(page);
        }

        return fragment;
    }

    /**
     * The tag must name a loadable BaseFragment subclass with an accessible no-argument
     * constructor. An unknown class or a failing constructor is logged, and a wrong type produces
     * a warning. In every such case IllegalArgumentException then leaves getItem.
     */
    private Fragment makeFragment(ParcelableStyle page)
    {
        final String className = page.tag;
        BaseFragment fragment2 = null;
        try
        {
            Class<?> cls = Class.forName(className);
            if (BaseFragment.class.isAssignableFrom(cls))
                fragment2 = cls.asSubclass(BaseFragment.class).newInstance();
            else
                UiLog.warn("OnboardingDefaultPagerAdapter", "getFragment", "Invalid class. cls=" + cls);
        }
        catch (Exception e)
        {
            ExceptionLogger.logError(e, ErrorMessageBuilder.builderOf("Failed obtaining a fragment. className=", className, "; error: "), "OnboardingDefaultPagerAdapter", "getFragment");
        }
        final BaseFragment fragment3 = fragment2;
        if (fragment3 == null) {
            throw new IllegalArgumentException(StringBuilderUtils.builderOf("makeFragment: Invalid fragment! Fragment=").append(page.tag).toString());
        }
        // Only PageFragment instances receive their page; other BaseFragments get nothing from it.
        if (fragment3 instanceof PageFragment) {
            ((PageFragment) fragment3).setPage(page);
        }
        return fragment3;
    }
}
