package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

/**
 * Store list of sections. Each section row ({@link ListItem}, type 1) shows its title, a "see all"
 * action and its items in a horizontal list run by the adapter of {@link #createDelegate()}.
 * Other rows are left to {@link BaseItemAdapter}.
 */
public abstract class StickerListPresenter<T extends StoreFragmentBase> extends BaseItemAdapter<T> {

    public final T fragment;

    public StickerListPresenter(T fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * @return a new adapter for the items of one section
     */
    @NonNull
    public abstract BaseItemAdapter<?> createDelegate();

    /**
     * Opens the screen that lists every item of the section.
     */
    public abstract void openStoreLabel(@NonNull ListItem item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            SectionViewHolder holder = new SectionViewHolder(
                    ViewInflater.inflateView(parent, R.layout.store_section_item, parent, false));
            holder.list.setLayoutManager(
                    new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.list.setAdapter(createDelegate());
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            final ListItem section = (ListItem) items.get(position);
            sectionHolder.title.setText(section.label);
            sectionHolder.seeAll.setOnClickListener(v -> openStoreLabel(section));
            // The holder's adapter is reused for every section bound to it.
            ((BaseItemAdapter<?>) sectionHolder.list.getAdapter()).setStoreItems(section.items, false);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public FontTextView title;
        public View seeAll;
        public RecyclerView list;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.store_section_title);
            seeAll = itemView.findViewById(R.id.store_section_see_all);
            list = itemView.findViewById(R.id.store_section_list);
        }
    }
}
