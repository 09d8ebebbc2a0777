package sg.caltevia.tpg4gvoice.store.ui.components;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import unnamed.GlideOptions2;
import unnamed.GlideRequestManager;
import unnamed.GroupInfoCallback2;
import unnamed.Identifiable;
import unnamed.ItemRecord;
import unnamed.StickerItemFactory;
import unnamed.StickerUtils;
import unnamed.StickerStoreController;
import unnamed.StoreItemsUtils;
import unnamed.TaskRunnable5;
import unnamed.TabViewController;

/**
 * Store Share Tab.
 */
public class StoreShareTab extends FrameLayout
        implements TabViewController, GroupInfoCallback2
{
    /**
     * Store controller to notify tabs of store actions.
     */
    public StickerStoreController controller;

    /**
     * Tab state representing this tab.
     */
    public ItemRecord tabState;

    /**
     * Runnable task to update tab.
     */
    public Runnable refreshTask;

    /**
     * True if the package has been terminated. False otherwise.
     */
    public boolean terminated;

    /**
     * Constructor using only contexts
     */
    public StoreShareTab(Context context)
    {
        super(context);

        /*
         * Initiate helpers
         */
        initHelpers();
    }

    /**
     * Constructor using contexts and attributeSet
     */
    public StoreShareTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        /*
         * Initiate helpers
         */
        initHelpers();
    }

    /**
     * Constructor using contexts, attributeSet and an attr style
     */
    public StoreShareTab(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        /*
         * Initiate helpers
         */
        initHelpers();
    }

    /**
     * Bind store tab to group.
     *
     * @param storeTab Store tab view to bind.
     */
    public static void bindTab(StoreShareTab storeTab)
    {
        // Nothing is built or loaded for an activity that is finishing or destroyed. Contexts that
        // are not an Activity skip this check.
        Context context = storeTab.getContext();
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed())
            {
                return;
            }
        }

        storeTab.tabState =
                (ItemRecord) StickerItemFactory
                        .createPackageItemById(storeTab.getTabTag(),
                                storeTab.controller);

        /*
         * Update tab view
         */
        storeTab.updateTabView();
    }

    /**
     * Get the tab sticker package id.
     *
     * @return Package id associated with this tab.
     */
    private String getTabTag()
    {
        // The package id comes from the view tag. A missing tag or a tag that is not a String
        // throws IllegalArgumentException.
        Object tag = getTag();
        if (tag instanceof String)
        {
            return (String) getTag();
        }
        else
        {
            throw new IllegalArgumentException(
                    "The tag needs to be a String");
        }
    }

    @Override
    public void onGroupInfoReady(@NonNull Identifiable item)
    {
        // Callbacks can arrive before any state exists. They also arrive for the recent tab, which
        // never creates one.
        if (tabState == null)
        {
            return;
        }

        // Only refresh for this tab's package
        if (!tabState.request.packageId
                .equals(item.getId()))
        {
            return;
        }

        /*
         * Refresh view on the main thread
         */
        post(refreshTask);
    }

    @Override
    public void show()
    {
        // Only a shown tab receives group info callbacks. hide stops the controller.
        controller.setCallback(this);
    }

    @Override
    public void hide()
    {
        controller.stop();
    }

    /**
     * Initialize helpers
     */
    public final void initHelpers()
    {
        // Every constructor creates these before the tag is read or any callback can arrive.
        controller = new StickerStoreController();
        refreshTask = new TaskRunnable5(this);
    }

    /**
     * Update the store package tab itself.
     */
    public final void updateTabView()
    {
        StoreImageView storeImageView = findViewById(2131362948);

        // Reset on every update. Only state 4 sets it again.
        terminated = false;
        // Any status outside 1 to 5 leaves the progress display unchanged.
        switch (tabState.statusType)
        {
            case 2:
            {
                storeImageView.setProgressIndeterminate(true);
                break;
            }
            case 1:
            {
                storeImageView.setProgress(0, 100, true);
                break;
            }
            case 3:
            {
                // The count is shown as progress out of 100.
                storeImageView.setProgress(tabState.count, 100, true);
                break;
            }
            case 4:
            {
                terminated = true;
                storeImageView.setProgressTerminated();
                break;
            }
            case 5:
            {
                storeImageView.setProgress(0, 100, true);
                break;
            }

        }

        // Apply label badge
        final Pair<Integer, String> label = StoreItemsUtils.getBadgeLabel(tabState);
        storeImageView.setImageIcon(label, 3);

        GlideOptions2 options =
                GlideOptions2
                        .placeholderOf(AttributeManager.INSTANCE
                                .getResourceId(R.attr.placeholderStatic));

        GlideRequestBuilder builder =
                GlideRequestManager.with(storeImageView.getContext())
                        .loadUrlDrawable(StickerUtils.getLocalStickerPath(tabState.request.packageId, tabState.request.thumbnail))
                        .apply(options);
        builder.centerCrop();

        // Crossfade transition
        builder.transition(DrawableTransitionOptions.withCrossFade(
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()));

        // Load the package thumbnail
        builder.into(storeImageView);

        // Dim the icon unless the package is in state 4 or 5
        storeImageView.setAlpha((tabState.statusType == 4 || tabState.statusType == 5 ?
                1.0f :
                0.5f));
    }

    @Override
    public void setTabView()
    {
        /*
         * Populate the Tab View.
         */
        StoreImageView storeImageView = findViewById(2131362948);
        // getTabTag is called twice here, and both calls throw if the tag is not a String.
        storeImageView.setStoreItemId(getTabTag());

        String packageId = getTabTag();
        // The recent tab shows a fixed icon and never sets tabState, so it loads no thumbnail and
        // ignores group info callbacks.
        if (TextUtils.equals(packageId, "sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG"))
        {
            /*
             * If the 'RECENT' sticker was selected
             */
            storeImageView.setImageResource(AttributeManager.INSTANCE
                    .getResourceId(R.attr.cardRecentIcon));
        }
        else
        {
            /*
             * If any other sticker package was selected
             */
            tabState = (ItemRecord) StickerItemFactory
                    .createPackageItemById(packageId, controller);

            /*
             * Update tab view
             */
            updateTabView();
        }
    }
}
