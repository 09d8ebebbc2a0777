/*
 * Routes a resolved address back to the message view that asked for it. The kind field records
 * which constructor was used: 1 for incoming and 2 for outgoing enriched-call messages.
 * onAddressLoaded casts the untyped fields back to match that kind. It then posts a TaskRunnable4
 * to the owner's chat context UI thread, so the views are updated on that thread.
 */
package unnamed;

import android.location.Location;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GeoURI;

public final class LocationMessageCallback implements AddressListener {
    public final int kind;
    public final Object owner;
    /**
     * These are held as Object so one callback type can carry different payloads per kind; case 0
     * reads them as a Location, a LocationCard and a ChatbotMessage.
     */
    public final Object imageView, textView, geoUri;

    public LocationMessageCallback(EnrichedCallIncomingMessage owner, ImageView imageView, TextView textView, GeoURI geoUri) {
        this.kind = 1;
        this.owner = owner;
        this.imageView = imageView;
        this.textView = textView;
        this.geoUri = geoUri;
    }

    public LocationMessageCallback(EnrichedCallOutgoingMessage owner, ImageView imageView, TextView textView, GeoURI geoUri) {
        this.kind = 2;
        this.owner = owner;
        this.imageView = imageView;
        this.textView = textView;
        this.geoUri = geoUri;
    }

    @Override
    public final void onAddressLoaded(String address, String userId, String maestroLink) {
        // kind is final and set only to 1 or 2 by the constructors, so calls land in case 1 or in
        // the default branch.
        switch (kind) {
            case 0:
                ((ChatbotLocationListener) this.owner).onLocationMessage(address, (Location) this.imageView, (LocationCard) this.textView, (ChatbotMessage) this.geoUri);
                break;

            case 1:
                final EnrichedCallIncomingMessage incomingMessage = (EnrichedCallIncomingMessage) owner;
                final ImageView imageView = (ImageView) this.imageView;
                final TextView textView = (TextView) this.textView;
                final GeoURI uri = (GeoURI) this.geoUri;
                final int incomingFlags = EnrichedCallIncomingMessage.DEFAULT_FLAGS;
                incomingMessage.chatContext.runOnUiThread(new TaskRunnable4(incomingMessage, address, imageView, textView, uri));
                break;

            default:
                final EnrichedCallOutgoingMessage outgoingMessage = (EnrichedCallOutgoingMessage) owner;
                final ImageView imageView1 = (ImageView) this.imageView;
                final TextView textView1 = (TextView) this.textView;
                final GeoURI uri1 = (GeoURI) this.geoUri;
                int outgoingFlags = EnrichedCallOutgoingMessage.DEFAULT_FLAGS;
                // The outgoing runnable takes the address last, while the incoming one takes it
                // second.
                outgoingMessage.chatContext.runOnUiThread(new TaskRunnable4(outgoingMessage, imageView1, textView1, uri1, address));
                break;
        }
    }

}
