package unnamed;

/**
 * The delivery info screen as its participants adapter holds it (ContactListAdapter.listener);
 * GroupChatDeliveryInfoFragment implements it.
 */
public interface ChatItemListener {
}
