/*
 * Forwards child additions and removals in a container to ContactEditorFragment's static row
 * handlers. It passes along the fragment, the container and an anchor view, all fixed at
 * construction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Listener for ViewGroup OnHierarchyChangeListener
 */
public class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {

  public final ViewGroup container;

  public final View anchor;

  public final ContactEditorFragment fragment;

  public HierarchyChangeListener(ContactEditorFragment fragment, ViewGroup container, View anchor) {
    this.fragment = fragment;
    this.container = container;
    this.anchor = anchor;
  }

  @Override
  public void onChildViewAdded(View parent, View child) {
    // The callback's parent argument is ignored, and the stored container is passed instead.
    ContactEditorFragment.onRowAdded(fragment, container, child, anchor);
  }

  @Override
  public void onChildViewRemoved(View parent, View child) {
    ContactEditorFragment.onRowRemoved(fragment, container, child, anchor);
  }
}
