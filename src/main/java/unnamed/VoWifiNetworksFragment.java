/*
 * Screen listing saved networks with multi-select deletion. onActivityCreated restores the
 * selection and action-mode flag and builds the announcement controller, toolbar and adapter;
 * onResume queries the network list through a database task, and onPause drops the observer so the
 * next resume queries again. The set of selected ids drives action mode: a non-empty selection
 * starts it and disables the adapter, and an empty one ends it. Deleting goes through a
 * confirmation dialog whose positive answer posts one removal task per selected network and
 * queries again, while announcement type 32 leads to the coarse location permission request.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.vowifi.VoWifiManager;

public class VoWifiNetworksFragment extends BaseFragment implements ChangeListener,
                                                                    ActionModeListener,
                                                                    VoWifiListSettingsAdapter.SelectionState,
                                                                    ItemListener
{
    /**
     * Selection count meaning nothing is selected; updateActionMode compares against it.
     */
    public static final int NO_SELECTION = 0;

    /*---------------- VIEWS ----------------*/
    public VoWifiListSettingsAdapter adapter;
    public CustomToolbar toolbar;
    public RecyclerView recyclerView;
    public InteractionOverlay emptyView;
    /*---------------------------------------*/


    public ValueReadyListener<List<NetworkRating>> observer;
    public AnnouncementController announcements;

    public DelegatingWrapper networkObserver;
    /**
     * Ids of selected networks, taken from each network's timestampMillis; restored from saved
     * state or created empty in onActivityCreated, and null before that.
     */
    public List<Long> selectedIds;
    public boolean actionModeActive;



    @NonNull
    public final SubscriptionRecord createEmptyNetwork() {

        // Placeholder record with id 0, the localized empty-network name, an empty string field
        // and zero scores.
        SubscriptionRecord empty =
                new SubscriptionRecord(
                    0L,
                    0,
                    getString(R.string.vowifi_list_settings_empty_network_name),
                    false,
                    "",
                    0.0F,
                    0.0,
                    0.0
                );

        return empty;
    }



    public VoWifiNetworksFragment() {
        logTag = "VoWifiListSettingsFragment";
    }



    @Override
    public boolean dispatchDialogAction(@NonNull String tag, @NonNull String action, @NonNull BundleParcel data) {
        switch (tag) {
            // A positive answer opens the system location settings; if no activity handles the
            // intent, the failure is logged and a snackbar is shown, and the action still counts
            // as handled.
            case "sg.caltevia.tpg4gvoice.LOCATION_IS_NOT_ENABLE": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    Intent locationServiceIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    if (!AppUtils.safeStartFragmentActivity(this, locationServiceIntent)) {
                        UiLog.warn(logTag, "processOnDialogResult", "No application to handle intent. " + locationServiceIntent);
                        AppUtils.showSnackbar(getActivity(), R.string.error_unhandled_common, 0);
                    }

                    return true;
                }
                // Non-positive actions break out and reach the superclass at the end of the
                // method.
                break;
            }
            case "sg.caltevia.tpg4gvoice.VOWIFI_DELETE_NETWORKS_CONFIRMATION": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    // Every listed network whose id is in the selection gets its own
                    // RemoveNetworkTask, built from its name and its two score fields; unselected
                    // ones are left alone.
                    for (SubscriptionRecord network : adapter.items) {
                        long id = network.timestampMillis;
                        boolean isSelected = (selectedIds != null) && selectedIds.contains(id);

                        if (isSelected) {
                            CallRatingListener repository = SingletonHolder.getInstance();
                            String name = network.name;
                            Double latitude = network.primaryScore;
                            Double longitude = network.secondaryScore;
                            Objects.requireNonNull(repository);
                            VoWifiUtils.postDbOperation(new RemoveNetworkTask(latitude, longitude, name));
                        }
                    }

                    // After the removals are posted, the selection is emptied, the list is
                    // re-enabled and redrawn, and the list is queried again if no query observer
                    // is pending.
                    selectedIds.clear();
                    adapter.disabled = false;
                    adapter.notifyDataSetChanged();
                    subscribeToNetworks();

                    return true;
                }
                break;
            }
            default: {
                return super.dispatchDialogAction(tag, action, data);

            }
        }

        return super.dispatchDialogAction(tag, action, data);
    }


                                                    /*------ LIFE CYCLE ------*/


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_rating, container, false);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stops early when the fragment is no longer alive, leaving views and selection unset.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }

        // On recreation the action-mode flag and selection come from the bundle written in
        // onSaveInstanceState; a fresh start gets an empty selection.
        if (savedInstanceState != null) {
            actionModeActive = savedInstanceState.getBoolean("BUNDLE_IS_ACTION_MODE_ACTIVE_KEY");
            selectedIds = (List) savedInstanceState.getSerializable("BUNDLE_SELECTED_ITEMS_KEY");
        } else {
            selectedIds = new LinkedList<>();
        }

        networkObserver = new DelegatingWrapper(this);
        announcements = new AnnouncementController(this, this, new ConnectivityStateMachine());
        // Restores whatever saveState wrote in onSaveInstanceState.
        announcements.restoreState(savedInstanceState);

        if (getView() != null) {
            toolbar = getView().findViewById(R.id.toolbar_main);
            toolbar.setTitle(R.string.vowifi_list_settings_title);
            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(new ClickHandler4(this));
        }

        if (getView() != null) {
            recyclerView = getView().findViewById(R.id.wmc_activity_billing_view);

            if (recyclerView != null) {
                // An adapter is attached only if the list has none, and an existing adapter field
                // is reused rather than replaced.
                if (recyclerView.getAdapter() == null) {
                    if (adapter == null) {
                        adapter = new VoWifiListSettingsAdapter(this);
                    }
                    recyclerView.setAdapter(adapter);
                }

                emptyView = (InteractionOverlay) getView().findViewById(R.id.stub_network_rating_empty);

                // Clears announcements of type 32, the type whose action asks for location
                // permission.
                announcements.removeByType(32);
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(networkObserver);
        Objects.requireNonNull(VoWifiManager.getInstance());
        // Queries the list and brings action mode in line with any selection restored from saved
        // state.
        subscribeToNetworks();
        updateActionMode();
        announcements.removeByType(32);
    }



    @Override
    public void onPause() {
        Objects.requireNonNull(networkObserver);
        Objects.requireNonNull(VoWifiManager.getInstance());
        // Dropping the observer lets the next subscribeToNetworks start a new query instead of
        // returning early.
        observer = null;
        super.onPause();
    }



    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The toolbar's real action-mode state is saved, not the field, and the selection is saved
        // as a Serializable list.
        boolean active = this.toolbar.isActionModeActive();
        outState.putBoolean("BUNDLE_IS_ACTION_MODE_ACTIVE_KEY", active);
        outState.putSerializable("BUNDLE_SELECTED_ITEMS_KEY", (Serializable) selectedIds);

        if (announcements != null) {
            announcements.saveState(outState);
        }
    }


                                                    /*----------------------------*/



    public final void subscribeToNetworks() {
        // A set observer makes the call a no-op, so repeated calls during one resume issue one
        // query.
        if (observer != null) {
            return;
        }

        observer = new StickerListCallback(this);
        CallRatingListener repository = SingletonHolder.getInstance();
        CallRatingListener repositoryImpl = repository;
        Objects.requireNonNull(repositoryImpl);
        // The callback gets only a weak reference, so once the observer is collected a late
        // delivery cannot reach the fragment through it.
        WeakReference<ValueReadyListener<List<NetworkRating>>> callback = new WeakReference(observer);
        VoWifiUtils.postDbOperation(new NetworkQueryTask(new NetworkListLoadedCallback(repositoryImpl, callback)));
    }



    @UiThread
    public final void updateActionMode() {
        if (toolbar == null) {
            return;
        }

        // Example: 3 selected ids make actionModeActive true, start action mode if it is not
        // already running, disable the adapter and set a title formatted with 3; 0 ids or a null
        // list end action mode and re-enable the adapter.
        int count = selectedIds == null ? NO_SELECTION : selectedIds.size();
        this.actionModeActive = count != NO_SELECTION;

        if (actionModeActive) {
            if (!this.toolbar.isActionModeActive()) {
                this.toolbar.startActionMode(getActivity(), this, R.menu.menu_network_rating);
            }

            adapter.disabled = actionModeActive;
            adapter.notifyDataSetChanged();

            String title = getActivity().getString(R.string.network_quality_selection_count, selectedIds == null ? 0 : selectedIds.size());
            this.toolbar.setActionModeTitle(title);
        } else {
            adapter.disabled = false;
            adapter.notifyDataSetChanged();
            this.toolbar.finishActionMode();
        }
    }



                                                    /*----- SELECTION CALLBACKS -----*/

    @Override
    public boolean onActionItemClicked(@NonNull ActionMode mode, @NonNull MenuItem item) {
        // Delete only opens a yes/no confirmation; removal happens when its positive answer
        // reaches dispatchDialogAction. False is returned for every item.
        if (item.getItemId() == R.id.delete) {
            WmcDialog.DialogBuilders.Builder confirm =
                ConfirmDialogFactory.create(
                    "sg.caltevia.tpg4gvoice.VOWIFI_DELETE_NETWORKS_CONFIRMATION",
                    R.string.dialog_confirmdelete_title,
                    R.string.dialog_confirmdelete_summary
                );

            DialogAction.Companion.Builder negative = DialogAction.negative();
            negative.setTitleRes(R.string.no);
            confirm.addAction(negative);
            DialogAction.Companion.Builder positive = DialogAction.positive();
            positive.setTitleRes(R.string.yes);
            confirm.addAction(positive);

            WmcDialogHelper.showDialog(this, confirm.build());
        }

        return false;
    }




    @Override
    public void onDestroyActionMode(@NonNull ActionMode mode) {
        // Closing action mode empties the selection, so the following updateActionMode ends the
        // mode and re-enables the list.
        selectedIds.clear();
        subscribeToNetworks();
        updateActionMode();
    }



    @NonNull
    @Override
    public InteractionOverlay getInteractionOverlay() {
        return emptyView;
    }



    @Override
    public int getAvailableAnnouncementTypes() {
        // Only announcement type 32 is offered to this screen.
        return 32;
    }



    @Override
    public void onAnnouncementDismissed(@NonNull AnnouncementParams announcement) {

    }



    @Override
    public void onAnnouncementAction(@NonNull AnnouncementParams announcement) {
        // Type 32: without coarse location permission, the permission is requested with request
        // code 60 and a follow-up runnable; with it, the location-not-enabled dialog is shown.
        if (announcement.getId() == 32) {
            // request the permission
            if (!PermissionUtils.hasPermissions("android.permission.ACCESS_COARSE_LOCATION")) {
                PermissionUtils.requestPermissionsWithAction(
                    60,
                    getActivity(),
                    new DispatchRunnable4(this),
                    "android.permission.ACCESS_COARSE_LOCATION"
                );
            } else {
                LocationUtils.showLocationNotEnabledDialog(this);
            }
        }
    }
}
