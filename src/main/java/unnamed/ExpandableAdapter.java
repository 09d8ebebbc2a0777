/*
 * Flattens groups into one row list for a RecyclerView. The constructor puts each group's row, and
 * the children of groups that start expanded, into items. getItemViewType tells group rows from
 * child rows by their class. Creation and binding then route each row to the subclass's parent or
 * child hooks. Group holders get this adapter as their expand listener.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of groups that expand to show their children. items holds the rows shown: an
 * {@link ExpandableGroup} per group, followed by its children while it is expanded. A group
 * whose isAvailable() is true starts expanded.
 */
public abstract class ExpandableAdapter<P extends ExpandableViewHolder, C extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableViewHolder.ExpandListener {

    public static final int TYPE_GROUP = 0;

    public static final int TYPE_CHILD = 1;

    /**
     * The caller's group list, kept as given.
     */
    public List<? extends Groupable> parentItems;

    /**
     * RecyclerView positions index this list, so children follow their group's row. For example,
     * groups A (available, two children) and B give A, a1, a2, B.
     */
    public List<Object> items;

    public ExpandableAdapter(List<? extends Groupable> groups) {
        this.parentItems = groups;
        this.items = new ArrayList<>();
        for (Groupable group : groups) {
            ExpandableGroup row = new ExpandableGroup(group);
            items.add(row);
            // Only available groups add their children at once; any other group shows just its
            // row.
            if (group.isAvailable()) {
                row.expanded = true;
                items.addAll(row.getChildren());
            }
        }
    }

    public abstract P onCreateParentViewHolder(ViewGroup parent);

    public abstract C onCreateChildViewHolder(ViewGroup parent);

    public abstract void onBindParentViewHolder(P holder, int position, Groupable group);

    public abstract void onBindChildViewHolder(C holder, int position, Object child);

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof ExpandableGroup ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            P holder = onCreateParentViewHolder(parent);
            // A tap on the group row expands or collapses it.
            holder.listener = this;
            // The holder is its own click listener and reports to this adapter through listener.
            holder.itemView.setOnClickListener(holder);
            return holder;
        }
        return onCreateChildViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof ExpandableGroup) {
            ExpandableGroup group = (ExpandableGroup) item;
            // The cast holds because only ExpandableGroup rows get TYPE_GROUP, and
            // onCreateViewHolder makes a P for that type.
            P parentHolder = (P) holder;
            // The expanded state is set before the subclass binds, and the subclass gets the
            // group's data rather than its row wrapper.
            parentHolder.setExpanded(group.expanded);
            onBindParentViewHolder(parentHolder, position, group.data);
        } else {
            onBindChildViewHolder((C) holder, position, item);
        }
    }
}
