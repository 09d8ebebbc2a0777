/*
 * Callback that refreshes a fixed fragment through its controller whenever a URI list arrives.
 */
package unnamed;

import java.util.List;

/**
 * Implements {@link UriListCallback} by forwarding to {@link SettingsInitializer.FragmentRefresher}.
 */
public final class ItemsChangeListener2
  implements UriListCallback
{
  public final SettingsInitializer.FragmentRefresher controller;
  public final BaseFragment listener;

  public ItemsChangeListener2(
    final SettingsInitializer.FragmentRefresher controller,
    final BaseFragment listener)
  {
    this.controller = controller;
    this.listener = listener;
  }

  @Override
  public final void onUrisReceived(final List uris, final boolean sync)
  {
    // The URIs and the sync flag are ignored; every callback triggers the same refresh.
    controller.refresh(listener);
  }

}
