package unnamed;

/**
 * One batch of the contacts full sync: creates the missing RCS raw contacts of the native contacts
 * whose ids lie between the two bounds (inclusive).
 */
public class ContactsFullSyncTask implements Runnable
{
	public final long firstContactId;

	public final long lastContactId;

	public ContactsFullSyncTask(final long firstContactId_, final long lastContactId_) {
		this.firstContactId = firstContactId_;
		this.lastContactId = lastContactId_;
	}

	@Override
	public void run()
	{
		AndroidContactsSyncDataSource.createMissingRawContacts(this.firstContactId, this.lastContactId);
	}

	@Override
	public String toString()
	{
		return "AndroidContactsSyncFullSyncTask [firstContactId=" + this.firstContactId + ", lastContactId=" + this.lastContactId + "]";
	}
}
