package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

/**
 * This class displays the most recently used stickers available to the end user.
 */
public class RecentStickersTabFragment extends StoreFragmentBase
        implements MessageStatusListener, TabToolbarHost, WorkerCallback {


    /**
     * Grid recycler view to display the recently used stickers.
     */
    public GridRecyclerView stickerGrid;

    /**
     * The adapter to manage the stickers' previews.
     */
    public GridAdapter adapter;

    /**
     * Placeholder used to populate the layout when no sticker was recently used.
     */
    public View emptyView;

    /**
     * The lottie view displayed at the center, when there are no recent used stickers.
     */
    public WMCLottieView lottieView;

    /**
     * The text placeholder used when {@link #lottieView} is displayed.
     */
    public TextView emptyText;

    /**
     * The recycler view padding set in {@link R.dimen#sticker_item_margin} to limit the recycler
     * view area.
     */
    public int gridPadding;

    /**
     * The original lottie size, used as reference to adjust the lottie view size when required.
     */
    public int referenceSize;

    /**
     * Cached rect to check current lottie visibility against the screen size.
     */
    public final Rect visibleRect = new Rect();

    // ------------ Lifecycle ----------------------------------

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_share_recent_tab_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView() is non-null here because onCreateView always returns the inflated layout.
        super.onActivityCreated(savedInstanceState);

        // save the view references and configure the grid and adapter
        stickerGrid = getView().findViewById(R.id.discover_recent_stickers);
        emptyView = getView().findViewById(R.id.recent_sticker_empty_view);
        lottieView = emptyView.findViewById(R.id.recent_sticker_empty_lottie);
        emptyText = emptyView.findViewById(R.id.recent_sticker_empty_text);

        // The adapter must be attached and filled before updateEmptyState, which decides
        // visibility from adapter.getItemCount().
        adapter = new GridAdapter(this);
        stickerGrid.setAdapter(adapter);

        //add here this and don't worry about onScrolled
        stickerGrid.setNestedScrollingEnabled(false);

        adapter.setItems(getRecentStickers(), false);

        // This calls getParentShareTab, which throws IllegalArgumentException when the parent is
        // not a StickerShareFragment.
        updateEmptyState();

        // If the font is too large or smaller screens, the lottie is gonna overlap with the grid, adjust
        // it accordingly.
        gridPadding = getContext().getResources().getDimensionPixelSize(R.dimen.sticker_item_margin);
        // gridPadding is set before the layout listener is registered, so the size adjustment
        // never sees it unset.
        lottieView.getViewTreeObserver().addOnGlobalLayoutListener(new LottieLayoutListener(this));
    }

    // release the adapter reference held by the grid
    @Override
    public void onDestroy() {
        // Drops the grid's reference to the adapter, which was created with this fragment, before
        // the fragment is destroyed.
        if (stickerGrid != null) {
            stickerGrid.setAdapter(null);
            stickerGrid = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        StickerManagerImpl manager = (StickerManagerImpl) StickerManager.getInstance();
        // The contains check keeps the registration unique across repeated resumes. Removal in
        // onPause limits updates to the resumed state.
        if (!manager.updateListeners.contains(this)) {
            manager.updateListeners.add(this);
        }
    }

    @Override
    public void onPause() {
        StickerManagerImpl manager = (StickerManagerImpl) StickerManager.getInstance();
        if (manager.updateListeners.contains(this)) {
            manager.updateListeners.remove(this);
        }
        super.onPause();
    }

    // ---------------  Main implementation  -----------------------------------------------

    /**
     * Get a reference of the recently used stickers.
     *
     * @return The cached recently used stickers.
     */
    public final List<Sticker> getRecentStickers() {
        return ((StickerManagerImpl) StickerManager.getInstance()).stickerStorage.getRecentStickers();
    }

    /**
     * Get a reference to the parent container fragment of this class to handle sticker selection.
     *
     * @return The parent container fragment of this fragment, always an instance of {@link StickerShareFragment}.
     */
    @NonNull
    public final StickerShareFragment getParentShareTab() {
        Fragment parent = getParentFragment();
        if (!(parent instanceof StickerShareFragment)) {
            throw new IllegalArgumentException("Parent fragment needs to be always an instance of StoreShareTabNavFragment");
        }

        return (StickerShareFragment) parent;
    }

    /**
     * Updates the recently used stickers empty view. The empty view is displayed when the user does not have any
     * recently used stickers.
     */
    public final void updateEmptyState() {
        // update the visibility of the view according to the adapter, while at the same auto adjust lottie
        // if the view is displayed
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);

            // With a single tab the animation plays only when setAnimationResource reports
            // success. The other branch sets the resource without playing it.
            if (getParentShareTab().tabLayout.getTabCount() == 1) {
                // only one tab available
                if (lottieView.setAnimationResource(
                        AttributeManager.INSTANCE.getResourceId(R.attr.emptyDiscoverStickersRecentView))) {
                    lottieView.playAnimation();
                }

                emptyText.setText(R.string.discover_my_stickers_empty_text);
            } else {
                lottieView.setAnimationResource(
                        AttributeManager.INSTANCE.getResourceId(R.attr.emptyDiscoverStickersRecentNonEmptyLibraryView));

                emptyText.setText(R.string.discover_my_stickers_recent_tab_non_existent_empty_title);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Update the lottie view size in case that it's too big, as it might be alone in the view's center.
     */
    @UiThread
    public final void updateLottieSize() {
        int textHeight = emptyText.getHeight();
        int stickerHeight = lottieView.getHeight();
        View parent = getView();
        // A zero height means layout has not happened yet, and the size is left alone until a
        // later pass.
        if (textHeight == 0 || stickerHeight == 0 || parent == null) {
            return;
        }

        // calculate the viewport size available for the lottie
        parent.getGlobalVisibleRect(visibleRect);
        // get the available space, considering other views sizing and existing padding
        int viewportSize = visibleRect.bottom - visibleRect.top - gridPadding - textHeight;
        // referenceSize must be non-zero before this runs. For example, a visible height of 1000,
        // padding 40 and text 60 give a viewport of 900; with a reference of 500 the scale is 1.8.
        double sizeScaling = (double) viewportSize / referenceSize;

        // if the allowed size of the lottie is too small, hide it
        if (sizeScaling < 0.4) {
            // A scale below 0.4 leaves too little room, so the animation is hidden instead of
            // shrunk; 150 / 500 = 0.3 hides it.
            lottieView.setVisibility(View.GONE);
        } else {
            // At this point the lottie should always have the minimum size required.
            // see the above if check
            lottieView.setVisibility(View.VISIBLE);

            // adjust the lottie size with the available scaling
            double newScale = Math.min(sizeScaling, 1);
            // The scale is capped at 1, so the view never grows past referenceSize; a scale of 1.8
            // keeps 500 px.
            int newSize = (int) (referenceSize * newScale);
            // apply the size to the lottie only if it's different from the current one
            if (newSize == stickerHeight) {
                // Skips setLayoutParams when the size is unchanged. Each call requests layout and
                // would fire the global layout listener again.
                return;
            }

            ViewGroup.LayoutParams params = lottieView.getLayoutParams();
            // The animation view stays square, so width and height get the same size.
            params.width = newSize;
            params.height = newSize;
            lottieView.setLayoutParams(params);
        }
    }

    @Override
    public ChatService createController() {
        return new StickerStoreController();
    }

    @Override
    public void onSetupToolbar() {
        // intentionally left blank
    }

    @Override
    public void onReleaseToolbar() {
        // intentionally left blank
    }

    @NonNull
    @Override
    public String getTabTag() {
        return "sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG";
    }

    @Override
    public void setToolbar(@Nullable CustomToolbar toolbar) {
        // intentionally left blank, there is no tool bar being used in this fragment
    }

    @Override
    public int getPageSize() {
        int padding = DimensionConstants.PADDING_DP_RAW;
        return -1;
    }

    @Override
    public void onBackgroundWork() {
        if (!StoreUtils.canHandleParent(this)) {
            // updateEmptyState touches views, so it is posted to the UI thread instead of running
            // in the background callback.
            runOnUiThread(() -> updateEmptyState());
        }
    }

    @Override
    public void onMessageDelivered(@NonNull final Sticker sticker) {
        StickerShareFragment tabManager = getParentShareTab();
        // The selection is stored on the parent before the preview is shown, so the preview works
        // on the current sticker.
        tabManager.selectedSticker = sticker;
        tabManager.showStickerPreview(sticker);
    }

    @Override
    public void onMessageRead(@NonNull final Sticker sticker) {
        // With the feature on, a read message opens the preview as a delivery does. Otherwise the
        // sticker is chosen directly.
        if (SettingsFlags.isFeatureEnabled()) {
            StickerShareFragment parent = getParentShareTab();
            parent.selectedSticker = sticker;
            parent.showStickerPreview(sticker);
        } else {
            getParentShareTab().onStickerChosen(sticker);
        }
    }
}
