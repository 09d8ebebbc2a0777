/*
 * Acts as a non-checkable settings action for one chatbot that is offered only while the chatbot's
 * subscribe state is 0, and that opens an unsubscribe confirmation dialog when performed. While it
 * is bound, it keeps a subscribe-state listener registered with the chatbots manager under the
 * chatbot's service id. That listener redraws the "chatbot_stop" row or the whole list as the
 * states change. onBind registers the listener and onPause removes it, and the subscriber field
 * links the two calls.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ChatbotActionItem extends ActionHost.ActionBase {

    /**
     * Non-null only between onBind and onPause, and it is the same object given to
     * addSubscribeStateListener, so onPause removes exactly that listener.
     */
    public FlagListener subscriber;

    public final Chatbot chatbot;

    public ChatbotActionItem(Chatbot chatbot) {
        this.chatbot = chatbot;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public CharSequence getSummary(@NonNull BaseSetting settingInterface) {
        return WmcApplication.getContext().getString(2131886307);
    }

    @Override
    public CharSequence getDetailText(@NonNull Fragment fragment, @NonNull BaseSetting settingInterface) {
        return WmcApplication.getContext().getString(2131887413);
    }

    @Override
    public boolean isAvailable() {
        IChatbotsManager manager = ChatbotsManager.getInstance();
        // The manager from getInstance is cast to ChatbotsManagerImpl here and in the other
        // methods, so any other IChatbotsManager implementation would throw ClassCastException.
        return ((ChatbotsManagerImpl) manager).getSubscribeState(chatbot) == 0;
    }

    @Override
    public void onPause() {
        // An onPause with no earlier onBind, or a second onPause, finds no listener and does
        // nothing.
        if (subscriber == null) {
            return;
        }

        IChatbotsManager manager = ChatbotsManager.getInstance();
        ((ChatbotsManagerImpl) manager).removeSubscribeStateListener(subscriber);
        subscriber = null;
    }

    @Override
    public void onBind(@NonNull final BaseFragment fragment, final RecyclerView.Adapter adapter) {
        // A new listener is built on each bind so that it captures this fragment.
        subscriber = new FlagListener() {
            @Override
            public void onFlagChanged(@NonNull String serviceId, boolean subscribed) {
                // Only a change to subscribed leads to a redraw; a flag change to unsubscribed is
                // ignored.
                if (!subscribed) {
                    return;
                }

                // The row of this action ("chatbot_stop") is redrawn, as for the count changes
                // below.
                fragment.runOnUiThread(new FragmentActionTask(fragment, "chatbot_stop", 0));
            }

            @Override
            public void onStateChanged(@NonNull String serviceId, boolean subscribed) {

            }

            @Override
            public void onCountChanged(@NonNull String s, int subscribeState) {
                // State -1 is ignored; 0, 1 and 3 redraw only the chatbot_stop row; 2 redraws the
                // whole list; any other value is logged as an exception and nothing is redrawn.
                switch (subscribeState) {
                    case -1:
                        break;
                    case 0:
                    case 1:
                    case 3:
                        ChatbotContactHelper.notifyChange(fragment, "chatbot_stop");
                        break;
                    case 2:
                        ChatbotContactHelper.notifyListChange(fragment);
                        break;
                    default:
                        UiLog.logException(new IllegalArgumentException(
                                StringConcatUtils.concat("Unsupported SubscribeState value: ",
                                                         subscribeState)));
                        break;
                }
            }
        };

        // The listener is registered only after the field is set, so onPause has the same instance
        // to remove.
        IChatbotsManager manager = ChatbotsManager.getInstance();
        ((ChatbotsManagerImpl) manager).addSubscribeStateListener(chatbot.getServiceId(), subscriber);
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost actionHost) {
        // Check that we have a uri.
        if (AppUtils.getMyUri() == null) {
            return;
        }

        // Nothing is unsubscribed here: the dialog built from the service id is only shown, and
        // only when the user's own uri is known.
        WmcDialogHelper.showDialog(fragment,
                                   ChatbotUtils.buildUnsubscribeConfirmDialog(chatbot.getServiceId()));
    }
}
