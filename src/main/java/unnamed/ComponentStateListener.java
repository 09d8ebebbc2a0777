package unnamed;

import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public interface ComponentStateListener {
  /*
   * Method which is called when a component has changed its status.
   */
  void onComponentChanged(
      @NonNull Context context, @NonNull ComponentName componentName, int newComponentStatus);

  /**
   * Returns the enabled components; the result must never be null.
   */
  @NonNull
  List<String> getEnabledComponents();
}
