/*
 * Shows a list of participant URIs in a list view, one row per URI. Each bound row gets an avatar
 * requested through ImageLoader and a formatted display name. When the row layout has a clickable
 * area, it also gets a click dispatcher carrying this adapter and the row's URI. The list is held
 * by reference, so the adapter shows later changes to it once the view is told the data changed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;

import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

public class ConferenceParticipantsAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_ITEM = 0;

    public Context context;
    public LayoutInflater inflater;
    public List<URI> uris;

    public ConferenceParticipantsAdapter(@NonNull Context context, @NonNull List<URI> uris) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.uris = uris;
    }

    public int getCount() {
        return uris.size();
    }

    public Object getItem(int position) {
        return uris.get(position);
    }

    /**
     * Ids are positions, so they shift when URIs are inserted or removed and do not identify a
     * participant.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled: a non-null view is rebound in place, so every field must be set here
        // on each call and not only when the row is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.quick_bot_uri_item, parent, false);
        }

        URI uri = uris.get(position);

        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.target = (ImageView) view.findViewById(R.id.uri_photo);
        builder.size = AppUtils.getDimensionPair(context, R.dimen.quick_bot_button_item_icon_width, R.dimen.quick_bot_button_item_icon_height);
        builder.key = ImageKeys.forUri(uri);
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.cloudMessageAvatarDefaultGroupDrawable);
        builder.uris.add(uri);
        builder.cacheEnabled = true;
        ImageRequest request = new ImageRequest(builder);
        ImageLoader.load(request);

        CharSequence displayName = ContactDisplayNameFormatter.formatDisplayName(new ContactDisplayNameFormatter.DisplayNameParams()
                .withPeer(uri)
                .withNameStyle(StringFormatter.TextStyle.styleFromMask(R.attr.cloudMessageParticipantsNameStyle)));

        ((TextView) view.findViewById(R.id.uri_name)).setText(displayName);
        View itemsView = view.findViewById(R.id.clickable_uri_layout);
        // The clickable container is optional in the layout; without it the row has no click
        // handling.
        if (itemsView != null) {
            itemsView.setOnClickListener(new ClickDispatcher(this, uri));
        }

        return view;
    }
}
