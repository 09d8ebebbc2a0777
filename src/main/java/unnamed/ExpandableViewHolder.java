/*
 * Row holder that toggles its expanded flag on click and, when its listener is an
 * ExpandableAdapter and the clicked item is an ExpandableGroup, splices the group's children into
 * or out of the adapter's flat items list directly after the group row. The list changes only when
 * the holder's flag and the group's flag agree; the adapter is then told of the inserted or
 * removed range.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ExpandableViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public boolean expanded = false;

    public ExpandListener listener;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onClick(View view) {
        // The state before the click decides whether to collapse or expand
        final boolean wasExpanded = expanded;
        if (wasExpanded)
            setExpanded(false);
        else
            setExpanded(true);
        if (listener == null) return;
        int position = getAdapterPosition();
        // ExpandListener declares no methods, so the listener is expected to be the adapter
        // itself.
        ExpandableAdapter adapter = (ExpandableAdapter) listener;
        // Get the item and make sure it's a group!!
        Object ref = adapter.getItem(position);
        if (!(ref instanceof ExpandableGroup)) return;
        ExpandableGroup item = (ExpandableGroup) ref;
        // A mismatch between the two flags flips the holder's flag but leaves the list and the
        // group untouched.
        if (wasExpanded && item.expanded) {
            // Remove the children, if any
            item.expanded = false;
            List<?> children = item.getChildren();
            // With null children the group's flag has already changed but no rows are removed or
            // notified.
            if (children == null) return;
            // Children are removed from the highest index down so earlier indexes do not shift: a
            // group at 4 with 3 children loses positions 7, 6 and 5.
            for (int index = children.size() - 1; index >= 0; --index)
                adapter.items.remove(position + index + 1);

            adapter.notifyItemRangeRemoved(position + 1, children.size());
        } else {
            if (!wasExpanded && !item.expanded) {
                // Add the children, if any
                item.expanded = true;
                List<?> children = item.getChildren();
                if (children == null) return;
                // Children go in ascending order right after the group: a group at 4 with 3
                // children gets them at 5, 6 and 7.
                for (int index = 0; index < children.size(); ++index)
                    adapter.items.add(position + index + 1, children.get(index));

                adapter.notifyItemRangeInserted(position + 1, children.size());
            }

        }

    }

    public interface ExpandListener {
    }

}
