package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Settings list item for the image sharpen level: reads the stored PriorityLevel ordinal, shows it
 * as a label from a string-array resource, and saves a chosen level back as its ordinal.
 */
public class ImageSharpenOption extends SectionListItem.ListItemBinder {

    public final List options;

    @NonNull
    @Override
    public Object getItemValue() {

        PriorityLevel currentState;

        // -1 marks that no level has been stored.
        int savedValue = PreferencesManager.getUserInstance(false).getInt("general_image_sharpen", -1);

        int maxValue = PriorityLevel.values().length;

        // Ordinals at or beyond the enum size fall back to the settings default; with three
        // levels, a stored 5 yields the IMAGE_SHARPEN_MODE value.
        if (savedValue != -1 && savedValue < maxValue)

            currentState = PriorityLevel.values()[savedValue];

        else

            currentState = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.IMAGE_SHARPEN_MODE);

        return currentState;
    }

    @NonNull
    @Override
    public CharSequence formatItem(@NonNull Object value) {

        boolean debugMode = WmcApplication.debugMode;

        PriorityLevel level = (PriorityLevel) value;

        String[] strings = COMLibApp.getContext().getResources().getStringArray(R.array.image_sharpen_options);

        // The label index is the level's position in options, so options must follow the order of
        // image_sharpen_options; a level missing from options gives index -1 and throws.
        return strings[options.indexOf(level)];
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object value) {

        PreferencesManager.getUserInstance(false).putInt("general_image_sharpen", ((PriorityLevel) value).ordinal());
    }

    public ImageSharpenOption(SettingsInitializer settingsInitializer, List optionsList) {

        options = optionsList;
    }
}
