/*
 * Tells DiffUtil how two snapshots of profile list items differ. Size queries are answered from
 * the stored lists, and comparison queries by asking the new item about the old one. The fragment
 * passed to the constructor is not kept.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileListItem;

/**
 * Class used to calculate the difference between two lists.
 */
public class ContactProfileDiffCallback extends DiffUtil.Callback {

    /**
     * Raw lists: every element must be a ProfileListItem, or the casts in the comparison methods
     * throw ClassCastException.
     */
    public final List mOldList;
    public final List mNewList;

    /**
     * Creates the callback for the old and the new list.
     */
    public ContactProfileDiffCallback(ContactProfileFragment contactProfileFragment,
                               List oldList,
                               List newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return ((ProfileListItem) (mNewList.get(newItemPosition)))
                .isSameItem((ProfileListItem) (mOldList.get(oldItemPosition)));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return ((ProfileListItem) (mNewList.get(newItemPosition)))
                .isContentSame((ProfileListItem) (mOldList.get(oldItemPosition)));
    }

    @Override
    public int getNewListSize() {
        // DiffUtil uses these sizes as the ranges of the positions it passes to the comparison
        // methods.
        return mNewList.size();
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }
}
