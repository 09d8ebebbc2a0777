/*
 * Finds RCS raw contacts in the Android contacts provider that are no longer backed by a phone raw
 * contact carrying their numbers, and deletes either the whole raw contact or only the orphaned
 * numbers. run picks the work by mode. Mode 0 calls deleteDisaggregatedRawContacts, which asks
 * getDisaggregatedRcsRawContacts for a map from RCS raw-contact ID to numbers to drop, then turns
 * each entry into delete operations applied as one batch. Any other mode shows a short toast
 * instead. The two shared instances differ only in mode, so they can be posted as Runnables
 * without building new objects.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;

public final class ContactsCleanupTask implements Runnable {
    /**
     * Any mode other than 0 falls to the toast branch of run, so 1 here selects the toast.
     */
    public static final ContactsCleanupTask toastTask = new ContactsCleanupTask(1);
    public static final ContactsCleanupTask disaggregateTask = new ContactsCleanupTask(0);

    /**
     * Fixed at construction and read only by run: 0 runs the contacts cleanup, and every other
     * value shows the toast.
     */
    public final int mode;

    /**
     * Builds one delete per whole raw contact or per number, and submits them together so the
     * provider gets a single batch.
     */
    private void deleteDisaggregatedRawContacts() {
        ObfuscatedCacheKey executor = ContactsSyncManager.contactsExecutor;
        int defaultInt = AndroidContactsSyncDataSource.DEFAULT_INT;

        UiLog.debug("AndroidContactsSyncDataSource", "deleteDisaggregatedRawContacts", "");

        SubscriptionMap disaggregatedRawContacts = getDisaggregatedRcsRawContacts();

        boolean isEmpty = disaggregatedRawContacts.size() == 0;
        // Nothing to remove, so no empty batch is applied.
        if (isEmpty) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < disaggregatedRawContacts.size(); i++) {
            ChatGroup cGroup = disaggregatedRawContacts.valueAt(i);
            // A key stored with no numbers stands for a whole raw contact to remove, so its
            // RawContacts row is deleted by _id.
            if (cGroup.members.isEmpty()) {
                // Delete the whole raw-contact
                ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
                builder.withSelection("_id=?",
                        new String[]{String.valueOf(cGroup.groupId)});
                operations.add(builder.build());
            } else {
                // Delete some numbers
                for (PhoneNumber value : cGroup.members) {
                    // Each listed number gets its own Data-row delete, matched on raw contact ID
                    // and the data1 column, so the other rows of that raw contact stay.
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
                    builder.withSelection("raw_contact_id=? AND data1=?",
                            new String[]{String.valueOf(cGroup.groupId), value.value});
                    operations.add(builder.build());
                }
            }
        }

        final int totalDeleted = AndroidContactsSyncDataSource.applyDeleteOperations(operations);
        // A result of -1 is not logged. Any other value is logged as the count deleted.
        if (totalDeleted != -1) {
            UiLog.debug("AndroidContactsSyncDataSource", "deleteDisaggregatedRawContacts",
                    totalDeleted + " disaggregated raw-contacts were deleted");
        }
    }

    /**
     * Steps: load the RCS raw contacts with their numbers. Collect the IDs of raw contacts outside
     * the app's account and the SIM accounts. Read their valid numbers in international form. Load
     * the aggregation exceptions. Then classify each RCS raw contact as delete whole, delete some
     * numbers, or keep.
     */
    private SubscriptionMap getDisaggregatedRcsRawContacts() {
        UiLog.debug("AndroidContactsSyncDataSource", "getDisaggregatedRcsRawContacts", "");

        final long startTime = System.currentTimeMillis();
        // rawRcsContacts maps RCS raw-contact ID to its numbers, and rawPhoneContacts does the
        // same for phone-side raw contacts.
        final SubscriptionMap rawRcsContacts = new SubscriptionMap();
        final SubscriptionMap rawPhoneContacts = new SubscriptionMap();
        // mMerger holds the aggregation exceptions, and mRawContactsIDMapLong maps a phone
        // raw-contact ID to its aggregate contact ID.
        final LongListMerger mMerger = new LongListMerger();
        final HashMap<Long, Long> mRawContactsIDMapLong = new HashMap<>();

        AndroidContactsSyncDataSource.loadJoynRawContacts(rawRcsContacts);

        rawPhoneContacts.clear();
        mRawContactsIDMapLong.clear();

        final ArrayList<String> whereArgs = new ArrayList<>();
        // With two SIM account types the selection becomes deleted=? AND (account_type IS NULL OR
        // (account_type!=? AND account_type!=? AND account_type!=?)), with four bound arguments.
        // The IS NULL branch is needed because a != test against NULL is never true in SQL, so raw
        // contacts without an account would otherwise be dropped.
        StringBuilder where = new StringBuilder("deleted=? ");

        // Skip raw contacts of the app's own account type and of the SIM account types
        where.append("AND (" + ContactsContract.RawContacts.ACCOUNT_TYPE + " IS NULL ");

        where.append("OR (" + ContactsContract.RawContacts.ACCOUNT_TYPE + "!=?");
        // The first argument binds deleted=?, so only rows not flagged deleted are read. The
        // second binds the first account_type test.
        whereArgs.add("0");
        whereArgs.add("sg.caltevia.tpg4gvoice");

        // Each SIM type appends one clause and one argument in the same order, keeping
        // placeholders and arguments aligned.
        for (String accountType : ContactsDataSource.SIM_ACCOUNT_TYPES) {
            where.append(" AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "!=?");
            whereArgs.add(accountType);
        }

        where.append("))");

        // Only _id is projected, so getLong(0) below reads the raw-contact ID.
        final Cursor rawcontactCursor = ContentResolverUtils.queryUri(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID}, where.toString(), whereArgs.toArray(new String[whereArgs.size()]));

        final HashSet<Long> phoneRawContactIDs = new HashSet<>();
        if (rawcontactCursor != null) {
            if (rawcontactCursor.moveToFirst()) {
                do {
                    long contactId = rawcontactCursor.getLong(0);
                    phoneRawContactIDs.add(contactId);
                } while (rawcontactCursor.moveToNext());
            }

            if (!rawcontactCursor.isClosed()) {
                rawcontactCursor.close();
            }
        }

        // When there are no candidate raw contacts, the phone query is skipped entirely.
        if (!phoneRawContactIDs.isEmpty()) {
            // There is no selection, so every phone row is read and then filtered in memory
            // against phoneRawContactIDs. Rows come ordered by raw-contact ID, and the column
            // indexes below follow this projection order.
            final Cursor phoneCursor = ContentResolverUtils.queryOrdered(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.LABEL},
                    null, null, new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID});
            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    do {
                        long rawContactID = phoneCursor.getLong(0);
                        if (phoneRawContactIDs.contains(rawContactID)) {
                            String number = phoneCursor.getString(1);
                            long contactID = phoneCursor.getLong(2);
                            int type = phoneCursor.getInt(3);
                            String label = phoneCursor.getString(4);

                            // Invalid numbers are skipped, and a raw contact with no valid number
                            // is recorded in neither map. Storing numbers in international form
                            // lets them be compared by value later.
                            if (UriUtils3.isValidNumberString(number)) {
                                String internationalNumber = PhoneHelperHolder.getPhoneNumberHelper().toInternationalFormat(number);
                                rawPhoneContacts.addObserver(rawContactID, new PhoneNumber(internationalNumber, type, label));
                                mRawContactsIDMapLong.put(rawContactID, contactID);
                            }
                        }
                    } while (phoneCursor.moveToNext());
                }

                if (!phoneCursor.isClosed()) {
                    phoneCursor.close();
                }
            }
        }

        // Loaded after the phone data, and queried below with getValues for each RCS raw-contact
        // ID.
        AndroidContactsSyncDataSource.loadAggregationExceptions(mMerger);
        // This time covers only the loading. Classification is timed separately from
        // disaggregationStartTime.
        final long timespent = System.currentTimeMillis() - startTime;
        UiLog.debug("AndroidContactsSyncDataSource", "getContactData", "Time spent: " + timespent + " ms");

        final long disaggregationStartTime = System.currentTimeMillis();

        final SubscriptionMap disaggregatedRawContacts = new SubscriptionMap();
        for (int rcsContactIndex = 0; rcsContactIndex < rawRcsContacts.size(); rcsContactIndex++) {
            long rcsRawContactId = rawRcsContacts.keyAt(rcsContactIndex);
            // These are the raw-contact IDs linked to this RCS raw contact by aggregation
            // exceptions.
            final List<Long> aggregatedRawContactIDs = mMerger.getValues(Long.valueOf(rcsRawContactId));

            if (!aggregatedRawContactIDs.isEmpty()) {
                long phoneByRCS = -1L;
                // The first linked ID that has phone numbers is used, and later matches are
                // ignored.
                for (final Long contactPhones : aggregatedRawContactIDs) {
                    if (rawPhoneContacts.containsKey(contactPhones.longValue())) {
                        phoneByRCS = contactPhones.longValue();
                        break;
                    }
                }

                if (phoneByRCS == -1L) {
                    // Agg-exception exists. Phone raw-contact does not exist
                    UiLog.trace("AndroidContactsSyncDataSource", "getDisaggregatedRcsRawContacts",
                            "Agg-exception exists. Phone raw-contact does not exist. rcsRawContactId=" + rcsRawContactId);
                    disaggregatedRawContacts.ensureKey(rcsRawContactId);
                } else {
                    if (!mRawContactsIDMapLong.containsKey(phoneByRCS)) {
                        // Inconsistent state found: Phone raw-contact ID must be available on the contact IDs table
                        UiLog.trace("AndroidContactsSyncDataSource", "getDisaggregatedRcsRawContacts",
                                "Inconsistent state found: Phone raw-contact ID must be available on the contact IDs table. rcsRawContactId=" + rcsRawContactId);
                        disaggregatedRawContacts.ensureKey(rcsRawContactId);
                    } else {
                        final ChatGroup pContact = rawPhoneContacts.get(phoneByRCS);

                        // Get the raw contact ids that share the phone contact's contact id
                        Long contactId = mRawContactsIDMapLong.get(pContact.groupId);
                        // A missing mapping becomes -1, so the equals call below never runs on
                        // null.
                        if (contactId == null) {
                            contactId = -1L;
                        }

                        // Collects every raw-contact ID in mRawContactsIDMapLong whose aggregate
                        // contact ID equals contactId.
                        final HashSet<Long> rawRcsContactIDs = new HashSet<>();
                        for (final Map.Entry<Long, Long> entry : mRawContactsIDMapLong.entrySet()) {
                            if (contactId.equals(entry.getValue())) {
                                rawRcsContactIDs.add(entry.getKey());
                            }
                        }

                        // Get all RCS phone numbers
                        final Set<PhoneNumber> rcsNumbers = rawRcsContacts.getObservers(rcsRawContactId);
                        // Values of the phone numbers stored under those shared IDs are matched
                        // against the RCS contact's own numbers.
                        final Set<String> sharedPhoneNumbers = new HashSet<>();
                        // Flattens the numbers of those raw contacts into plain strings for the
                        // value comparison below.
                        for (long value : rawRcsContactIDs) {
                            for (PhoneNumber phoneNumber : rawPhoneContacts.getObservers(value)) {
                                sharedPhoneNumbers.add(phoneNumber.value);
                            }
                        }

                        // Check which RCS numbers are not associated to phone numbers
                        final HashSet<PhoneNumber> rcsNumbersWithoutOriginalPhoneNumber = new HashSet<>();
                        for (PhoneNumber rcsNumber : rcsNumbers) {
                            // A number is kept if pContact has it or any raw contact in the same
                            // aggregate has the same value. Example: RCS numbers {A, B}, pContact
                            // has A, and no sibling has B. B is marked, 1 of 2, so only B is
                            // removed.
                            if (!pContact.containsMember(rcsNumber) && !sharedPhoneNumbers.contains(rcsNumber.value)) {
                                rcsNumbersWithoutOriginalPhoneNumber.add(rcsNumber);
                            }
                        }

                        // Continue if all numbers are kept
                        if (rcsNumbersWithoutOriginalPhoneNumber.isEmpty()) {
                            continue;
                        }

                        // If all are to be deleted, then we do not need any info
                        if (rcsNumbersWithoutOriginalPhoneNumber.size() == rcsNumbers.size()) {
                            // There are no phone number remaining. Well delete the whole joyn raw-contact
                            UiLog.trace("AndroidContactsSyncDataSource", "getDisaggregatedRcsRawContacts",
                                    "There are no phone number remaining. Well delete the whole joyn raw-contact. rcsRawContactId=" + rcsRawContactId);
                            disaggregatedRawContacts.ensureKey(rcsRawContactId);
                        } else {
                            // Delete some numbers
                            for (final PhoneNumber rcsNumberToDelete : rcsNumbersWithoutOriginalPhoneNumber) {
                                // Delete some numbers
                                UiLog.trace("AndroidContactsSyncDataSource", "getDisaggregatedRcsRawContacts",
                                        "Delete some numbers. " + "rcsRawContactId=" + rcsRawContactId + "; rcsNumber=" + rcsNumberToDelete);
                                // Each marked number becomes a member of this key, so
                                // deleteDisaggregatedRawContacts removes only those Data rows.
                                disaggregatedRawContacts.addObserver(rcsRawContactId, rcsNumberToDelete);
                            }
                        }
                    }
                }
            } else { // The aggregation exception does not exist.
                UiLog.trace("AndroidContactsSyncDataSource", "getDisaggregatedRcsRawContacts",
                        "Agregation exception does not exist. rcsRawContactId=" + rcsRawContactId);
                // With no aggregation exception linking it to anything, the whole RCS raw contact
                // is marked for deletion.
                disaggregatedRawContacts.ensureKey(rcsRawContactId);
            }
        }

        UiLog.debug("AndroidContactsSyncDataSource", "getDisaggregatedRcsRawContacts",
                "disaggregatedRawContacts=" + disaggregatedRawContacts + " time spent=" + (System
                        .currentTimeMillis() - disaggregationStartTime));

        return disaggregatedRawContacts;
    }

    @Override
    public void run() {
        // The toast branch must run on a thread with a Looper, as Toast requires. Mode 0 can run
        // on any thread that may query the provider.
        switch (this.mode) {
            case 0: {
                deleteDisaggregatedRawContacts();
                break;
            }
            default: {
                Pattern pattern = CoreUtils.WHITESPACE_PATTERN;
                boolean flag = WmcApplication.debugMode;
                Toast.makeText(COMLibApp.getContext(), R.string.cancel_forward_share_tip, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    public ContactsCleanupTask(int iArg2) {
        super();
        this.mode = iArg2;
    }
}
