package unnamed;

public abstract class BaseChatFragment extends BaseFragment {
}
