/*
 * Resends a group chat message by SMS once a SIM slot is picked: stored recipients resolve to SMS
 * URIs for that slot, and the resulting set goes with the message id to the broadcast API.
 */
package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

import java.util.Set;

public class ResendSmsTask extends BaseLoader
{
    public final Set recipients;
    public final GroupChatMessage message;

    public ResendSmsTask(MessageActionHandler handler, Set set, GroupChatMessage message)
    {
        super();
        recipients = set;
        this.message = message;
    }
    @Override
    public void onSimSlotSelected(int i)
    {
        BroadcastSender.resolveUris(recipients, URI.Schema.SCHEMA_SMS, i, new BroadcastSender.ResultCallback() {
            @Override
            public void onUrisReceived(Set<URI> set)
            {
                BroadcastApiProvider.getBroadcastApi().resendMessage(message.getId(), set);
            }
        });
    }
}
