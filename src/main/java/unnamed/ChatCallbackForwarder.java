/*
 * Receives the results of broadcast, group-chat and conversation lookups for messages, locations
 * and files. It hands each result, together with the stored target and URI, to the matching
 * ChatUtils2 delivery-info display. Both message callbacks share one handler. In onFile and
 * onLocation every variant reaches the same call, so variant does not change what is shown.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;

public final class ChatCallbackForwarder implements BroadcastAPI.MessageCallback, GroupChatAPI.GroupChatMessageCallback, BroadcastAPI.LocationCallback, ConversationAPI.LocationCallback, BroadcastAPI.FileCallback, ConversationAPI.FileCallback
{
    /**
     * Passed to each ChatUtils2 call as the object that shows the delivery information.
     */
    public final ImageActionListener target;
    /**
     * Set by the constructor and read only by the switches in onFile and onLocation.
     */
    public final int variant;
    /**
     * The URI handed to ChatUtils2 with every result.
     */
    public final URI uri;
    
    public ChatCallbackForwarder(final ImageActionListener target, final URI uri, final int variant) {
        super();
        this.variant = variant;
        this.target = target;
        this.uri = uri;
    }
    
    @Override
    public void onGroupChatMessage(final GroupChatMessage groupChatMessage) {
        ChatUtils2.showGroupDeliveryInfo(this.target, this.uri, groupChatMessage);
    }
    
    @Override
    public void onMessage(final GroupChatMessage groupChatMessage) {
        ChatUtils2.showGroupDeliveryInfo(this.target, this.uri, groupChatMessage);
    }
    
    @Override
    public void onFile(final FileTransferInfo fileTransferInfo) {
        switch (this.variant) {
            case 4: {
                ChatUtils2.showFileDeliveryInfo(this.target, this.uri, fileTransferInfo);
                return;
            }
            default: {
                ChatUtils2.showFileDeliveryInfo(this.target, this.uri, fileTransferInfo);
                return;
            }
        }
    }
    
    @Override
    public void onLocation(final Location location) {
        switch (this.variant) {
            case 2: {
                ChatUtils2.showLocationDeliveryInfo(this.target, this.uri, location);
                return;
            }
            default: {
                ChatUtils2.showLocationDeliveryInfo(this.target, this.uri, location);
                return;
            }
        }
    }
}
