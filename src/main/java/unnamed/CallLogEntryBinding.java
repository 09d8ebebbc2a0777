package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Data binding for one call log row (layout call_log_entry_call, bound by LottieRowBinding and
 * filled by CallLogEntry.bind). Every view field is non-null and assigned once in the constructor.
 */
public abstract class CallLogEntryBinding extends ViewDataBinding {
    @NonNull
    public final WMCLottieImageView animationIcon;
    @NonNull
    public final ImageView fileIcon;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView importantIcon;
    @NonNull
    public final ImageView locationIcon;
    @NonNull
    public final ImageView sharedIcon;
    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final ConstraintLayout rowView;
    @NonNull
    public final FontTextView dateText;
    @NonNull
    public final FontTextView identity;
    @NonNull
    public final FontTextView subtitle;
    @NonNull
    public final FontTextView summary;
    @NonNull
    public final FontTextView title;
    /** The row's action button; CallsLogAdapter shows it for type-0 rows and wires its clicks. */
    public final ImageView button;

    /**
     * The views arrive already resolved from the inflated layout. _bindingComponent, _root and
     * _localFieldCount go unchanged to ViewDataBinding; the status icon and the icons holder are
     * part of the layout but nothing reads them.
     */
    public CallLogEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, WMCLottieImageView animationIcon,
                               ImageView statusIcon, ImageView fileIcon, ImageView iconView, ImageView importantIcon,
                               ImageView locationIcon, ImageView sharedIcon, ImageView typeIcon, LinearLayout iconsHolder,
                               ConstraintLayout rowView, FontTextView dateText, FontTextView identity, FontTextView subtitle,
                               FontTextView summary, FontTextView title, ImageView button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationIcon = animationIcon;
        this.fileIcon = fileIcon;
        this.iconView = iconView;
        this.importantIcon = importantIcon;
        this.locationIcon = locationIcon;
        this.sharedIcon = sharedIcon;
        this.typeIcon = typeIcon;
        this.rowView = rowView;
        this.dateText = dateText;
        this.identity = identity;
        this.subtitle = subtitle;
        this.summary = summary;
        this.title = title;
        this.button = button;
    }
}
