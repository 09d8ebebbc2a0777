package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that defines a group chat
 */
public class ChatGroup {

	/**
	 * The group chat identifier
	 */
	public long groupId = -1;
	/**
	 * The group chat members list
	 */
	public Set<PhoneNumber> members = new HashSet<PhoneNumber>();

	/**
	 * Equality and hashCode use only groupId. Two groups with the same id are equal whatever their
	 * members.
	 */
	public ChatGroup (long groupId) {
		this.groupId = groupId;
	}
	
	/**
	 * Check if a chat member is contained in the saved list
	 * 
	 * @param participant
	 *            The new member
	 * @return <code>true</code> if the contact is already in the list, otherwise,
	 *         <code>false</code>
	 */
	public boolean containsMember (PhoneNumber participant) {
		// Matches on the value field, so distinct PhoneNumber objects with the same value
		// count as present. Takes linear time in the member count.
		for (PhoneNumber contact : members) {
			if (contact.value.equals(participant.value)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (ChatGroup.class != obj.getClass())
			return false;
		ChatGroup other = (ChatGroup) obj;
		if (groupId != other.groupId)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into 32 bits, the same way Long.hashCode does.
		result = prime * result + (int) (groupId ^ (groupId >>> 32));
		return result;
	}
}
