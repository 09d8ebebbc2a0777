/*
 * Holds the views of the home screen layout as a data binding. The root, binding component and
 * local field count go to ViewDataBinding, and the class keeps typed references to the app bars,
 * toolbars, bottom navigation, FAB container, content frames and divider. Fields marked Nullable
 * may be null, so callers must check them before use. The NonNull ones are expected in every
 * layout this binding is built from.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import sg.caltevia.tpg4gvoice.components.CustomBottomNavigationView;
import sg.caltevia.tpg4gvoice.components.InterceptTouchCoordinatorLayout;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public abstract class HomeLayoutBinding extends ViewDataBinding {
  @Nullable public final AppBarLayout appBarLayout;

  @NonNull public final AppBarLayout secondaryAppBarLayout;

  @NonNull public final CustomBottomNavigationView bottomNavigation;

  @Nullable public final InterceptTouchCoordinatorLayout coordinatorLayout;

  @NonNull public final CustomFabContainer fabContainer;

  @Nullable public final View divider;

  @Nullable public final FrameLayout frameLayout;

  @NonNull public final FrameLayout contentContainer;

  @Nullable public final LinearLayout linearLayout;

  @Nullable public final InterceptTouchCoordinatorLayout secondaryCoordinatorLayout;

  @NonNull public final CustomToolbar toolbar;

  @Nullable public final CustomToolbar secondaryToolbar;

  /**
   * Arguments are matched by position, and their order differs from the field order. A caller must
   * pass each view in exactly this slot, or it lands in the wrong field.
   */
  public HomeLayoutBinding(
      Object _bindingComponent,
      View root,
      int localFieldCount,
      AppBarLayout appBarLayout,
      AppBarLayout secondaryAppBarLayout,
      CustomBottomNavigationView bottomNavigation,
      InterceptTouchCoordinatorLayout coordinatorLayout,
      CustomFabContainer fabContainer,
      FrameLayout frameLayout,
      FrameLayout frameLayout1,
      FrameLayout frameLayout2,
      FrameLayout frameLayout3,
      LinearLayout linearLayout1,
      InterceptTouchCoordinatorLayout coordinatorLayout1,
      CustomToolbar toolbar,
      CustomToolbar secondaryToolbar,
      View view2) {
    // Must run first; it hands the binding component, the root view and the local field count to
    // ViewDataBinding.
    super(_bindingComponent, root, localFieldCount);
    this.appBarLayout = appBarLayout;
    this.secondaryAppBarLayout = secondaryAppBarLayout;
    this.bottomNavigation = bottomNavigation;
    this.coordinatorLayout = coordinatorLayout;
    this.fabContainer = fabContainer;
    // The third and fourth frame arguments fill frameLayout and contentContainer, and the last
    // View argument becomes divider.
    this.frameLayout = frameLayout2;
    this.contentContainer = frameLayout3;
    this.linearLayout = linearLayout1;
    this.secondaryCoordinatorLayout = coordinatorLayout1;
    this.toolbar = toolbar;
    this.secondaryToolbar = secondaryToolbar;
    this.divider = view2;
  }
}
