/*
 * Binds a list of color items into a RecyclerView, each cell a ColorView drawn selected when its
 * position equals selectedPosition. An IntValueEvent item shows a solid color drawn with the
 * shared alpha, and an IntTag item shows an image resource. The grid and compact flags pick one of
 * three item layouts. Each new cell gets a ViewClickHandler holding this adapter and its holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorPickerView;
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorView;

public class ColorAdapter extends UiThreadSafeAdapter {

    public List<ColorItem> colors;
    public int alpha;
    /**
     * -1 selects no cell, since positions start at 0.
     */
    public int selectedPosition;
    public boolean grid;
    public boolean compact;
    public ColorPickerView colorPickerView;

    /**
     * The list is kept, not copied, so later changes to it show after a notify.
     */
    public ColorAdapter(ColorPickerView colorPickerView, List<ColorItem> colors, boolean compact, boolean grid) {
        this.colorPickerView = colorPickerView;
        this.colors = colors;
        // Every solid color is drawn fully opaque until alpha is changed.
        alpha = 255;
        selectedPosition = -1;
        this.compact = compact;
        this.grid = grid;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public int getItemViewType(final int position) {
        ColorItem color = colors.get(position);
        // onCreateViewHolder ignores this type, so it only splits RecyclerView's pools of recycled
        // views.
        return EnumValues.previousOrdinal(color.index);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        ColorItem color = colors.get(position);

        // Items of any other ColorItem subtype leave the recycled view unchanged, still showing
        // what it last held.
        if(color instanceof IntValueEvent) {
            int actualColor = ((IntValueEvent) color).value;
            colorViewHolder.colorView.setColor(actualColor, alpha);
            colorViewHolder.colorView.setSelected((selectedPosition == position));
        } else if(color instanceof IntTag) {
            int resId = ((IntTag) color).value;
            colorViewHolder.colorView.setImageResource(resId);
            colorViewHolder.colorView.setSelected((selectedPosition == position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view;

        // With both flags true, the grid layout wins over compact.
        if(grid) {
            view = ViewInflater.inflateView(parent, 2131558606, parent, false);
        } else if(compact) {
            view = ViewInflater.inflateView(parent, 2131558605, parent, false);
        } else {
            view = ViewInflater.inflateView(parent, 2131558607, parent, false);
        }

        ColorViewHolder viewHolder = new ColorViewHolder(view);
        viewHolder.colorView.setOnClickListener(new ViewClickHandler(this, viewHolder));

        return viewHolder;
    }


    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public ColorView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain a view with id color_view, or colorView is null and
            // binding throws.
            colorView = itemView.findViewById(R.id.color_view);
        }
    }
}
