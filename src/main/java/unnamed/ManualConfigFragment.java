/*
 * Screen that builds one text input for each placeholder entry in the bundled config template.
 * Each input is prefilled from a previously saved manual config, or else from the template's
 * default. On the OK menu item it writes the template as a wap-provisioningdoc XML and saves it as
 * the manual config. It may then wipe app data while keeping preserved files, and it exits the
 * process. The state that onMenuItemClick and deleteExceptPreserved read is filled in
 * onActivityCreated.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import sg.caltevia.tpg4gvoice.R;

import com.calmetra.wmc.uicomponents.CustomTextInputLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.ConfigUtils;

public class ManualConfigFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    /**
     * Parent of the generated inputs; each input's view id comes from its template entry and
     * doubles as a duplicate check.
     */
    public LinearLayout container;
    /**
     * Template parsed from the config stream; it drives both the list of inputs and the saved XML.
     */
    public TaggedPayload config;
    /**
     * Values parsed from the manual config stream; this stays null if that stream cannot be opened
     * or parsed, and the inputs then fall back to template defaults.
     */
    public TaggedPayload defaultConfig;
    /**
     * Names kept by deleteExceptPreserved; a file is kept by its name alone, whatever directory it
     * is in.
     */
    public Set<String> preservedFiles = new HashSet<>();

    public ManualConfigFragment() {
        this.logTag = "ManualConfigFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A set, so adding the names again on a later onActivityCreated call leaves no duplicates.
        preservedFiles.add("manual_config.xml");
        preservedFiles.add("config.xml");
        this.container = (LinearLayout) getView().findViewById(R.id.container);
        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);

        toolbar.setTitle(2131887910);
        toolbar.inflateMenu(2131623973);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(new ClickDispatcher3(this));

        InputStream inputStrem = null;
        try {
            // On failure the error toast is shown and the activity finished, but execution still
            // continues to the next block.
            inputStrem = ConfigUtils.openConfigStream(getActivity());
            this.config = TemplateConfigParser.parse(inputStrem);
        } catch (Exception e) {
            UiLog.error(this.logTag, "loadDefaultConfig", "Failed reading the default config file: " + e);
            Toast.makeText(getActivity(), 2131887116, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } finally {
            AppUtils.closeQuietly(inputStrem);
        }

        // Errors are swallowed here, so an absent or unreadable manual config only leaves
        // defaultConfig null.
        try {
            inputStrem = ConfigUtils.openManualConfigStream(getActivity());
            this.defaultConfig = TemplateConfigParser.parse(inputStrem);
        } catch (Exception e) {

        } finally {
            AppUtils.closeQuietly(inputStrem);
        }

        List<ConfigParam> sortedEntries = new ArrayList<>(ConfigUtils.getSortedEntries(config));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ConfigParam entry : sortedEntries) {
            CustomTextInputLayout input = (CustomTextInputLayout) inflater.inflate(2131558717, container, false);
            // Brackets are stripped and the rest is split on '|' into hint, view id, type and
            // default. For example, "[Host|1001|string| example ]" gives hint "Host", id 1001,
            // type "string" and default "example" after trim.
            String[] parts = entry.value.replaceAll("\\[|\\]", "").split("\\|");
            // An entry whose id already has a view is skipped, so repeated ids yield a single
            // input and the freshly inflated view is dropped.
            if (container.findViewById(Integer.valueOf(parts[1])) != null) {
                continue;
            }

            input.setHint(parts[0]);
            input.setId(Integer.valueOf(parts[1]));
            // Types other than "string" and "int" keep the layout's own input type.
            String type = parts[2];
            if (TextUtils.equals(type, "string")) {
                input.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (TextUtils.equals(type, "int")) {
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            String value = parts[3].trim();
            // The template default is kept as the tag even when a saved value is shown.
            input.setTag(value);
            // A saved value takes priority; the template default is used only when it is
            // non-empty, otherwise the field stays blank.
            ConfigParam item = defaultConfig == null ? null : ConfigUtils.findItemByName((List) defaultConfig.secondary, entry.name);
            if (item != null) {
                input.setText(item.value);
            } else if (!TextUtils.isEmpty(value)) {
                input.setText(value);
            }
            container.addView(input);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558718, container, false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Ignores the click once the fragment is no longer alive, before anything else is read.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(this.logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        // Any other item returns false, reporting it as not handled.
        if (menuItem.getItemId() != R.id.manual_config_menu_ok) {
            return false;
        }

        ArrayList entries = new ArrayList<>(ConfigUtils.getSortedEntries(this.config));
        TaggedPayload template = this.config;
        // The resolver handed to the writer returns null for every param.
        CharacteristicWriter.PlaceholderResolver resolver = new CharacteristicWriter.PlaceholderResolver() {
            public String resolve(ConfigParam configParam) {
                return null;
            }
        };
        UiLog.debug("ConfigBuilder", "build", "Building local template config");
        String config = null;
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // Turns on the XmlPull indent-output feature so the saved XML is indented.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "wap-provisioningdoc");
            // template.primary is cast to String and written as the version attribute.
            serializer.attribute(null, "version", (String) template.primary);
            // Item ids of the whole template are collected and sorted once, then shared by every
            // writeCharacteristic call.
            ArrayList allEntries = new ArrayList<>(ConfigUtils.collectItemIds((List) template.secondary));
            CollectionUtils2.sortList(allEntries, null);
            for (ConfigCharacteristic node : (List<ConfigCharacteristic>) template.secondary) {
                CharacteristicWriter.writeCharacteristic(serializer, node, resolver, allEntries);
            }
            serializer.endTag(null, "wap-provisioningdoc");
            serializer.endDocument();
            config = writer.toString();
        } catch (Exception e) {
            UiLog.error("ConfigBuilder", "build", e + ": " + (StringBuilderUtils.builderOf("Failed trying to save the config file: ")));
        }
        try {
            // A false result shows the error toast and keeps the screen open; true is still
            // returned because the click was handled.
            if (!ConfigUtils.saveManualConfig(getContext(), config)) {
                UiLog.error(this.logTag, "onMenuItemClick", "Error saving config");
                Toast.makeText(getActivity(), 2131887116, Toast.LENGTH_SHORT).show();

                return true;
            }
            // Data is wiped only when the stored first-init timestamp is positive; the default of
            // -1 means it was never stored.
            if (PreferencesManager.getDefaultInstance().getLong("comlib_first_init_timestamp", -1L) > 0L) {
                clearAppData();
            }
            getActivity().finish();
            // Ends the whole process right after the activity is finished; nothing after this
            // runs.
            System.exit(0);
        } catch (IOException e) {
            UiLog.error(this.logTag, "onMenuItemClick", "An error occur: " + e);
            Toast.makeText(getActivity(), 2131887116, Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * Resets both user preference instances, then walks every entry in the cache directory's
     * parent and deletes files whose names are not in preservedFiles.
     */
    public final void clearAppData() {
        PreferencesManager prefs = PreferencesManager.getUserInstance(true);
        prefs.resetPreferences();
        prefs = PreferencesManager.getUserInstance(false);
        prefs.resetPreferences();
        File cacheDir = WmcApplication.instance.getCacheDir();
        File appDir = new File(cacheDir.getParent());
        if (appDir.exists()) {
            String[] filesList = appDir.list();
            for (String file : filesList) {
                deleteExceptPreserved(new File(appDir, file));
            }
        }
    }

    /**
     * Recurses into directories, which are emptied but never deleted themselves. Returns true only
     * if every attempted delete succeeded; a skipped preserved file counts as success.
     */
    public final boolean deleteExceptPreserved(File targetFile) {
        boolean wasDeleted = true;
        if (targetFile.isDirectory()) {
            String[] children = targetFile.list();
            for (String child : children) {
                // The recursion runs before the && on the next line, so later children are still
                // visited after one delete fails.
                boolean result = deleteExceptPreserved(new File(targetFile, child));
                wasDeleted = wasDeleted && result;
            }

        } else if (!this.preservedFiles.contains(targetFile.getName())) {
            wasDeleted = targetFile.delete();
        }
        return wasDeleted;
    }

    /**
     * Resolves placeholder values from the input views of this screen. params holds the config
     * params in the same order as the sorted placeholder ids CharacteristicWriter looks them up by.
     */
    public static final class MenuPlaceholderResolver implements CharacteristicWriter.PlaceholderResolver {

        public final ManualConfigFragment fragment;
        public final List params;

        public MenuPlaceholderResolver(ManualConfigFragment fragment, List params) {
            this.fragment = fragment;
            this.params = params;
        }
    }
}
