/*
 * Shows the entries of a FilterGroup as ViewPager pages, each an image loaded with Glide.
 * instantiateItem inflates one layout for both supported item types, 5 and 7. It attaches a click
 * listener holding this adapter and the item, and loads from the item's URL or address with a
 * placeholder chosen per type; other types throw. Because getItemPosition returns POSITION_NONE,
 * the pager rebuilds every page on notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import sg.caltevia.tpg4gvoice.AttributeManager;

public class StoreItemsAdapter extends PagerAdapter {
    public FilterGroup items;
    public BaseFragment owner;

    @Override
    public int getCount() {
        // items.filters must be non-null. Whenever the list changes size, the pager needs
        // notifyDataSetChanged.
        return this.items.filters.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page is keyed by its own view, which instantiateItem returns as the key object.
        return view == obj;
    }

    public StoreItemsAdapter(BaseFragment baseFragment, FilterGroup storeItems) {
        this.owner = baseFragment;
        this.items = storeItems;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Identifiable item = (Identifiable) this.items.filters.get(position);
        switch (item.getType()) {
            case 5:
                ItemRecord planItem = (ItemRecord) item;
                View itemView = ViewInflater.inflateView(viewGroup, 2131558884, viewGroup, false);
                itemView.setOnClickListener(new StoreItemClickListener(this, planItem));
                ImageView imageView = (ImageView) itemView.findViewById(2131362149);
                GlideOptions2 options = GlideOptions2.placeholderOf(AttributeManager.INSTANCE.getResourceId(2130971175));
                GlideRequestManager.with(imageView.getContext()).load(planItem.request.url).apply(options).into(imageView);
                // The page has to be added to the container here, because destroyItem removes this
                // same view.
                viewGroup.addView(itemView);
                return itemView;
            case 7:
                StickerMessageItem phoneItem = (StickerMessageItem) item;
                itemView = ViewInflater.inflateView(viewGroup, 2131558884, viewGroup, false);
                itemView.setOnClickListener(new StoreItemClickListener(this, phoneItem));
                imageView = (ImageView) itemView.findViewById(2131362149);
                options = GlideOptions2.placeholderOf(AttributeManager.INSTANCE.getResourceId(2130969220));
                GlideRequestManager.with(imageView.getContext()).load(phoneItem.address).apply(options).into(imageView);
                viewGroup.addView(itemView);
                return itemView;
            default:
                throw new UnsupportedOperationException("Unsupported StoreItemType value: " + item.getType());
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
