package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * The list of the settings of one group (the top level when no parent id is given). A refresh
 * rebuilds the list from the settings manager.
 */
public class SettingsListFragment extends BaseFragment implements Refreshable2 {

    public SettingsListAdapter adapter;

    /**
     * Whether the list holds a custom layout row (such as the profile header), which keeps the
     * toolbar flat until the list scrolls.
     */
    public boolean hasCustomLayout;

    public SettingsListFragment() {
        logTag = "SettingsListFragment";
    }

    /**
     * The id of the group shown, from the arguments; null for the top level.
     */
    @Nullable
    public String getParentSettingId() {
        Bundle arguments = getArguments();
        return arguments == null ? null
                : arguments.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SETTINGS_PARENT_ID");
    }

    @NonNull
    public List<BaseSetting> loadSettings() {
        String parentId = getParentSettingId();
        List<BaseSetting> settings = new ArrayList<>();
        // A header is a section title of the list (it opens no page): its settings follow it.
        for (BaseSetting setting : ((SettingsManagerImpl) SettingsManager.getInstance())
                .getGroupSettings(parentId == null ? "" : parentId)) {
            settings.add(setting);
            if (setting.getType() == SettingsItemType.HEADER) {
                settings.addAll(((ChainedTask) setting).subTasks);
            }
        }
        hasCustomLayout = false;
        for (BaseSetting setting : settings) {
            if (setting.getType() == SettingsItemType.CUSTOM_LAYOUT) {
                hasCustomLayout = true;
            }
        }
        return settings;
    }

    /**
     * Reloads the settings into the adapter; the caller redraws the list.
     */
    public void refreshAdapterData() {
        adapter.setItems(loadSettings());
    }

    /**
     * Saves the picked image as the default chat background ("default_background" in the chat
     * backgrounds folder, which BackgroundResetTask keeps), then redraws the list. A null path
     * (failed or empty pick) keeps the current background.
     */
    public static void saveBackgroundImage(@NonNull SettingsListFragment fragment, int imageId, @Nullable String path) {
        UiLog.debug(fragment.logTag, "saveBackgroundImage", "imageId=" + imageId + " path=" + path);
        if (TextUtils.isEmpty(path)) {
            UiLog.warn(fragment.logTag, "saveBackgroundImage", "Invalid background file path!");
            return;
        }
        // No chat URI: the image is the default one, so no per-conversation dialog is shown.
        ChatBackgroundUtils.handleNewChatBackground(fragment, path, null, new ChatBackgroundCallback() {
            @Override
            public void onBitmapReady(@Nullable Bitmap bitmap) {
                if (bitmap == null || !ChatBackgroundUtils.saveBackground(bitmap, "default_background")) {
                    UiLog.error(fragment.logTag, "saveBackgroundImage", "Failed to save the default background");
                    return;
                }
                fragment.postUiUpdate();
            }

            @Override
            public void getAvailableTechs() {
                UiLog.error(fragment.logTag, "saveBackgroundImage", "Background image could not be decoded");
            }
        });
    }

    /**
     * Reloads and redraws the list on the UI thread.
     */
    public void postUiUpdate() {
        runOnUiThread(new SwitchableActionRunnable(this, 0));
    }

    @Override
    public void onRefresh() {
        postUiUpdate();
    }

    /**
     * The settings tab is shown again (SettingsListNavFragment): the list is reloaded, and its rows
     * bind their settings again.
     */
    public void onContentTabVisible() {
        postUiUpdate();
    }

    /**
     * The settings tab is left (SettingsListNavFragment): each setting undoes what it did when its
     * row was bound, as DebugServicesFragment does when it pauses.
     */
    public void onContentTabInvisible() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseSetting setting = adapter.getItem(i);
            if (setting != null) {
                setting.getBehavior().onPause();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131558842, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SettingsListAdapter(this, loadSettings(), savedInstanceState);
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_settings_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The toolbar shows the group's title, or the settings title at the top level.
        CustomToolbar toolbar = getView().findViewById(R.id.fragment_conversation_submenu_toolbar);
        String parentId = getParentSettingId();
        BaseSetting group = TextUtils.isEmpty(parentId) ? null
                : ((SettingsManagerImpl) SettingsManager.getInstance()).getFirstSetting(parentId);
        if (group == null) {
            toolbar.setTitle(R.string.action_settings);
        } else {
            toolbar.setTitle(group.getTitle());
        }
        recyclerView.addOnScrollListener(new ToolbarScrollListener(this, toolbar));
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel params) {
        // A dial setting's confirmation (DialSetting.showConfirmDialog): Continue dials its number.
        if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(actionId) && adapter.findItemByKey(dialogId) instanceof DialSetting) {
            DialSetting dial = (DialSetting) adapter.findItemByKey(dialogId);
            dial.startVoiceCall(this, dial.getNumber());
            return true;
        }
        if (WmcDialogHelper.isWmcActionId(actionId)) {
            return false;
        }

        // The dialog id is the setting key: a list setting takes the picked index, a text setting
        // the entered text.
        final BaseSetting setting = adapter.findItemByKey(dialogId);
        if (setting == null) {
            return super.dispatchDialogAction(dialogId, actionId, params);
        }
        if (setting.getType() == SettingsItemType.LIST) {
            int which = (Integer) params.getSerializable("sg.caltevia.tpg4gvoice.INDEX");
            SectionListItem sectionListItem = (SectionListItem) setting;
            ((SectionListItem.ListItemBinder) sectionListItem.behavior).bindItem(this, adapter, sectionListItem, which);
            return true;
        }
        if (setting.getType() == SettingsItemType.TEXT) {
            String value = (String) params.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME");
            TextSetting.TextSettingAction action = (TextSetting.TextSettingAction) setting.behavior;
            action.applyText(this, adapter, value);
            setting.notifyListeners(this);
            return true;
        }
        return super.dispatchDialogAction(dialogId, actionId, params);
    }
    /**
     * Listener for the file fetched for the default chat background picked in the settings list
     * (the settings counterpart of BackgroundFileListener). The result is handed to the fragment
     * on the UI thread (DeferredTask4, task 2).
     */
    public static class ImageCallback implements GetFileListener {

        public final SettingsListFragment fragment;

        /**
         * The id the picked image is saved under, handed back to saveBackgroundImage.
         */
        public final int imageId;

        public ImageCallback(SettingsListFragment fragment, int imageId) {
            this.fragment = fragment;
            this.imageId = imageId;
        }

        @Override
        public void onStateChanged(boolean working, @NonNull DismissableAction event) {
            UiLog.debug(fragment.logTag, "getFileForBackground.showDownloadingDialog", "getFile.showDownloadingDialog show=" + working);
        }

        @Override
        public void onEvent(@NonNull MessageActionListener event) {
            // The settings list has no chat to ask for a download confirmation in.
            UiLog.debug(fragment.logTag, "getFileForBackground.hasRemoteFiles", "getFile.hasRemoteFiles");
        }

        @Override
        public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> list) {
            UiLog.debug(fragment.logTag, "getFileForBackground.onOperationFinish", "getFile.onOperationFinish success=" + success + " filePaths=" + list);
            fragment.runOnUiThread(new DeferredTask4(this, success, list, imageId));
        }
    }
}
