/*
 * An overlay fragment with a toolbar layout. Its applyBackground step configures the embedded
 * display view from the current call, loads that view's photo or location data into the overlay
 * image, and styles the toolbar's title, colour, back icon and navigation click.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;

public class EnrichedCallFragment extends WmcOverlayFragment<BaseParcelableItem2, ToolbarOverlayBinding> {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void applyBackground() {
        super.applyBackground();
        ((ToolbarOverlayBinding) this.binding).includedToolbar.displayView.setIsUrgentViewEnabled(false);
        ((ToolbarOverlayBinding) this.binding).includedToolbar.displayView.updateEnrichedCall(CallUtils.getCurrentCall(), true);
        ((ToolbarOverlayBinding) this.binding).includedToolbar.displayView.setParentFragment(this);
        ((ToolbarOverlayBinding) this.binding).includedToolbar.displayView.setLocationButtonEnabled(true);
        // This call comes after updateEnrichedCall because the image is loaded from the data the
        // display view holds after that update.
        EnrichedCallUtils.loadEnrichedCallPhotoOrLocation(((ToolbarOverlayBinding) this.binding).overlayImage, ((ToolbarOverlayBinding) this.binding).includedToolbar.displayView.getEnrichedCallData());
        ((ToolbarOverlayBinding) this.binding).toolbar.setTitle(2131886385);
        ((ToolbarOverlayBinding) this.binding).toolbar.setTitleTextColor(ContextCompat.getColor((Context) Objects.requireNonNull(getContext()), AttributeManager.INSTANCE.getResourceId(2130971426)));
        ((ToolbarOverlayBinding) this.binding).toolbar.setBackActionIcon(AttributeManager.INSTANCE.getResourceId(2130971870));
        ((ToolbarOverlayBinding) this.binding).toolbar.setNavigationOnClickListener(new ViewClickHandler2(this));
    }

    @Override
    public int getLayoutResId() {
        return 2131558779;
    }
}
