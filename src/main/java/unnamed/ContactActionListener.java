package unnamed;

import androidx.annotation.NonNull;

/**
 * What a row action of a contact list tells the list's model. ContactsListViewModel implements it;
 * GenericContactListActionReceiver calls it.
 */
public interface ContactActionListener {
    /** A contact point was tapped without being picked (a number opens the single contact state). */
    void onContactPointClicked(@NonNull ParameterItem entry);

    /** A contact point at the position was checked or unchecked in a multiple selection. */
    void onContactPointToggled(int position, @NonNull ParameterItem contactPoint);

    /** A whole contact was picked. */
    void onContactDetailRequested(@NonNull Contact contact);

    /** A contact point was picked. */
    void onContactPointDetailRequested(@NonNull ParameterItem contactPoint);

    /** A contact at the position was checked or unchecked in a multiple selection. */
    void onContactSelected(int position, @NonNull Contact contact);
}
