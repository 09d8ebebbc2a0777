package unnamed;

import java.util.List;

/**
 * Implements {@link UriListCallback} by forwarding to {@link HiddenConversationsCallback}.
 */
public final class ItemsChangeListener2
  implements UriListCallback
{
  public final HiddenConversationsCallback controller;
  public final BaseFragment listener;

  public ItemsChangeListener2(
    final HiddenConversationsCallback controller,
    final BaseFragment listener)
  {
    this.controller = controller;
    this.listener = listener;
  }

  /**
   * The uris and the sync flag are ignored; any delivery refreshes the stored fragment.
   */
  @Override
  public final void onUrisReceived(final List uris, final boolean sync)
  {
    controller.refresh(listener);
  }

}
