/*
 * Routes one click to one of several screens, each in its own branch of the switch. Each
 * constructor takes a typed owner and argument, stores them in the generic fields and fixes
 * `type`. onClick then casts them back to those same types. The fields are final and set once, so
 * a listener always runs the same branch. Every branch returns straight after its work, so at most
 * one action runs per click.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.vcard.VCard;

import java.io.File;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.permissions.NoPermissionsActivity;
import sg.caltevia.tpg4gvoice.premiumservices.PremiumServicesManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.InitializationActivity;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.InitializationTabletActivity;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.OnboardingActivity;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * One listener for several owners. `type` is set only by the constructors: 0 for a vCard entry
 * adapter, 1 for the settings about fragment, 2 for the premium services list, 3 for the premium
 * services terms, 4 for an onboarding page's button, 5 for an overlay's action row (ActionsFragment),
 * 6 for a store item's action button (StoreItemBinder), 10 for a place prediction row, 11 for a
 * selectable adapter row, 12 for a YouTube video cell.
 * It decides how the other four fields are cast in onClick.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * The adapter, fragment or binder that built this listener; onClick casts it back to the class
     * its constructor took.
     */
    public final Object owner;
    /**
     * For type 0 the vCard file's path, for type 1 the link's open mode, for type 4 the action's
     * label and for type 5 the action's id; null otherwise.
     */
    public final String key;
    /**
     * The row's data: a vCard, URL string, service item, action, store item or view holder,
     * depending on `type`.
     */
    public final Object payload;
    /**
     * Type 0 keeps the vCard's index in its file here; type 1 keeps the toolbar title resource;
     * other types leave 0.
     */
    public final int titleRes;
    public final int type;

    /**
     * Each branch reads only the fields its constructor filled. The default branch is reached only
     * by type 1, because no other constructor sets a type without its own case.
     */
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                {
                    VCardEntryAdapterBase holder = (VCardEntryAdapterBase) this.owner;
                    String filePath = this.key;
                    VCard vCard = (VCard) this.payload;
                    int index = this.titleRes;
                    FileTransferInfo fileTransfer = holder.mFileTransfer;
                    // Finds the chat fragment for the clicked view through the holder's
                    // controller.
                    BaseChatFragment fragment = ChatUtils2.getChatEntryFragment(holder.mController, v);
                    // If the chat screen is gone, the click does nothing and no vCard is sent.
                    if (CompatUtils.isFragmentAlive(fragment)) {
                        // The target name is the source file's base name plus the card's index:
                        // for "contacts.vcf" and index 2, VCardUtils gets "contacts" and 2.
                        String vCardTargetPath = VCardUtils.getVCardFilePath(
                                FileUtils.getFileNameWithoutExtension(new File(filePath).getName()), index);
                        fragment.sendVCard(vCard, vCardTargetPath);
                    }
                    return;
                }
            case 2:
                {
                    // The row's switch: the fragment behind the adapter hears the new checked state.
                    ServiceListAdapter adapter = (ServiceListAdapter) this.owner;
                    // The listener must be set on a CompoundButton; on any other view this cast
                    // throws ClassCastException.
                    adapter.listener.onItemSelectionChanged((PremiumServiceItem) this.payload, ((CompoundButton) v).isChecked());
                    return;
                }
            case 3:
                {
                    // Agreeing to the terms subscribes the service and closes the screen.
                    PremiumServicesTermsFragment fragment = (PremiumServicesTermsFragment) this.owner;
                    // The service is subscribed by its product code before the activity is
                    // finished, so the request is made even though the screen then closes.
                    PremiumServicesManager.getInstance().subscribePremiumService(((PremiumServiceItem) this.payload).productCode);
                    fragment.requireActivity().finish();
                    return;
                }
            case 4:
                {
                    // A button of an onboarding page runs the page's action.
                    OnboardingPagerFragment pager = (OnboardingPagerFragment) this.owner;
                    // Read once before the switch; only the two page-action labels use it, and
                    // both handle null.
                    IOnboardingPage page = (IOnboardingPage) pager.getCurrentPage();
                    // Switching on a String throws NullPointerException if the action's label is
                    // null.
                    switch (this.key) {
                        case "initialization_activity":
                            // Tablets get the tablet variant of the initialization screen.
                            pager.launchActivity(DeviceUtils.isTablet()
                                    ? InitializationTabletActivity.class.getName() : InitializationActivity.class.getName());
                            break;
                        case "no_permission_activity":
                            pager.launchActivity(NoPermissionsActivity.class.getName());
                            break;
                        case "on_boarding_activity":
                            pager.launchActivity(OnboardingActivity.class.getName());
                            break;
                        case "finish_wizard":
                            // All pages are run before the activity finishes, so their results are
                            // applied first.
                            pager.runAllPages();
                            pager.requireActivity().finish();
                            break;
                        case "next_wizard":
                            // The next wizard is started only when the arguments carry one; in
                            // both cases the pages are run and this screen finishes.
                            WizardStep wizard = pager.requireArguments().getParcelable("ONBOARDING_WIZARD");
                            if (wizard != null && wizard.nextWizard != null) {
                                Intent intent = new Intent(pager.requireContext(), OnboardingActivity.class);
                                intent.putExtra("intent.extra.EXTRA_ONBOARDING_WIZARD", wizard.nextWizard);
                                pager.startActivity(intent);
                            }
                            pager.runAllPages();
                            pager.requireActivity().finish();
                            break;
                        case "skip_wizard":
                            // Jumps to the last page: with 5 pages it selects item 4.
                            pager.binding.viewPager.setCurrentItem(pager.pageAdapter.getCount() - 1);
                            break;
                        case "specific_page_first_action":
                            if (page != null) {
                                // The page's answer is ignored here; nothing else happens on this
                                // action.
                                page.handleResult(false);
                            }
                            break;
                        default:
                            // specific_page_next_action: the page may take the step itself, else
                            // the pager moves on.
                            if (page == null || !page.handleResult(true)) {
                                pager.binding.viewPager.setCurrentItem(pager.binding.viewPager.getCurrentItem() + 1);
                            }
                            break;
                    }
                    return;
                }
            case 5:
                {
                    // An action of an overlay's action row: the overlay sends it as its result and closes.
                    ActionsFragment fragment = (ActionsFragment) this.owner;
                    WMCOverlayFlowAction action = (WMCOverlayFlowAction) this.payload;
                    fragment.sendResult(action.getId(), true, action.getData());
                    return;
                }
            case 6:
                {
                    // A store item's action button: the store fragment acts on the item's status.
                    StoreItemBinder<?> binder = (StoreItemBinder<?>) this.owner;
                    binder.config.handleItemClick((ItemRecord) this.payload);
                    return;
                }
            default:
                {
                    SettingsAboutFragment fragment = (SettingsAboutFragment) this.owner;
                    String mode = this.key;
                    String url = (String) this.payload;
                    int titleRes = this.titleRes;
                    int defaultIndex = SettingsAboutFragment.DEFAULT_INDEX;
                    // Fails at once with NullPointerException on a missing fragment or mode,
                    // before any intent is built.
                    Objects.requireNonNull(fragment);
                    Objects.requireNonNull(mode);
                    switch (mode) {
                        case "EXTERNAL":
                            {
                                Uri parse = Uri.parse(url);
                                // An external link opens through a view intent for the parsed URL.
                                Intent intent = SharedHelperHolder.getHelper().createViewIntent(parse);
                                // When no app can handle the intent, the failure is logged and a
                                // snackbar is shown instead of a crash.
                                if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
                                    UiLog.warn(fragment.logTag, "getWebLegalDataView.getLegalDataView",
                                            "No application to handle intent. " + intent);
                                    AppUtils.showSnackbar(fragment.getActivity(), 2131886111, 0);
                                }
                                break;
                            }
                        case "WEB_VIEW":
                            {
                                // The in-app web view gets the URL and the row's title resource as
                                // its toolbar title.
                                Intent intent = SharedHelperHolder.getHelper().createWebViewIntent(fragment.getActivity(), url, true, null);
                                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_RESOURCE",
                                        titleRes);
                                fragment.startActivity(intent);
                                break;
                            }
                        case "CUSTOM_TABS":
                            // The shared config's title is overwritten on each click, before the
                            // URL is opened.
                            fragment.customTabsConfig.titleResId = titleRes;
                            fragment.customTabs.openUrl(fragment.requireContext(), url);
                            break;
                        // Unknown modes are ignored.
                        default:
                            break;
                    }
                    return;
                }
            case 10:
                {
                    TextItemAdapter adapter = (TextItemAdapter) this.owner;
                    // The position is read at click time, not bind time, so it follows moves of
                    // the row.
                    int position = ((TextItemAdapter.TextViewHolder) this.payload).getAdapterPosition();
                    // A holder that is no longer bound has no position; its click is dropped.
                    if (position >= 0 && position < adapter.items.size() && adapter.callback != null) {
                        adapter.callback.onEvent(adapter.items.get(position));
                    }
                    return;
                }
            case 11:
                {
                    SelectableAdapter<?> adapter = (SelectableAdapter<?>) this.owner;
                    int position = ((androidx.recyclerview.widget.RecyclerView.ViewHolder) this.payload).getAdapterPosition();
                    // Only an unbound holder (negative position) is rejected here; there is no
                    // upper bound check.
                    if (position < 0) return;
                    // The selection is stored before the listener runs, so the listener already
                    // sees the new position.
                    adapter.setSelectedPosition(position);
                    if (adapter.selectionListener != null) {
                        adapter.selectionListener.onValue(position);
                    }
                    return;
                }
            case 13:
                {
                    // A store list row: the adapter acts on its item.
                    ((ItemListAdapter<?>) this.owner).onItemClicked((ChatbotCategoryEntry) this.payload);
                    return;
                }
            case 12:
                {
                    PeerVideoAdapter adapter = (PeerVideoAdapter) this.owner;
                    int position = ((PeerVideoAdapter.VideoHolder) this.payload).getAdapterPosition();
                    // Stale or out-of-range positions end the click without touching the activity.
                    if (position < 0 || position >= adapter.videos.size()) return;
                    // A detached host fragment has no activity; the click then does nothing.
                    android.app.Activity activity = adapter.host.getActivity();
                    // The picked video goes back to the caller as the result's data URI.
                    if (activity != null && !activity.isFinishing()) {
                        activity.setResult(android.app.Activity.RESULT_OK,
                                new Intent().setData(Uri.parse(adapter.videos.get(position).getVideoUrl())));
                        activity.finish();
                    }
                    return;
                }
        }
    }

    /**
     * Row click of a text item list; the holder is kept so its position is read at click time.
     */
    public ActionClickListener(TextItemAdapter owner, TextItemAdapter.TextViewHolder holder) {
        this.type = 10;
        this.owner = owner;
        this.key = null;
        this.payload = holder;
        this.titleRes = 0;
    }

    /**
     * Row click of a selectable list; selection and notification happen in onClick.
     */
    public ActionClickListener(SelectableAdapter<?> owner, androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        this.type = 11;
        this.owner = owner;
        this.key = null;
        this.payload = holder;
        this.titleRes = 0;
    }

    /**
     * Video cell click; picking a video returns it as the activity result.
     */
    public ActionClickListener(PeerVideoAdapter owner, PeerVideoAdapter.VideoHolder holder) {
        this.type = 12;
        this.owner = owner;
        this.key = null;
        this.payload = holder;
        this.titleRes = 0;
    }

    /**
     * key is the vCard file path and titleRes the card's index in that file.
     */
    public ActionClickListener(VCardEntryAdapterBase owner, String key, VCard payload, int titleRes) {
        this.type = 0;
        this.owner = owner;
        this.key = key;
        this.payload = payload;
        this.titleRes = titleRes;
    }

    /**
     * The premium service row's switch; the item is reported with the switch's checked state.
     */
    public ActionClickListener(ServiceListAdapter owner, PremiumServiceItem payload) {
        this.type = 2;
        this.owner = owner;
        this.key = null;
        this.payload = payload;
        this.titleRes = 0;
    }

    /**
     * The terms screen's agree button for one service item.
     */
    public ActionClickListener(PremiumServicesTermsFragment owner, PremiumServiceItem payload) {
        this.type = 3;
        this.owner = owner;
        this.key = null;
        this.payload = payload;
        this.titleRes = 0;
    }

    /**
     * The action's label becomes the key that onClick switches on.
     */
    public ActionClickListener(OnboardingPagerFragment owner, ParcelableItem action) {
        this.type = 4;
        this.owner = owner;
        this.key = action.label;
        this.payload = action;
        this.titleRes = 0;
    }

    /**
     * The key holds the action's id, though onClick reads the id from the action itself.
     */
    public ActionClickListener(ActionsFragment owner, WMCOverlayFlowAction action) {
        this.type = 5;
        this.owner = owner;
        this.key = action.getId();
        this.payload = action;
        this.titleRes = 0;
    }

    /**
     * A store list row; the click goes to the adapter with this entry.
     */
    public ActionClickListener(ItemListAdapter<?> owner, ChatbotCategoryEntry item) {
        this.type = 13;
        this.owner = owner;
        this.key = null;
        this.payload = item;
        this.titleRes = 0;
    }

    /**
     * A store item's action button; the click goes to the binder's config.
     */
    public ActionClickListener(StoreItemBinder<?> owner, ItemRecord item) {
        this.type = 6;
        this.owner = owner;
        this.key = null;
        this.payload = item;
        this.titleRes = 0;
    }

    /**
     * key is the open mode (EXTERNAL, WEB_VIEW or CUSTOM_TABS), payload the URL and titleRes the
     * title resource.
     */
    public ActionClickListener(SettingsAboutFragment owner, String key, String payload, int titleRes) {
        this.type = 1;
        this.owner = owner;
        this.key = key;
        this.payload = payload;
        this.titleRes = titleRes;
    }
}
