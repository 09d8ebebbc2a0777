package unnamed;

import com.dortatra.wcl.URI;

/**
 * Notifies the target whenever a URI event arrives.
 */
public final class UriEventHandler implements PeerBlockedCallback {

  /**
   * Every URI event, whether it succeeded or failed, triggers a list-change notification for this
   * fragment.
   */
  public final BaseFragment target;
  public UriEventHandler(BaseFragment target) {
    this.target = target;
  }

  @Override
  public final void onUriAction (URI uri, boolean error) {
    ChatbotContactHelper.notifyListChange(target);
  }
}
