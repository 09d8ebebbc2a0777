/*
 * Base item binder for store entries that fills a store item's icon, action button, click handler
 * and title from an ItemRecord. The numeric statusType drives the icon progress, the button text
 * and enabled state, and whether a click listener is attached. An item whose request expiration
 * date is in the past gets a disabled button and no listener, whatever its status.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public abstract class StoreItemBinder<T extends StoreFragmentBase> extends BaseItemAdapter<T> {

  public StoreItemBinder(T config) {
    super(config);
  }

  public final void bindProgress(final @NonNull ItemRecord item, boolean lastPosition, final @NonNull StoreImageView icon) {
    // Statuses 1 and 5 show an empty 0/100 bar, 3 shows item.count out of 100, 2 shows an
    // indeterminate bar and 4 a terminated state; other values leave the progress untouched.
    switch (item.statusType) {
      case 1:
        icon.setProgress(0, 100, lastPosition);
        break;

      case 3:
        icon.setProgress(item.count, 100, lastPosition);
        break;

      case 2:
        icon.setProgressIndeterminate(true);
        break;
      case 4:
        icon.setProgressTerminated();
        break;

      case 5:
        icon.setProgress(0, 100, lastPosition);
        break;
    }
    // The badge and thumbnail are set for every status, after the progress step.
    icon.setImageIcon(StoreItemsUtils.getBadgeLabel(item), 3);
    GlideOptions2 options = GlideOptions2.placeholderOf(AttributeManager.INSTANCE.getResourceId(2130971176));

    // The thumbnail loads from the local sticker path for the package, center-cropped, with a
    // theme drawable found through AttributeManager as placeholder.
    GlideRequestBuilder<Drawable> glideRequest = GlideRequestManager.with(icon.getContext())
            .loadUrlDrawable(StickerUtils.getLocalStickerPath(item.request.packageId, item.request.thumbnail))
            .apply(options);
    glideRequest.centerCrop();
    glideRequest.into(icon);
  }

  public void bindButtonState(final @NonNull ItemRecord item, final @NonNull FontTextView actionItem) {
    // Expiry is checked first and overrides every status.
    if (AppUtils.isDateInPast(item.request.expirationDate, false)) {
      actionItem.setText(2131888234);
      actionItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      actionItem.setEnabled(false);
      return;
    }
    switch (item.statusType) {
      case 1:
        // A pinned item shows fixed text in place of its price.
        if (item.pinned) {
          actionItem.setText(2131888233);
        } else {
          actionItem.setText(StoreItemsUtils.getPriceText(item));
        }
        actionItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        actionItem.setEnabled(true);
        break;
      case 3:
      case 2:
        actionItem.setText(2131888232);
        actionItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // For status 3 the button stays enabled only while count is below 90, so count 95 disables
        // it; status 2 is always enabled.
        actionItem.setEnabled(item.statusType != 3 || item.count < 90);
        break;
      case 5:
        actionItem.setText(2131888238);
        actionItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        actionItem.setEnabled(true);
        break;
      case 4:
        actionItem.setText("");
        // Status 4 shows only a leading icon, with no text and a disabled button.
        actionItem.setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(2130971132), 0, 0, 0);
        actionItem.setEnabled(false);
        break;
    }
  }

  public final void bindClickListener(ItemRecord item, @NonNull FontTextView actionItem) {
    // Mirrors bindButtonState: expired items and status 4 get no listener, while every other
    // status, including unknown ones, gets an ActionClickListener.
    if (AppUtils.isDateInPast(item.request.expirationDate, false)
            || item.statusType == 4) {
      actionItem.setOnClickListener(null);
    } else {
      actionItem.setOnClickListener(new ActionClickListener(this, item));
    }
  }

  public final void bindDescription(final @NonNull ItemRecord item, final @NonNull FontTextView description) {
    description.setText(item.request.title);

    String accessibilityString = StoreItemsUtils.getDisplayName(item);
    description.setContentDescription(accessibilityString);
  }

  public final void openWebPage(@NonNull String storeLink, @NonNull String title) {
    // The intent is built with the host fragment's activity and launched from that fragment.
    Intent webPageIntent = SharedHelperHolder.getHelper().createWebPageIntent(config.getActivity(), storeLink, title);
    config.startActivity(webPageIntent);
  }
}
