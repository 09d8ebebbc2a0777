/*
 * A settings row for an integer switch option kept in SmsServiceLostSettings. The summary and the
 * item value both read the stored option, getLabel turns it into text, and bindView writes the
 * chosen value back before notifying the fragment.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;

public class SwitchSmsServiceLostOption extends SectionListItem.ListItemBinder {
    public SwitchSmsServiceLostOption(SettingsInitializer callback) {}

  @NonNull
  @Override
  public CharSequence getSummary(@NonNull BaseSetting setting) {
    // Reads the stored option on each call, so the summary follows the current value.
    Integer option = SmsServiceLostSettings.getSwitchOption();

    return getLabel(option);
  }

  @NonNull
  @Override
  public Object getItemValue() {
    return SmsServiceLostSettings.getSwitchOption();
  }

  @NonNull
  @Override
  public CharSequence formatItem(@NonNull Object value) {
    return getLabel((Integer)value);
  }

  @Override
  public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object value) {
    // The value must be an Integer, or the cast throws. Saving happens before notifyStateChanged,
    // so a refresh reads the new option.
    SmsServiceLostSettings.setSwitchOption((Integer)value);
    notifyStateChanged(fragment);
  }

  @NonNull
  public CharSequence getLabel(@NonNull Integer option) {
    // Only 0, 1 and 2 have labels. Any other value, e.g. 3, is reported through logAssertException
    // and shows as "". A null option throws on unboxing.
    switch (option) {
      case 0: {
        boolean resourceVariant = WmcApplication.debugMode;
        return COMLibApp.getContext().getString(2131888038);
      }
      case 1: {
        boolean resourceVariant = WmcApplication.debugMode;
        return COMLibApp.getContext().getString(2131888040);
      }
      case 2: {
        boolean resourceVariant = WmcApplication.debugMode;
        return COMLibApp.getContext().getString(2131888036);
      }
      default:
        UiLog
            .logAssertException(new IllegalStateException("SwitchSmsServiceLostOption state not found=" + option));
        return "";
    }
  }

}
