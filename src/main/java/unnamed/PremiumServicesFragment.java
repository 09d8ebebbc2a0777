/*
 * Screen listing premium services held by the PremiumServicesManager singleton, with dialog-driven
 * subscribe and unsubscribe and live updates. onResume sets the loading or empty view from the
 * manager's list, binds that list to the adapter, registers for manager, connectivity and session
 * registration events and asks for a fresh list; onPause unregisters the same three. Manager and
 * connectivity callbacks are posted to the UI thread as runnables. isRegistered is kept across
 * instance state so that a change to registered triggers one fetch.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.premiumservices.PremiumServicesManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class PremiumServicesFragment extends BaseFragment implements ItemListener2, ServiceListAdapter.Listener, DeviceUtils.ConnectivityListener, SessionAPI.EventRegistrationCallback {
    /**
     * Passed to setBackActionIcon for the toolbar's back icon.
     */
    public static final int INITIAL_STATE = 0;
    public ServiceListAdapter premiumServicesAdapter;
    /**
     * Last seen registration state; onEventRegistration compares against it to spot a change to
     * registered, and it is saved under IS_REGISTERED.
     */
    public boolean isRegistered;

    public PremiumServicesFragment() {
        super();
        logTag = "PremiumServicesFragment";
    }

    /**
     * Looks the view up on every call, so it needs the fragment's view to exist.
     */
    public final void setLoadingVisible(int visibility) {
        ProgressWheel progressWheel = (ProgressWheel) getView().findViewById(R.id.loading_progress);
        progressWheel.setVisibility(visibility);
    }

    public final void setEmptyVisible(int visibility) {
        TextView emptyText = (TextView) getView().findViewById(R.id.text_empty);
        emptyText.setVisibility(visibility);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved value wins; the control manager's current registration state is only the
            // default when the key is absent.
            isRegistered = savedInstanceState.getBoolean("IS_REGISTERED", ((ControlManagerImpl) ControlManager.getInstance()).isRegistered());
        } else {
            isRegistered = ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
        }
        if (getView() != null) {
            CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.premium_services_title);
            View.OnClickListener backListener = new ViewClickHandler2(this);
            toolbar.setBackActionIcon(INITIAL_STATE);
            toolbar.setNavigationOnClickListener(backListener);
        }
        if (CompatUtils.isFragmentAlive(this)) {
            final ListRecyclerView recyclerView = (ListRecyclerView) getView().findViewById(R.id.recyclerView);
            // The adapter is built on the manager's services list; onResume later swaps in
            // whatever list it finds then.
            premiumServicesAdapter = new ServiceListAdapter(((PremiumServicesManager2) PremiumServicesManager.getInstance()).services, this);
            recyclerView.setAdapter(premiumServicesAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_premium_services, container, false);
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String action, @NonNull String button, @NonNull BundleParcel parcel) {
        // A subscribe or unsubscribe action with a positive or negative button is consumed here
        // and returns true; any other action or button goes to the superclass.
        switch (action) {
            case "sg.caltevia.tpg4gvoice.PREMIUM_SERVICE_SUBSCRIBE": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(button)) {
                    // The dialog parcel carries the chosen item; a positive answer subscribes by
                    // its product code.
                    PremiumServiceItem item = (PremiumServiceItem) parcel.getSerializable("sg.caltevia.tpg4gvoice.PREMIUM_SERVICE");
                    ((PremiumServicesManager2) PremiumServicesManager.getInstance()).subscribePremiumService(item.productCode);
                    return true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(button)) {
                    PremiumServiceItem item = (PremiumServiceItem) parcel.getSerializable("sg.caltevia.tpg4gvoice.PREMIUM_SERVICE");
                    // A negative answer gives the item back to the adapter through updateItem.
                    this.premiumServicesAdapter.updateItem(item);
                    return true;
                }
                break;
            }
            case "sg.caltevia.tpg4gvoice.PREMIUM_SERVICE_UNSUBSCRIBE": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(button)) {
                    PremiumServiceItem item = (PremiumServiceItem) parcel.getSerializable("sg.caltevia.tpg4gvoice.PREMIUM_SERVICE");
                    PremiumServicesManager2 manager = (PremiumServicesManager2) PremiumServicesManager.getInstance();
                    String serviceName = item.productCode;
                    // Without credentials nothing is sent and only a warning is logged, yet the
                    // dialog action still counts as handled.
                    if (!manager.hasCredentials()) {
                        UiLog.warn("PremiumServicesManager2", "unsubscribePremiumService", "Unable to unsubscribe service. There's no config data available to make a request");
                    } else {
                        // remember the current state so the callback can restore it on failure
                        int previousState = manager.getServiceStatus(serviceName);
                        // The status is set to 2 before sending, and the earlier value goes to the
                        // callback.
                        manager.setServiceStatus(serviceName, 2);
                        PremiumServiceRequest request = new PremiumServiceRequest("Unsubscribe", serviceName);
                        Gson converter = new GsonBuilder().create();
                        // Gson turns the request with action Unsubscribe and the product code into
                        // the body, sent with a UTF-8 JSON media type.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), converter.toJson(request));
                        // The call is queued with a PremiumUnsubscribeCallback holding the
                        // manager, service name and earlier status.
                        manager.premiumServicesApi.updateSubscription(body).enqueue(new PremiumUnsubscribeCallback(manager, serviceName, previousState));
                    }
                    return true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(button)) {
                    PremiumServiceItem item = (PremiumServiceItem) parcel.getSerializable("sg.caltevia.tpg4gvoice.PREMIUM_SERVICE");
                    this.premiumServicesAdapter.updateItem(item);
                    return true;
                }
                break;
            }
        }
        return super.dispatchDialogAction(action, button, parcel);
    }

    @Override
    public void onItemSelectionChanged(PremiumServiceItem item, boolean selected) {
        // Selection changes are handed to a CallbackRunnable on the UI thread along with the flag
        // and the item.
        this.runOnUiThread(new CallbackRunnable(this, selected, item));
    }

    @Override
    public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int code, int detail) {
        // Fetches only on a change from unregistered to registered: false followed by
        // REG_STATE_REGISTERED fetches, a second REG_STATE_REGISTERED does not.
        if (!isRegistered && state == Session.SessionState.REG_STATE_REGISTERED) {
            UiLog.debug(logTag, "onEventRegistration", "User is registered. Fetching new premium services list.");
            ((PremiumServicesManager2) PremiumServicesManager.getInstance()).fetchPremiumServicesList();
        }
        // Any other state clears the flag, so a later registration fetches again.
        isRegistered = state == Session.SessionState.REG_STATE_REGISTERED;
    }

    @Override
    public void onPause() {
        PremiumServicesManager2 manager = (PremiumServicesManager2) PremiumServicesManager.getInstance();
        UiLog.debug("PremiumServicesManager2", "unsubscribePremiumServicesEvents", "unsubscribe | cb=" + this);
        // Undoes the listener, connectivity and registration subscriptions made in onResume.
        if (manager.listeners.contains(this)) {
            manager.listeners.remove(this);
        }
        DeviceUtils.unsubscribeConnectivityEvents(this);
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final List<PremiumServiceItem> services = ((PremiumServicesManager2) PremiumServicesManager.getInstance()).services;
        // null means the list is not loaded yet and shows the spinner; an empty list shows the
        // empty text; otherwise both are hidden.
        if (services == null) {
            setLoadingVisible(View.VISIBLE);
            setEmptyVisible(View.GONE);
        } else if (services.isEmpty()) {
            setLoadingVisible(View.GONE);
            setEmptyVisible(View.VISIBLE);
        } else {
            setLoadingVisible(View.GONE);
            setEmptyVisible(View.GONE);
        }
        // The adapter gets the same list object before refreshItems redraws it.
        this.premiumServicesAdapter.items = services;
        this.premiumServicesAdapter.refreshItems();
        PremiumServicesManager2 manager = (PremiumServicesManager2) PremiumServicesManager.getInstance();
        UiLog.debug("PremiumServicesManager2", "subscribePremiumServicesEvents", "subscribe | cb=" + this);
        // The contains check keeps the fragment from being added twice; the list is then fetched
        // again on every resume.
        if (!manager.listeners.contains(this)) {
            manager.listeners.add(this);
        }
        ((PremiumServicesManager2) PremiumServicesManager.getInstance()).fetchPremiumServicesList();
        DeviceUtils.subscribeConnectivityEvents(this);
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the flag that onActivityCreated reads back.
        outState.putBoolean("IS_REGISTERED", isRegistered);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemAdded(PremiumServiceItem item) {
        // Single and bulk additions are both posted to the UI thread through RunnableDispatcher.
        this.runOnUiThread(new RunnableDispatcher(this, item));
    }

    @Override
    public void onItemsAdded(List<PremiumServiceItem> items) {
        this.runOnUiThread(new RunnableDispatcher(this, items));
    }

    @Override
    public void onConnectivityChanged(boolean connected, boolean changed) {
        // The connected flag goes to DeferredAction2 on the UI thread.
        this.runOnUiThread(new DeferredAction2(this, connected));
    }
}
