/*
 * Data-binding base for a layout that holds a TimePicker. The generated subclass passes the
 * binding arguments and the picker view, and the final field gives callers direct access to the
 * picker.
 */
package unnamed;

import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** @noinspection ALL */
public abstract class TimePickerBinding extends ViewDataBinding {
    @NonNull
    public final TimePicker timePicker;

    /**
     * obj, view and i go to ViewDataBinding unchanged; only the picker is kept here.
     */
    public TimePickerBinding(Object obj, View view, int i, TimePicker timePicker) {
        super(obj, view, i);
        this.timePicker = timePicker;
    }
}
