package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialer's most used contacts, named only by ClickDispatcher kind 16: a tap on a row shows the
 * row's contact as the dialer's selected contact.
 */
public abstract class MostUsedContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Hears the row taps; null while nobody does. */
    @Nullable
    public final ClickListener clickListener;

    /** The rows, in list order: MostUsedContact items. */
    public final List<Object> items = new ArrayList<>();

    public MostUsedContactsAdapter(@Nullable ClickListener clickListener) {
        this.clickListener = clickListener;
        // The adapter whose taps go to a dialer is that dialer's most used adapter: kind 16 reads the
        // tapped row from it.
        if (clickListener != null) {
            clickListener.fragment.mostUsedAdapter = this;
        }
    }

    /** Hears the row taps for the dialer screen. */
    public static class ClickListener {
        public final CallsDialerFragment fragment;

        public ClickListener(@NonNull CallsDialerFragment fragment) {
            this.fragment = fragment;
        }
    }
}
