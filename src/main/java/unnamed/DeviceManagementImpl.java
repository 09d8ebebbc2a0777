package unnamed;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Keeps the device management list in sync with the service.<br/><br/>
 * Listens for configuration changes and, once the com lib is initialized
 * ({@link ControlManagerImpl.ComLibState}), for registration and app state events.
 *
 */
public class DeviceManagementImpl implements DeviceManagementApi,
        ConfigurationCache.ConfigChangeListener,
        ControlListener,
        SessionAPI.EventRegistrationCallback,
        AppStateListener {

    private static final String CLASS_NAME = "DeviceManagementImpl";

    public static final Object LOCK = new Object();

    public List<ResponseDevice> devices;
    /**
     * Copy-on-write lets listeners unsubscribe while being notified. reloadConfig creates this
     * list once, so subscribers are kept across config changes.
     */
    public List<DeviceManagementListener> listeners;
    public DeviceApi api;

    /**
     * Constructor
     */
    public DeviceManagementImpl() {
        // Registering before reloadConfig means later config changes rebuild the api and refetch
        // the list.
        ConfigurationCache.INSTANCE.listeners.add(this);
        reloadConfig();

        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // Stays a control listener only until subscribeEvents succeeds, which removes it again.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }
        subscribeEvents();
    }

    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean initialized) {
        reloadConfig();
    }

    @Override
    public void onControlEvent(ControlManagerImpl.ComLibState state) {
        // Log
        UiLog.debug(CLASS_NAME, "onStateChanged", "state=" + state);

        // The state change is handled on a background task, not on the caller's thread.
        WmcTask.Builder taskBuilder = new WmcTask.Builder(CLASS_NAME.concat(".onStateChanged"));
        taskBuilder.priority = 1;
        taskBuilder.duplicatedPolicy = 1;
        taskBuilder.setRunnable(new ActionRunnable(this));
        ThreadManager.execute(taskBuilder.build());
    }

    @Override
    public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError regError,
                int protocolType, int PBXType) {
        // Only a completed registration triggers a name refresh; other states and errors are
        // ignored.
        if (state == Session.SessionState.REG_STATE_REGISTERED) {
            refreshFriendlyDeviceName();
        }
    }

    @Override
    public void onForegroundState() {
        // Log
        UiLog.debug(CLASS_NAME, "onForegroundState", "");

        // Verify if is registered
        if (((ControlManagerImpl) ControlManager.getInstance()).isRegistered()) {
            refreshFriendlyDeviceName();
        }
    }

    @Override
    public void onBackgroundState() { /* Unused */ }

    public final void refreshFriendlyDeviceName() {
        WmcTask.Builder taskBuilder = new WmcTask.Builder(CLASS_NAME.concat(".checkFriendlyDeviceName"));
        taskBuilder.priority = 1;
        taskBuilder.setRunnable(new DispatchRunnable3(this));
        ThreadManager.execute(taskBuilder.build());
    }

    /**
     * Every path, including missing config, an error or a null body, ends in updateDeviceList.
     * Listeners therefore always get onDeviceListChanged, with an empty list on failure.
     */
    public void fetchDeviceManagementList() {
        if (!isConfigAvailable()) {
            // Log
            UiLog.warn(CLASS_NAME, "fetchDeviceManagementList", "Unable to fetch device management list. There's no config data available to make a request");
            updateDeviceList(new LinkedList<ResponseDevice>());
            return;
        }

        // Log
        UiLog.debug(CLASS_NAME, "fetchDeviceManagementList", "");
        api.getDevices().enqueue(new Callback<List<ResponseDevice>>() {
            @Override
            public void onResponse(Call<List<ResponseDevice>> call, Response<List<ResponseDevice>> response) {
                if (response.isSuccessful()) {
                    // Log
                    UiLog.debug(CLASS_NAME, "fetchDeviceManagementList.onResponse", "New device management list available");
                    updateDeviceList(response.body() == null ? new LinkedList<ResponseDevice>() : response.body());
                } else {
                    // Log
                    UiLog.warn(CLASS_NAME, "fetchDeviceManagementList.onResponse",
                            "Unable to retrieve a new device management list. responseCode=" + response.code() + " reason=" + response.message());
                    updateDeviceList(new LinkedList<ResponseDevice>());
                }
            }

            @Override
            public void onFailure(Call<List<ResponseDevice>> call, Throwable errorReason) {
                // Log
                UiLog.warn(CLASS_NAME, "fetchDeviceManagementList.onFailure",
                        "Unable to retrieve a new device management list. Reason=" + errorReason.getMessage());
                updateDeviceList(new LinkedList<ResponseDevice>());
            }
        });
    }

    /**
     * The device list is cleared before the config check, so even without config the old devices
     * are gone. The previous api instance is kept in that case.
     */
    public final void reloadConfig() {
        // Create the listener list once; current listeners are kept
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        // Reset device list
        devices = new LinkedList<>();
        if (!isConfigAvailable()) {
            return;
        }

        // Obtain current configuration
        String deviceManagementUrl = ConfigurationCache.INSTANCE.getDeviceManagementUrl();
        // Validate end char
        if (!deviceManagementUrl.endsWith("/")) {
            deviceManagementUrl = deviceManagementUrl.concat("/");
        }

        // Obtain current Username
        String uName = "";
        // A null configuration or a missing key leaves the credential empty, and the client is
        // still built with it.
        Configuration config = ConfigurationCache.INSTANCE.configuration;
        if (config != null) {
            try {
                uName = config.getString("/application/serviceproviderext/devicemanagement/username");
            } catch (Configuration.ConfigNotFound ignore) { }
        }

        // Obtain current Password
        String uPassword = "";
        Configuration passwordConfig = ConfigurationCache.INSTANCE.configuration;
        if (passwordConfig != null) {
            try {
                uPassword = passwordConfig.getString("/application/serviceproviderext/devicemanagement/userpwd");
            } catch (Configuration.ConfigNotFound ignore) { }
        }

        OkHttpClient.Builder builder = OkHttpClientBuilderFactory.INSTANCE.createCredentialedBuilder(new PinningOptions(
                "DeviceManagement",
                false,
                "",
                false,
                ""),
                HttpLoggingInterceptor.Level.BODY,
                uName,
                uPassword);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(builder.build());
        retrofitBuilder.baseUrl(deviceManagementUrl);
        Gson gson = new GsonBuilder()
                .create();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        // Calls already in flight on the previous api still report back to this instance.
        api =  retrofitBuilder.build().create(DeviceApi.class);

        // populate device list
        fetchDeviceManagementList();
    }

    /**
     * Check if there's config data available to make requests
     * @return <code>True</code> if yes, <code>False</code> otherwise
     */
    public final boolean isConfigAvailable() {
        // Availability means only a non-empty device management URL; credentials are not checked.
        return !TextUtils.isEmpty(ConfigurationCache.INSTANCE.getDeviceManagementUrl());
    }

    public void setDeviceLogout(final String identifier, final String friendlyDeviceName) {
        // Without config the action is reported finished at once, so the device is never left
        // selected.
        if (!isConfigAvailable()) {
            // Log
            UiLog.warn(CLASS_NAME, "setDeviceLogout", "Unable to set device action. There's no config data available to make a request");
            onDeviceActionFinished("Logout", identifier);
            return;
        }

        // Mark the device as busy
        markDeviceBusy(identifier);
        final StatusRecord status = new StatusRecord(friendlyDeviceName, 0);
        Gson gson = new GsonBuilder().create();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(status));
        // The path parameter is declared encoded, so the identifier is inserted as-is and must be
        // encoded here to stay a single segment.
        String encodedIdentifier = encodeUrlPath(identifier);
        api.setDeviceAction(encodedIdentifier, body).enqueue(new DeviceReconfigureCallback(this, identifier));
    }

    public void updateDeviceName(@NonNull final String identifier, @NonNull final String friendlyDeviceName, final int status) {
        // Unlike setDeviceLogout, a missing config returns without notifying any listener.
        if (!isConfigAvailable()) {
            // Log
            UiLog.warn(CLASS_NAME, "updateDeviceName", "Unable to update device name. There's no config data available to make a request");
            return;
        }

        // Log
        UiLog.debug(CLASS_NAME, "updateDeviceName", "identifier=" + identifier + " name=" + friendlyDeviceName + " status=" + status);
        final NamedStatus namedStatus = new NamedStatus(friendlyDeviceName, status);
        Gson gson = new GsonBuilder().create();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(namedStatus));
        String encodedIdentifier = encodeUrlPath(identifier);
        api.renameDevice(encodedIdentifier, body).enqueue(new Callback<ResourceItem>() {
            @Override
            public void onResponse(Call<ResourceItem> call, Response<ResourceItem> response) {
                if (response.isSuccessful()) {
                    ResourceItem resourceItem = response.body();
                    // A successful response with no body still notifies listeners, so they can
                    // drop any pending state.
                    if (resourceItem == null) {
                        // Log
                        UiLog.warn(CLASS_NAME, "updateDeviceName.onResponse", "Unable to update name to=" + friendlyDeviceName
                                + " for device with identifier: "
                                + identifier
                                + ". responseBody is null");
                        notifyListenersChanged(DeviceManagementImpl.this);
                        return;
                    }
                    // Response Item values
                    String id = resourceItem.getId();
                    String name = resourceItem.getName();
                    int responseStatus = resourceItem.getStatus();

                    // Log
                    UiLog.debug("DeviceManagementImpl", "updateDeviceName.onResponse", new StringBuilder("Device name update to=").append(name) .append(" with identifier=").append(id).append(" status=").append(responseStatus).toString());

                    // Store the successful name on the preferences
                    String storedName = name != null ? name : "";
                    PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true),
                            "device_management_friendly_device_name", storedName,
                            "device_management_friendly_device_name", storedName);

                    // Iterate over existent device and update values with the requested status
                    for (ResponseDevice responseDevice : devices) {
                        if (responseDevice.getIdentifier().equals(id)) {
                            responseDevice.setName(name);
                            responseDevice.setStatus(status);
                            notifyDeviceChanged(responseDevice);
                            return;
                        }
                    }
                } else {
                    // Log
                    UiLog.warn(CLASS_NAME, "updateDeviceName.onResponse", "Unable to update name to=" + friendlyDeviceName
                            + " for device with identifier: "
                            + identifier
                            + ". responseCode=" + response.code() + " reason=" + response.message());
                    notifyListenersChanged(DeviceManagementImpl.this);
                }
            }

            @Override
            public void onFailure(Call<ResourceItem> call, Throwable errorReason) {
                // Log
                UiLog.warn(CLASS_NAME, "updateDeviceName.onFailure", "Unable to update name to=" + friendlyDeviceName
                        + " for device with identifier: "
                        + identifier
                        + ". Reason=" + errorReason.getMessage());
                notifyListenersChanged(DeviceManagementImpl.this);
            }
        });
    }

    /**
     * URL-encodes the identifier so it can be used as a single path segment, e.g. a slash "/"
     * becomes "%2F". On encoding failure the input is returned unchanged.
     * @param url The identifier to encode.
     * @return The encoded identifier.
     */
    public final String encodeUrlPath(@NonNull String url) {
        // Avoid wasting resources
        if (TextUtils.isEmpty(url)) {
            // Empty input, and null, which TextUtils.isEmpty also accepts, are returned unchanged.
            return url;
        }

        String encodedUrl = url;
        try {
            // "a b/c" becomes "a%20b%2Fc"; the "+" form encoding gives for a space is turned into
            // "%20". UTF-8 is always supported, so the catch does not run in practice.
            encodedUrl = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            UiLog.warn(CLASS_NAME, "encodeUrlPath", "Could not encoded url path=" + url
                    + " | exception=" + e.getMessage());
        }
        return encodedUrl;
    }

    /**
     * Update current device status in case of action start.
     *
     * @param deviceIdentifier Current device identifier.
     */
    public final void markDeviceBusy(final String deviceIdentifier) {
        // Iterate over existent device and obtain device item
        for (ResponseDevice responseDevice : devices) {
            // Only the first device with this identifier is marked; an unknown identifier changes
            // nothing and notifies nobody.
            if (responseDevice.getIdentifier().equals(deviceIdentifier)) {
                responseDevice.selected = true;
                notifyDeviceChanged(responseDevice);
                return;
            }
        }
    }

    /**
     * Unselects the device with the provided identifier and notifies all listeners
     * associated with us about the action result.
     *
     * @param deviceBean   Identifier of the device the action was performed on.
     * @param actionResult The action being reported.
     */
    public final void onDeviceActionFinished(String actionResult, final String deviceBean) {
        // Iterate over existent device and obtain device item
        for (ResponseDevice responseDevice : devices) {
            // If no device matches, no listener hears the result.
            if (responseDevice.getIdentifier().equals(deviceBean)) {
                // UnSelect the device
                responseDevice.selected = false;

                // Notify listener
                for (DeviceManagementListener listener : listeners) {
                    listener.onDeviceActionResult(actionResult, responseDevice);
                }
                break;
            }
        }
    }

    public void subscribe(DeviceManagementListener callback) {
        // Log
        UiLog.debug(CLASS_NAME, "subscribeDeviceManagementEvents", "cb=" + callback);

        // A callback already present is not added twice.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * Register device management events
     */
    public final void subscribeEvents() {
        // Only subscribe if it's initialized
        if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            return;
        }

        // Log
        UiLog.debug(CLASS_NAME, "subscribeEvents", "");

        // Remove ourselves from the control listeners
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // Leaving the control listeners means later control events no longer reach this instance.
        if (controlManager.listeners.contains(this)) {
            controlManager.listeners.remove(this);
        }

        // Subscribe to registration and app state events
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
        ((AppStateManagerImpl) AppStateManager.getInstance()).appStateListeners.add(this);
    }

    /**
     * Method will notify associated {@link DeviceManagementListener} listeners that the
     * devices have been refreshed.
     */
    public static void notifyListenersChanged(DeviceManagementImpl deviceManagement) {
        for (DeviceManagementListener listener : deviceManagement.listeners) {
            listener.onDevicesRefreshed();
        }
    }

    /**
     * Method will notify all listeners associated with us that the device was updated.
     *
     * @param device {@link ResponseDevice} that was updated.
     */
    public final void notifyDeviceChanged(final ResponseDevice device) {
        // Notify listener
        for (DeviceManagementListener listener : listeners) {
            listener.onDeviceUpdated(device);
        }
    }

    /**
     * This will set the device list and notify all listeners present on the {@link #listeners} that
     * the device list has been updated.
     *
     * @param responseDevices Device list to be set.
     */
    public final void updateDeviceList(@NonNull final List<ResponseDevice> responseDevices) {
        // Set new device list
        devices = responseDevices;

        // Notify change to all listeners
        for (DeviceManagementListener listener : listeners) {
            listener.onDeviceListChanged(devices);
        }
    }

    public void unsubscribe(DeviceManagementListener callback) {
        // Log
        UiLog.debug(CLASS_NAME, "unsubscribeDeviceManagementEvents", "cb=" + callback);
        if (listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    /**
     * Device management service API.
     */
    public interface DeviceApi {

        /**
         * Method will obtain the list of devices.
         */
        @GET("./")
        @Headers("Content-Type:application/json")
        Call<List<ResponseDevice>> getDevices();

        /**
         * Method will set the status on the device being identified by the provided path.
         *
         * @param identifier Encoded device identifier.
         * @param body       Device status to be set.
         */
        @PUT("{identifier}")
        @Headers("Content-Type:application/json")
        Call<ItemDetails> setDeviceAction(@Path(encoded = true, value = "identifier") String identifier,
                                                        @Body RequestBody body);

        /**
         * Method will set the name on the device being identified by the provided path.
         *
         * @param identifier  Encoded device identifier.
         * @param body        Device name to be set.
         */
        @PUT("{identifier}")
        @Headers("Content-Type:application/json")
        Call<ResourceItem> renameDevice(@Path(encoded = true, value = "identifier") String identifier,
                                                      @Body RequestBody body);

        /**
         * Request on the specific device being identified by the provided path.
         *
         * @param identifier Encoded device identifier.
         */
        @GET("{identifier}")
        @Headers("Content-Type:application/json")
        Call<ResultHolder> getDevice(@Path(encoded = true, value = "identifier") String identifier);
    }
}
