package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds a {@link RecyclerView.ViewHolder}.
 *
 * @param <T> is the type of RecyclerView.ViewHolder that is bound.
 */
public interface ViewHolderBinder<T extends RecyclerView.ViewHolder>
{
    /**
     * Fills the given holder. T limits which holder type an implementation accepts.
     */
    void bindViewHolder(T holder);
}
