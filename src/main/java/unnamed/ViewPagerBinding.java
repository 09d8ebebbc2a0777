/*
 * Data-binding holder for the onboarding_default_pager layout, exposing its page indicator,
 * container, root constraint layout and view pager as final fields. inflate asks DataBindingUtil
 * for the binding of that layout. The constructor passes the binding component, root view and
 * local field count to ViewDataBinding, then stores the four views it is handed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.WMCViewPager;

import sg.caltevia.tpg4gvoice.components.indicators.WMCViewPagerPageIndicator;

/**
 * Abstract, so only a subclass can be instantiated; inflate obtains one through DataBindingUtil.
 */
public abstract class ViewPagerBinding extends ViewDataBinding {

    public static final int LAYOUT_VARIANT = 0x00;

    /*
     * Properties
     */

    // Views

    @NonNull
    public final WMCViewPagerPageIndicator pageIndicator;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final WMCViewPager viewPager;

    // @formatter:off

    /*
     * Constructors
     */

    public ViewPagerBinding(
            final Object _bindingComponent,
            final View _root,
            final int _localFieldCount,
            final WMCViewPagerPageIndicator _pageIndicator,
            final LinearLayout _container,
            final ConstraintLayout _rootLayout,
            final WMCViewPager _viewPager) {
        // The superclass call must come first, as Java requires, before the view fields are
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);

        pageIndicator = _pageIndicator;
        container = _container;
        rootLayout = _rootLayout;
        viewPager = _viewPager;
    }

    // @formatter:on

    @NonNull
    public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The root argument, when given, supplies layout parameters for the inflated view and,
        // with attachToRoot true, receives that view as a child.
        return DataBindingUtil.inflate(inflater, R.layout.onboarding_default_pager, root, attachToRoot);
    }
}
