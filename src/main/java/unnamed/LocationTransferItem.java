/*
 * Chat history item for a shared location, shown in a document-style holder with a title, a
 * thumbnail and an icon. The title falls back through an expired label, the location's label, its
 * stored address, an address the LocationManager already holds, and an address loaded
 * asynchronously into the title view. The thumbnail is either a fixed image for an expired
 * location or a map thumbnail, which is requested once the thumbnail view has been laid out.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.Location;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class LocationTransferItem extends MediaExchangeItem {

    public Location location;

    public LocationTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String contact, @NonNull FileTransferInfo fileInfo) {
        super(historyEntry, contact, fileInfo);
        // fileInfo must be a Location, or the constructor throws ClassCastException.
        location = (Location) fileInfo;
    }

    @Override
    public boolean fileExists() {
        return true;
    }

    @Override
    public void bindViewHolder(EntryAdapter.BaseViewHolder holder, MediaExchangeFragment controller) {
        super.bindViewHolder(holder, controller);

        // True only for an incoming location whose validity date is already past; a location sent
        // by this side never takes the expired branch.
        boolean isValidTime = location.isIncoming() && AppUtils.isDateInPast(location.getValidity(), true);
        // The holder must be a DocumentViewHolder, or this cast throws.
        EntryAdapter.DocumentViewHolder docHolder = (EntryAdapter.DocumentViewHolder) holder;
        if (isValidTime) {
            // If location time has expired, we display a text label
            docHolder.titleView.setText(2131887386);
        } else {
            // An empty label falls back to the address carried in the location itself.
            String locationLabel = LocationUtils.getLocationLabel(location);
            if (TextUtils.isEmpty(locationLabel)) {
                locationLabel = location.getAddress();
            }
            if (!TextUtils.isEmpty(locationLabel)) {
                docHolder.titleView.setText(locationLabel);
            } else {
                // Looks up an address already stored for these coordinates before starting a load.
                AddressProvider manager = LocationManager.getInstance();
                LocationAddress locationAddress = ((LocationManager2) manager).getAddress(location.getLatitude(),
                        location.getLongitude());
                // When nothing is stored, the load is started with a dispatcher that holds this
                // item and the title view, so the result is applied to that view later.
                if (locationAddress != null) {
                    docHolder.titleView.setText(locationAddress.address);
                } else {
                    ((LocationManager2) LocationManager.getInstance()).loadAddress(location.getLatitude(),
                            location.getLongitude(),
                            new ActionDispatcher2(this, docHolder.titleView));
                }
            }
        }
        // The title is made visible in every branch, including the one where the address is still
        // loading.
        docHolder.titleView.setVisibility(View.VISIBLE);

        if (isValidTime) {
            // For an expired location, the thumbnail becomes a theme resource and the location
            // icon is hidden.
            docHolder.thumbnailView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969934));
            docHolder.iconView.setVisibility(View.GONE);
        } else {
            ImageView thumbnailView = docHolder.thumbnailView;
            ImageView iconView = docHolder.iconView;
            FontTextView titleView = docHolder.titleView;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Live locations show the icon over the thumbnail, which the map callback may update
            // together with the title.
            iconView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970115));
            iconView.setVisibility(View.VISIBLE);

            // The thumbnail size comes from two dimension resources in pixels and is passed to
            // LocationThumbnailCallback with the coordinates, which runs after the view has been
            // laid out.
            int height = thumbnailView.getContext().getResources().getDimensionPixelSize(2131165779);
            int width = thumbnailView.getContext().getResources().getDimensionPixelSize(2131165778);

            // The map thumbnail is loaded through the transition helper
            new AnimationHelper().waitForLayout(thumbnailView, false,
                    new LocationThumbnailCallback(this, thumbnailView, latitude, longitude, height, width, titleView, iconView));
        }
    }

    @Override
    public boolean isForwardAvailable() {
        // Location items can never be forwarded.
        return false;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public int getViewType() {
        // Every location item reports the same view type.
        return 10;
    }
}
