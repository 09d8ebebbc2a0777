/*
 * Binds image-size choices to a settings row. getItemValue resolves the current choice, and
 * formatItem shows it as a label taken from a string resource array. bindView takes a new choice,
 * reports it to analytics and writes it back as a dialog flag plus a stored ordinal. getItemValue
 * reads that same storage, so the two methods must stay in step on the preference key and the
 * flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class ResizeOptionsAdapter extends SectionListItem.ListItemBinder
{
    public final List<ImageSize> options;

    @Override
    public CharSequence getSummary(@NonNull BaseSetting setting)
    {
        return formatItem(getItemValue());
    }

    public ResizeOptionsAdapter(SettingsInitializer resizeButtonHelper, List<ImageSize> imageSizes)
    {
        options = imageSizes;
    }

    @Override
    @NonNull
    public CharSequence formatItem(@NonNull Object item)
    {
        return formatItem((ImageSize) item);
    }

    @NonNull
    public CharSequence formatItem(@NonNull ImageSize item)
    {
        boolean debugMode = WmcApplication.debugMode;
        String[] array = COMLibApp.getContext().getResources().getStringArray(R.array.setting_filetransfer_resize_options);
        // The label is the array entry at the item's index in options, so options and the resource
        // array must share one order. An item missing from options gives index -1 and throws
        // ArrayIndexOutOfBoundsException.
        return array[options.indexOf(item)];
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object item)
    {
        ImageSize dimension = (ImageSize) item;

        ReportGenericData data = AnalyticsEvents.createEvent("ux-setting-image-resize-options");
        data.addPayload("value", AnalyticsEvents.resizeOptionValue(dimension));
        AnalyticsManager.getInstance().report(data);

        // ALWAYS_ASK only turns the dialog flag on and leaves the stored ordinal as it was.
        // getItemValue checks the flag first, so the old ordinal is ignored while the flag is on.
        if (dimension == ImageSize.ALWAYS_ASK)
        {
            AppSettingsHelper.setDialogResizeEnabled(true);
        }
        else
        {
            AppSettingsHelper.setDialogResizeEnabled(false);

            // The size is stored by ordinal, so reordering the ImageSize constants changes what
            // already saved values mean.
            PreferencesManager.getUserInstance(false).putInt("setting_resize_dimension", dimension.ordinal());
        }

        notifyStateChanged(fragment);
    }

    @Override
    @NonNull
    public ImageSize getItemValue()
    {
        if (AppSettingsHelper.isDialogResizeEnabled())
        {
            return ImageSize.ALWAYS_ASK;
        }
        FileStorePath.View view = ChatFileTransferUtils.storageView;
        if (null != view)
        {
            return ImageSize.fromView(view);
        }
        // A value of -1 means nothing is stored. An ordinal at or past values().length also falls
        // through to the settings default.
        int ordinal = PreferencesManager.getUserInstance(false).getInt("setting_resize_dimension", -1);
        if (-1 != ordinal && ordinal < ImageSize.values().length)
        {
            return ImageSize.values()[ordinal];
        }
        SettingsProvider settings = SettingsManager.getInstance();
        SettingKey<ImageSize> key = SettingKey.IMAGE_RESIZE_SIZE;
        // The settings instance must be a SettingsManagerImpl, or this cast throws.
        return ((SettingsManagerImpl) settings).getSettingValue(key);
    }
}
