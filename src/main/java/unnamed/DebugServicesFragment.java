/*
 * Builds a debug menu and reacts to the dialogs it opens. The menu holds network packet capture,
 * debug file export, dump extraction, a primary-device chooser and, when the default config holds
 * placeholder entries, manual config. setupToolbarAndList builds the toolbar and a fresh list and
 * adapter. It runs from onActivityCreated and again on each refresh, and the dialog handler and
 * onPause use the adapter it stores. Capture restarts go through startNetworkCapture, and the list
 * is redrawn only when that succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.R;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.debugtools.DebugToolsManager;
import sg.caltevia.tpg4gvoice.debugtools.AppDataExporter;
import sg.caltevia.tpg4gvoice.utils.ConfigUtils;

/**
 * Fragment for holding all debug services.
 */
public final class DebugServicesFragment extends BaseFragment implements Refreshable2 {

  public static final int INITIAL_STATE = 0;

  public SettingsListAdapter adapter;

  public DebugServicesFragment() {
    logTag = "DebugServicesFragment";
  }

  /**
   * Returns true when it handles a delete-capture or primary-device dialog result. Anything else,
   * including an unmatched action for those ids, goes to the superclass.
   */
  @Override
  public boolean dispatchDialogAction(@NonNull String id, @NonNull String action, @NonNull BundleParcel parcel) {
    switch (id) {
      case "sg.caltevia.tpg4gvoice.DEBUG_DELETE_PCAP":
        // Handle WMCDialog positive button
        if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
          // Fails with NullPointerException before any file is touched if the debug tools manager
          // has no instance.
          Objects.requireNonNull(DebugToolsManager.getInstance());
          File storedPath = COMLibApp.getContext().getFilesDir();
          String filepath = new File(storedPath, "capture.pcap").getPath();
          // The delete result is ignored, so the capture starts whether or not an old file
          // existed.
          new File(filepath).delete();

          if (startNetworkCapture()) {
            adapter.safeNotifyDataSetChanged();
          }

          return true;
        }
        // Handle WMCDialog negative button
        else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) {

          if (startNetworkCapture()) {
            adapter.safeNotifyDataSetChanged();
          }

          return true;
        }
        break;
      // Handle action from primary device dialog
      case "sg.caltevia.tpg4gvoice.DEBUG_PRIMARY_DEVICE":
        // WMC button actions fall through to the superclass; any other action carries the chosen
        // index in the parcel.
        if (!WmcDialogHelper.isWmcActionId(action)) {
          int index = (int) parcel.getSerializable("sg.caltevia.tpg4gvoice.INDEX");
          // The dialog id doubles as the list key given to the primary-device item in
          // setupToolbarAndList, so both strings must stay equal.
          BaseSetting setting = adapter.findItemByKey(id);
          if (setting instanceof SectionListItem) {
            ((SectionListItem.ListItemBinder) ((SectionListItem) setting).behavior).bindItem(this, adapter, (SectionListItem) setting, index);
          }
          return true;
        }
        break;
    }

    return super.dispatchDialogAction(id, action, parcel);
  }

  @UiThread
  public final void setupToolbarAndList() {
    CustomToolbar toolbar = getView().findViewById(R.id.settings_toolbar);
    toolbar.setTitle(R.string.app_name);
    toolbar.setBackActionIcon(0);
    toolbar.setNavigationOnClickListener(new ClickHandler2(this));

    // List
    LinkedList<BaseSetting> list = new LinkedList<>();

    BaseSetting networkCapture = new ActionHost("start_pcap_capture");
    networkCapture.behavior = new NetworkCaptureMenuItem(this);
    list.add(networkCapture);
    BaseSetting extractDebugFile = new ActionHost("extract_app_info");
    extractDebugFile.behavior = new ExportDebugFilesAction(this);
    extractDebugFile.titleRes = 2131887911;
    list.add(extractDebugFile);
    BaseSetting extractDumpFiles = new ActionHost("extract_dump_file");
    extractDumpFiles.behavior = new CoreDumpCallback(this);
    extractDumpFiles.titleRes = 2131887912;
    list.add(extractDumpFiles);

    // Primary device
    ArrayList entries = new ArrayList<>();
    SectionListItem primaryDevice = RequestFactory.create(0, entries, 1, 2, "sg.caltevia.tpg4gvoice.DEBUG_PRIMARY_DEVICE");
    primaryDevice.items = entries;
    primaryDevice.behavior = new PrimaryDeviceSetting(this);
    primaryDevice.titleRes = 2131887978;
    list.add(primaryDevice);

    // Manual config entry point
    Context context = getContext();
    boolean hasPlaceholders = false;
    // Labelled block: a parse failure logs and breaks out, leaving hasPlaceholders false so the
    // manual-config item is left out.
    readConfig:
    {
      TaggedPayload config;
      try {
        config = TemplateConfigParser.parse(ConfigUtils.openConfigStream(context));
      } catch (Exception e) {
        UiLog.error("ConfigUtils", "doesPlaceholdersExistsInDefaultConfig",
            StringBuilderUtils.builderOf("Failed reading the default config file: ").append(e.getLocalizedMessage()).toString());
        break readConfig;
      }
      // Placeholders count as present when getSortedEntries returns a non-empty list; the cast
      // assumes it returns an ArrayList.
      hasPlaceholders = !((ArrayList<?>) ConfigUtils.getSortedEntries(config)).isEmpty();
    }
    if (hasPlaceholders) {
      BaseSetting manualConfig = new ActionHost("start_manual_config");
      manualConfig.behavior = new ManualConfigItem(this);
      list.add(manualConfig);
    }
    // A new adapter replaces any earlier one on each call, so items from a previous build are
    // dropped.
    adapter = new SettingsListAdapter(this, list, null);

    ((ListRecyclerView) getView().findViewById(R.id.settings_menu_activity_list)).setAdapter(adapter);
  }

  /**
   * Starts a capture into capture.pcap in the app files directory and returns true only when the
   * core reports success, after marking the manager as capturing. A false result or any exception
   * shows a short snackbar and returns false.
   */
  public final boolean startNetworkCapture() {
    boolean isEnabled;
    AppDataExporter manager = (AppDataExporter) DebugToolsManager.getInstance();
    Objects.requireNonNull(manager);
    try {
      File storedPath = COMLibApp.getContext().getFilesDir();
      File pcapFile = new File(storedPath, "capture.pcap");

      if (COMLibApp.comLibCoreInstance().pcapStartCapture(pcapFile.getAbsolutePath())) {
        manager.isCapturing = true;
        UiLog.debug("DebugToolsManager", "startNetworkCapture", "Started capturing network traces: " + pcapFile.getAbsolutePath());
        isEnabled = true;
      } else {
        isEnabled = false;
      }
    } catch (Exception e) {
      UiLog.error("DebugToolsManager", "startNetworkCapture", StringBuilderUtils.builderOf("Failed starting a network capture: ").append(e).toString());
      isEnabled = false;
    }

    if (!isEnabled) {
      Snackbar.make(getActivity().findViewById(android.R.id.content), 2131887915, Snackbar.LENGTH_SHORT).show();
      return false;
    }

    return true;
  }

  @Override
  public void onRefresh() {
    setupToolbarAndList();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupToolbarAndList();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(2131558645, container, false);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Passes the pause on to each item's behavior; it relies on the adapter set by
    // setupToolbarAndList.
    for (int i = 0; i < adapter.getItemCount(); i++) {
      adapter.getItem(i).getBehavior().onPause();
    }
  }
}
