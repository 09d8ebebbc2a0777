package unnamed;

/**
 * Message input of a chat screen: once a pending SMS has been handed over (TaskDispatcher
 * TASK_SEND_SMS), the chat's media view is reset 100 ms later (SwitchRunnable kind 27).
 */
public abstract class MessageInputFragment extends BaseFragment {

    /** The chat screen the input belongs to, whose media view is reset after the SMS is sent. */
    public BaseChatFragment mediaView;
}
