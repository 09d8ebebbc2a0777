/*
 * Call-log row for one call or a group of calls, binding the avatar icon, identity label, title
 * and subtitle from the entry's peer URI. Both constructors set the tag and then fill uri, call
 * and groupSize through the base class's update or updateFromGroup. The bind methods read that
 * state together with the fragment's current selection. The icon path either replays an existing
 * selection animation or issues a new avatar image load.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;

public class CallLogCallEntry extends CallLogEntry {

    public CallLogCallEntry(CallsLogFragment fragment, HistoryEntry entry) {
        super(fragment);
        this.tag = "CallEntryCall";
        update(entry, false);
    }

    public CallLogCallEntry(CallsLogFragment fragment, HistoryEntryCallGroup group) {
        super(fragment);
        this.tag = "CallEntryCall";

        // Take the call from the group's last entry
        this.call = (Call) ((HistoryChatListEntryData) group.getLastEntry()).getData();
        // Evicts this peer's cached capabilities before the group is applied. A group whose last
        // entry does not hold a Call fails at the cast above with a ClassCastException.
        CapabilitiesManager.getInstance().evict(this.call.getPeer());

        updateFromGroup(group);
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void bindIcon(@NonNull WMCLottieImageView lottieImageView) {
        CallsLogFragment f = fragment;
        // A row with no fragment binds nothing, because the selection state and the adapter's
        // marker cache both come from the fragment.
        if (f == null) {
            return;
        }
        // Read before any view state changes, so it reflects whether the view already had an
        // animation when this bind began.
        boolean addAnimation = lottieImageView.hasAnimation;
        boolean isSelected = f.findSelectedId(this) != null;
        AvatarShape shape = AvatarShapes.getShape(this.uri);
        lottieImageView.setShape(AvatarShapes.toViewShape(shape));
        lottieImageView.setSelected(isSelected);
        // A selected row whose view already animates only refreshes that animation. It passes the
        // inverse of highlighted and then clears the flag, so a highlight request affects a single
        // bind.
        if(addAnimation && isSelected)
        {
            lottieImageView.refreshAnimation(!highlighted);
            highlighted = false;
        }
        else
        {
            // Otherwise any running animation is stopped and the avatar is reloaded through
            // ImageLoader with the shape derived from the URI.
            lottieImageView.cancelAnimation();

            ImageRequest.ImageRequestBuilder imageRequestBuilder = new ImageRequest.ImageRequestBuilder();
            imageRequestBuilder.target = lottieImageView;
            imageRequestBuilder.shape = shape;
            imageRequestBuilder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.placeholderBackgroundPicker);
            imageRequestBuilder.uris.add(this.uri);
            // The size comes from the adapter's itemDecoration, so rows of the same adapter
            // request avatars at the same dimensions.
            MarkerBitmapCache cache = f.adapter.itemDecoration;
            imageRequestBuilder.size = cache.size;
            imageRequestBuilder.cacheEnabled = true;
            // Selected rows get the marker drawer for this shape appended to the request.
            // Unselected rows load without fade-in.
            if(isSelected) {
                ShaderCanvasDrawer drawer = cache.getOrCreateMarker(shape);
                imageRequestBuilder.trailingItems.add(drawer);
            } else {
                AvatarDefaults.load();
                imageRequestBuilder.fadeIn = false;
            }
            ImageLoader.load(new ImageRequest(imageRequestBuilder));
        }
    }

    @Override
    public void bindIdentity(@Nullable URI uri, @NonNull TextView identityText) {
        CharSequence text = UriColorUtils.getUriText(uri);
        // TextUtils.isEmpty treats null and "" alike, so an unresolvable URI hides the label and
        // frees its layout space.
        if (TextUtils.isEmpty(text)) {
            identityText.setVisibility(View.GONE);
            return;
        }
        identityText.setTextColor(UriColorUtils.getUriColor(uri));
        identityText.setText(text);
        identityText.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindTitle(Contact3 contact, FontTextView titleView) {
        ContactDisplayNameFormatter.DisplayNameParams displayParams = new ContactDisplayNameFormatter.DisplayNameParams();
        displayParams.peer = this.uri;
        displayParams.contact = contact;
        String displayName = ContactDisplayNameFormatter.formatDisplayName(displayParams).toString();

        CharSequence name = EmojiProcessor.replaceAlternateCodes(displayName);
        // For a group of 3 calls this appends 3 and ")" after " (", giving "Name (3)". A groupSize
        // of 1 or less adds nothing.
        CharSequence text = this.groupSize > 1 ? StringAppendUtils.appendIntAndString(StringBuilderUtils.builderOf(" ("), this.groupSize, ")") : "";
        titleView.setText(TextUtils.concat(new CharSequence[]{name, text}));
    }
/**
     * @see CallLogEntry#bindSubtitle(Contact3, FontTextView)
     */
    @Override
    public void bindSubtitle(Contact3 contact, FontTextView subtitleView) {
        String numberDisplayLabel = ContactUtils.getNumberDisplayLabel(subtitleView.getContext(), contact, this.uri);
        // An empty or null label hides the subtitle, so the row collapses rather than showing a
        // blank line.
        if (TextUtils.isEmpty(numberDisplayLabel)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(numberDisplayLabel);
            // Removes any compound drawables a recycled view may still carry from an earlier bind.
            subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
