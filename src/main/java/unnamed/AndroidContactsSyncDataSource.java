/*
 * Keeps this app's own raw-contacts in the Android contacts provider in step with native contacts.
 * A native raw-contact with capability data gets a companion raw-contact under the app's account
 * type, tied to it by a keep-together aggregation exception. createMissingRawContacts scans native
 * raw-contacts in a contact-ID range and adds capability rows for numbers the companion lacks.
 * updateContactCapabilities takes capability flags per number and inserts or deletes rows to
 * match. Both use createRcsRawContact to build a linked companion and createDataEntries, which
 * writes only to a live raw-contact of the app's account; the methods are static and keep no state
 * between calls.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import static android.content.ContentProviderOperation.newDelete;
import static android.content.ContentProviderOperation.newInsert;
import static android.content.ContentProviderOperation.newUpdate;
import static unnamed.ContactInfoMaps.buildContactInfoMap;
import static unnamed.ContentResolverUtils.defaultResolver;
import static unnamed.ContentResolverUtils.queryUri;
import static unnamed.ContentResolverUtils.queryOrdered;

/**
 * Every member is static, so the class acts as a set of helpers over the contacts provider; it
 * reads the SIM_ACCOUNT_TYPES list of ContactsDataSource to tell SIM raw-contacts apart.
 */
public class AndroidContactsSyncDataSource extends ContactsDataSource {
    ///////////////////////////////////////////////////////////////////////////
    // Static fields.
    ///////////////////////////////////////////////////////////////////////////

    public static final int DEFAULT_INT = 0;

    /**
     * Log tag passed as the first argument to the UiLog and LogFormatter calls below.
     */
    private static final String CTAG = "AndroidContactsSyncDataSource";

    ///////////////////////////////////////////////////////////////////////////
    // Interface methods.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Creates the missing RCS data entries for the native contacts between the specified IDs (inclusive).
     *
     * @param firstContactId The lowest ID for contacts to be considered (inclusive).
     * @param lastContactId The highest ID for contacts to be considered (inclusive).
     */
    public static void createMissingRawContacts(final long firstContactId, long lastContactId) {

        // The result goes straight to the provider and nothing is returned: a native raw-contact
        // whose companion cannot be created is skipped without stopping the others, and numbers
        // already present on a companion produce no rows.
        UiLog.debug(CTAG, "createMissingRawContacts",
                "minContactId=" + firstContactId + "; maxContactId=" + lastContactId);

        // Start time for the timing logged after the diff step; t1 later times the write step on
        // its own.
        final long t = System.currentTimeMillis();

        // Keyed by raw-contact ID: the app's raw-contacts, each with the numbers already present
        // in its capability rows, as filled by loadJoynRawContacts.
        final SubscriptionMap rcsRawContactsMap = new SubscriptionMap();
        // Keyed by native raw-contact ID, holding that raw-contact's valid numbers in
        // international format.
        final SubscriptionMap phoneRawContactsMap = new SubscriptionMap();

        // Keep-together links, queried by native raw-contact ID to find a linked raw-contact of
        // the app's account.
        final LongListMerger aggregationExceptionsMap = new LongListMerger();

        // Native raw-contact ID to its aggregate contact ID, used to spot several raw-contacts
        // that belong to one contact.
        final HashMap<Long, Long> phoneRawContactContactIds = new HashMap<>();

        // First grab the phone numbers of the raw-contacts in the given range which belong neither to
        // this App's account nor to a SIM account.
        UiLog.debug(CTAG, "getPhoneRawContacts",
                "firstContactId=" + firstContactId + "; lastContactId=" + lastContactId);
        final long phoneLoadStart = System.currentTimeMillis();
        phoneRawContactsMap.clear();
        phoneRawContactContactIds.clear();
        // Selects live raw-contacts in the ID range whose account type is null or neither the
        // app's type nor any SIM type. With two SIM types the text ends "(account_type IS NULL OR
        // (account_type!=? AND account_type!=? AND account_type!=?))" and takes six arguments:
        // first ID, last ID, "0", the app's type, then the two SIM types.
        final StringBuilder selection = new StringBuilder("contact_id>=? AND contact_id<=? AND deleted=? "
                + "AND (account_type IS NULL OR (account_type!=?");
        final ArrayList<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(firstContactId));
        selectionArgs.add(String.valueOf(lastContactId));
        // The deleted column holds 0 or 1, so "0" keeps only raw-contacts not marked deleted.
        selectionArgs.add("0");
        selectionArgs.add("sg.caltevia.tpg4gvoice");
        // Each SIM type adds one clause and one argument, keeping placeholders and arguments equal
        // in number.
        for (String simAccountType : ContactsDataSource.SIM_ACCOUNT_TYPES) {
            selection.append(" AND account_type!=?");
            selectionArgs.add(simAccountType);
        }
        // Closes the inner AND chain and the "IS NULL OR" group, so the OR stays inside the outer
        // AND conditions.
        selection.append("))");
        final Cursor rawContactCursor = queryUri(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
        // A set, so the membership test for each phone row below takes constant time.
        final HashSet<Long> rawContactIds = new HashSet<>();
        if (rawContactCursor != null) {
            if (rawContactCursor.moveToFirst()) {
                do {
                    rawContactIds.add(rawContactCursor.getLong(0));
                } while (rawContactCursor.moveToNext());
            }
            if (!rawContactCursor.isClosed()) {
                rawContactCursor.close();
            }
        }
        // With no raw-contacts in range the phone query is skipped and phoneRawContactsMap stays
        // empty, so the later passes find nothing to create.
        if (!rawContactIds.isEmpty()) {
            // Reads phone rows ordered by raw-contact ID and keeps those whose raw-contact is in
            // rawContactIds; columns are then read by index 0 to 4 in this projection's order.
            final Cursor phoneCursor = queryOrdered(Phone.CONTENT_URI,
                    new String[]{Phone.RAW_CONTACT_ID, Phone.NUMBER, Phone.CONTACT_ID, Phone.TYPE, Phone.LABEL},
                    null, null, new String[]{Phone.RAW_CONTACT_ID});
            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    do {
                        final long rawContactId = phoneCursor.getLong(0);
                        if (rawContactIds.contains(rawContactId)) {
                            final String number = phoneCursor.getString(1);
                            final long contactId = phoneCursor.getLong(2);
                            final int phoneType = phoneCursor.getInt(3);
                            final String customLabel = phoneCursor.getString(4);
                            // Only numbers that PhoneNumberValidator accepts are kept, converted
                            // to international format before they are compared with the numbers on
                            // the app's raw-contacts.
                            if (PhoneNumberValidator.isValidPhoneNumber(number)) {
                                final String internationalNumber =
                                        PhoneHelperHolder.getPhoneNumberHelper().toInternationalFormat(number);
                                // Numbers of one raw-contact gather under its ID; a raw-contact
                                // with no valid number gets neither a key here nor a contact-ID
                                // entry.
                                phoneRawContactsMap.addObserver(rawContactId,
                                        new PhoneNumber(internationalNumber, phoneType, customLabel));
                                phoneRawContactContactIds.put(rawContactId, contactId);
                            }
                        }
                    } while (phoneCursor.moveToNext());
                }
                if (!phoneCursor.isClosed()) {
                    phoneCursor.close();
                }
            }
            UiLog.debug(CTAG, "getPhoneRawContacts", phoneRawContactsMap.size() + " raw-contacts loaded in "
                    + (System.currentTimeMillis() - phoneLoadStart) + " ms");
        }

        // Next grab the raw-contacts which belong to this App's account, with their capability numbers.
        loadJoynRawContacts(rcsRawContactsMap);

        // Now grab the list of aggregation exceptions which keep raw-contacts together.
        loadAggregationExceptions(aggregationExceptionsMap);

        // Finally, compile the phone numbers which are missing from the RCS raw-contacts aggregated with
        // the native raw-contacts.
        final HashSet<Long> handledRawContactIds = new HashSet<>();
        // Keyed by native raw-contact ID; each queued number carries the companion raw-contact ID,
        // or -1 when there is none, which the write loop reads back as groupId.
        final SubscriptionMap missingRawContacts = new SubscriptionMap();
        for (int i = 0; i < phoneRawContactsMap.size(); i++) {
            long phoneRawContactId = phoneRawContactsMap.keyAt(i);
            final ChatGroup phoneRawContact = phoneRawContactsMap.get(phoneRawContactId);
            // Guards the unboxing on the next line; a raw-contact with numbers but no contact ID
            // is passed over.
            if (!phoneRawContactContactIds.containsKey(phoneRawContactId)) {
                continue;
            }
            final long contactId = phoneRawContactContactIds.get(phoneRawContactId);
            // Only one of the raw-contacts sharing the same contact is handled.
            if (Collections.frequency(phoneRawContactContactIds.values(), contactId) > 1) {
                // When several native raw-contacts share one contact, findKeyByValue picks one of
                // their IDs (-1L as its default), and handledRawContactIds lets that ID through
                // once, so each contact is diffed at most once whichever index reaches it first.
                phoneRawContactId = CollectionUtils2.findKeyByValue(phoneRawContactContactIds, contactId, -1L);
                if (!phoneRawContactsMap.containsKey(phoneRawContactId)
                        || handledRawContactIds.contains(phoneRawContactId)) {
                    continue;
                }
                handledRawContactIds.add(phoneRawContactId);
            }
            // IDs tied to this raw-contact by keep-together exceptions; an empty list means it can
            // have no companion.
            final List<Long> aggregatedIds = aggregationExceptionsMap.getValues(phoneRawContactId);
            for (PhoneNumber number : phoneRawContact.members) {
                if (!aggregatedIds.isEmpty()) {
                    // The first linked ID that is one of the app's raw-contacts is taken as the
                    // companion; -1L remains when none of the links lead to one.
                    long rcsRawContactId = -1L;
                    for (Long aggregatedId : aggregatedIds) {
                        if (rcsRawContactsMap.containsKey(aggregatedId)) {
                            rcsRawContactId = aggregatedId;
                            break;
                        }
                    }
                    if (rcsRawContactId == -1L) {
                        UiLog.trace(CTAG, "getMissingRcsRawContacts",
                                "Agg-exception exists. joyn raw-contact does not exist. phoneRawContactId="
                                        + phoneRawContactId + "; rcsRawContactId=" + rcsRawContactId);
                        // Example: raw-contact 12 linked only to raw-contact 40 of another account
                        // leaves rcsRawContactId at -1, so the number is queued under 12 and a new
                        // companion will be created for it.
                        missingRawContacts.addObserverForKey(phoneRawContactId, -1L, number);
                    } else if (!rcsRawContactsMap.get(rcsRawContactId).containsMember(number)) {
                        UiLog.trace(CTAG, "getMissingRcsRawContacts",
                                "Agg-exception and joyn raw-contact exist. Phone number does not exist. phoneRawContactId="
                                        + phoneRawContactId + "; rcsRawContactId=" + rcsRawContactId
                                        + "; number=" + number);
                        // Example: companion 40 exists but lacks the number, so it is queued with
                        // 40 and only data rows are added to that companion later.
                        missingRawContacts.addObserverForKey(phoneRawContactId, rcsRawContactId, number);
                    }
                } else {
                    // No keep-together link at all: the number is queued with -1, the same as a
                    // link that leads to no app raw-contact.
                    LogFormatter.formatLog(StringBuilderUtils.builderOf("Agg-exception does not exist. phoneRawContactId="), phoneRawContactId,
                            CTAG, "getMissingRcsRawContacts");
                    missingRawContacts.addObserverForKey(phoneRawContactId, -1L, number);
                }
            }
        }
        UiLog.debug(CTAG, "getMissingRcsRawContacts",
                "missingRawContacts=" + missingRawContacts + "; time spent=" + (System.currentTimeMillis() - t));

        long t1 = System.currentTimeMillis();

        long newRawContactId;
        ChatGroup missingInfo;

        // Write pass: one createDataEntries batch per queued native raw-contact, holding every row
        // for all its missing numbers.
        for (int i = 0; i < missingRawContacts.size(); i++) {
            final long nativeRawContactId = missingRawContacts.keyAt(i);
            missingInfo = missingRawContacts.get(nativeRawContactId);
            // If the contact has no RCS raw-contact yet, it is created and aggregated with the native one.
            if (missingInfo.groupId != -1) {
                // An existing companion takes the new rows directly.
                newRawContactId = missingInfo.groupId;
            } else {
                // RCS raw-contact does not exist yet, lets create it.
                newRawContactId = createRcsRawContact(nativeRawContactId);
                // Skip if the RCS raw-contact could not be created.
                if (newRawContactId == -1) {
                    // createRcsRawContact returns -1 after logging and deleting any partly built
                    // raw-contact, so this raw-contact's numbers are skipped and the loop
                    // continues.
                    continue;
                }
            }
            // Create RCS entries for the missing numbers
            final PhoneNumber[] phoneNumbers = missingInfo.members.toArray(new PhoneNumber[0]);
            PhoneNumber phone;

            // Parallel lists: index i of mimetypeList gives the mimetype of the row at index i of
            // contentValuesList, as createDataEntries reads them.
            List<Map<String, String>> contentValuesList = new ArrayList<>();
            List<String> mimetypeList = new ArrayList<>();

            Capability[] capabilitiesValues = Capability.values();

            // Rows are built for each number, flag true before false, and each Capability in
            // values() order, skipping null or disabled mimetypes. Example: two numbers and three
            // enabled mimetypes give six rows.
            for (PhoneNumber phoneNumber : phoneNumbers) {
                phone = phoneNumber;
                boolean[] boolValues = {true, false};
                Capability currentCapability;
                boolean currentFlag;
                for (boolean b : boolValues) {
                    currentFlag = b;
                    for (Capability capabilitiesValue : capabilitiesValues) {
                        currentCapability = capabilitiesValue;
                        // A null result means this capability has no data row for the flag.
                        CapabilityMimeType capMime = currentCapability.getMimeType(currentFlag);
                        if (capMime == null || !capMime.enabled) {
                            continue;
                        }
                        mimetypeList.add(capMime.mimeType);
                        // Each row carries the number with the capability's label and alternative
                        // label for this flag and number, as assembled by buildContactInfoMap.
                        contentValuesList.add(buildContactInfoMap(
                                phone.value,
                                currentCapability.getLabel(currentFlag, phone.value),
                                currentCapability.getAltLabel(currentFlag, phone.value)
                        ));
                    }

                }
            }
            // Returned IDs are not checked here; if the target is no longer a live raw-contact of
            // the app's account, createDataEntries writes nothing and logs a warning.
            createDataEntries(newRawContactId, mimetypeList, contentValuesList);
        }

        // The logged count is of queued native raw-contacts, including any skipped because their
        // companion could not be created.
        UiLog.debug(CTAG, "createMissingRawContacts",
                "" + missingRawContacts.size() + " missing raw-contacts created in " + (System.currentTimeMillis() - t1) + " ms");
    }

    /**
     * Create and insert a new raw-contact in the Android address book.
     *
     * @param nativeRawContactId The native raw-contact ID to aggregate with.
     * @return The ID of the newly created raw-contact.
     */
    public static long createRcsRawContact(long nativeRawContactId) {

        // Steps run in order: insert the raw-contact, copy the native name, copy the native phone
        // rows, then link both with a keep-together exception. Data rows need the ID from the
        // first step, and every failure after it deletes the new raw-contact and returns -1, so
        // callers get an ID only for a fully built and linked companion.
        final ArrayList<ContentProviderOperation> operationList =
                LoggedListFactory.logAndCreateList(CTAG, "createRcsRawContact",
                        "Creating a new RCS raw-contact (native raw-contact ID = " + nativeRawContactId + ")");

        // add Insert raw-contact operation
        ContentProviderOperation.Builder builder = newInsert(RawContacts.CONTENT_URI);
        // apply operations
        builder.withValue(RawContacts.ACCOUNT_TYPE, "sg.caltevia.tpg4gvoice");
        // Account type and name mark the row as the app's; isJoynRawContact and
        // loadJoynRawContacts select on this account type.
        builder.withValue(RawContacts.ACCOUNT_NAME, "Example Calling");
        // Default mode leaves merging to the provider; the keep-together exception added at the
        // end ties the new raw-contact to the native one.
        builder.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT);
        operationList.add(builder.build());

        // -1 means not created, and it stays so when the batch gives no result.
        long newRcsRawContactId = -1;
        ContentProviderResult[] operationResults;

        try {

            operationResults = defaultResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
            if (operationResults != null && operationResults.length > 0) {
                // The first result's URI ends with the new raw-contact ID, which parseId extracts;
                // for example, a URI ending in /raw_contacts/57 gives 57.
                newRcsRawContactId = ContentUris.parseId(operationResults[0].uri);
            }

        } catch (RemoteException e) {
            // Failures before any row exists return -1 with nothing to undo.
            UiLog.error(CTAG, "createRcsRawContact", "Failed to add contact: " + e);
            return -1;
        } catch (OperationApplicationException e) {
            UiLog.error(CTAG, "createRcsRawContact", "Failed to add contact: " + e);
            return -1;
        } catch (NullPointerException e) {
            // A NullPointerException, for example from parseId on a result without a URI, is also
            // reported as failure.
            UiLog.error(CTAG, "createRcsRawContact", "Unknown error adding contact: " + e);
            return -1;
        }

        if (newRcsRawContactId != -1) {
            UiLog.debug(CTAG, "createRcsRawContact", "RCS contact created: id=" + newRcsRawContactId);
        } else {
            UiLog.error(CTAG, "createRcsRawContact", "RCS Contact not created");
            // An unparsed or absent ID ends here with -1, before any data rows are written.
            return newRcsRawContactId;
        }

        //
        // Create user's name
        //

        // Retrieve name data
        final Map<String, String> name = getNameData(nativeRawContactId);
        // A native raw-contact without a name row yields null, which skips this step instead of
        // failing.
        if (!(name == null || name.isEmpty())) {
            final List<Long> insertedIds;
            // insert name
            final List<Map<String, String>> nameContentValues = new ArrayList<>(1);
            List<String> mimetypeList = new ArrayList<>(1);

            mimetypeList.add(StructuredName.CONTENT_ITEM_TYPE);
            nameContentValues.add(name);

            // createDataEntries confirms the target is a live raw-contact of the app's account
            // before writing; an empty list means that check, the batch or ID parsing failed.
            insertedIds = createDataEntries(newRcsRawContactId, mimetypeList, nameContentValues);
            // check if user's name has been correctly added
            if (insertedIds.isEmpty() || insertedIds.get(0) <= 0) {
                UiLog.error(CTAG, "createRcsRawContact", "Failed to create data rows. Raw-contact " + newRcsRawContactId + " will be deleted");
                // Removes the raw-contact inserted above before reporting failure.
                deleteRawContact(newRcsRawContactId);
                return -1;
            } else {
                // Name has been correctly added
                UiLog.debug(CTAG, "createRcsRawContact", "Name data entries inserted: " + insertedIds);
            }
        }


        //
        // Create the contact's phone numbers
        //

        final List<PhoneNumber> phoneNumbers = getPhoneNumbers(nativeRawContactId);
        // Copies every native phone row with its type and label; success is judged by the first
        // returned ID alone.
        if (!phoneNumbers.isEmpty()) {

            final List<Long> insertedIds;
            final List<Map<String, String>> phoneContentValues = new ArrayList<>();
            final List<String> phoneMimetypesList = new ArrayList<>();

            for (PhoneNumber number : phoneNumbers) {
                // One Phone mimetype per number keeps both lists the same length.
                phoneMimetypesList.add(Phone.CONTENT_ITEM_TYPE);
                // The type is passed as its decimal string, so type 2 becomes "2", together with
                // the custom label.
                phoneContentValues.add(buildContactInfoMap(
                        number.value,
                        String.valueOf(number.type),
                        number.customLabel
                ));
            }

            insertedIds = createDataEntries(newRcsRawContactId, phoneMimetypesList, phoneContentValues);
            // check if phone numbers have been correctly added
            if (insertedIds.isEmpty() || insertedIds.get(0) <= 0) {
                UiLog.error(CTAG, "createRcsRawContact", "Failed to create data rows. Raw-contact " + newRcsRawContactId + " will be deleted");
                deleteRawContact(newRcsRawContactId);
                return -1;
            } else {
                // phone numbers have been correctly added
                UiLog.debug(CTAG, "createRcsRawContact", "Phone data entries inserted: " + insertedIds);
            }
        }

        //
        // Add raw-contact aggregation entry
        //

        final ArrayList<ContentProviderOperation> aggregationOperations = new ArrayList<>();
        // add aggregation entry operation
        ContentProviderOperation.Builder aggregationBuilder = newUpdate(AggregationExceptions.CONTENT_URI);
        // apply operations
        aggregationBuilder.withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER);
        // Rows of AggregationExceptions are written with an update carrying both raw-contact IDs
        // and the type, which is how the contacts provider accepts changes to this table.
        aggregationBuilder.withValue(AggregationExceptions.RAW_CONTACT_ID1, nativeRawContactId);
        aggregationBuilder.withValue(AggregationExceptions.RAW_CONTACT_ID2, newRcsRawContactId);
        aggregationOperations.add(aggregationBuilder.build());

        // Stays false unless the batch returns at least one result.
        boolean aggregationSucceeded = false;

        try {

            operationResults = defaultResolver().applyBatch(ContactsContract.AUTHORITY, aggregationOperations);
            if (operationResults != null && operationResults.length > 0) {
                UiLog.debug(CTAG, "createAggregation", "Contact aggregation created: "
                        + "Native raw-contact=" + nativeRawContactId + "; "
                        + "RCS raw-contact=" + newRcsRawContactId);
                aggregationSucceeded = true;
            } else {
                UiLog.error(CTAG, "createAggregation", "Failed to add the contact aggregation");
            }

        } catch (RemoteException | OperationApplicationException e) {
            UiLog.error(CTAG, "createAggregation", "Failed to add the contact aggregation: " + e);
            aggregationSucceeded = false;
        } catch (NullPointerException e) {
            UiLog.error(CTAG, "createAggregation", "Unknown error adding the contact aggregation: " + e);
            aggregationSucceeded = false;
        }

        // Without the link the companion is not tied to the native contact, so it is deleted and
        // -1 returned.
        if (aggregationSucceeded) {
            return newRcsRawContactId;
        } else {
            UiLog.error(CTAG, "createRcsRawContact", "Failed to create contact aggregation. Raw-contact " + newRcsRawContactId + " will be deleted");
            deleteRawContact(newRcsRawContactId);
            return -1;
        }
    }

    /**
     * Deletes the raw-contact with the specified raw-contact ID from the Android address book.
     *
     * @param rawContactId the ID of the raw-contact to be deleted.
     * @return whether at least one raw-contact was deleted.
     */
    public static boolean deleteRawContact(long rawContactId) {
        // Deletes by _ID; returns false when no row matched, for example an ID already removed or
        // -1.
        final int result = defaultResolver().delete(RawContacts.CONTENT_URI, RawContacts._ID + "=?", new String[]{
                String.valueOf(rawContactId)
        });
        UiLog.debug(CTAG, "deleteRawContact", "" + result + " raw-contacts deleted");
        return result > 0;
    }

    /**
     * Returns a map of the structured name data fields which were found for the given raw-contact ID.
     *
     * @param nativeRawContactId The raw-contact ID to query data for.
     * @return A map of the structured name of the contact with the specified raw-contact ID.
     */
    @Nullable
    public static Map<String, String> getNameData(long nativeRawContactId) {

        // Eleven data columns cover the structured-name fields; map keys are the column names the
        // cursor reports, so the map can be passed back to createDataEntries as insert values.
        final String[] nameProjection = new String[]{
                Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6,
                Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11
        };

        final Cursor cursor = queryUri(Data.CONTENT_URI, nameProjection,
                Data.MIMETYPE + "= ?" + " AND " + Data.RAW_CONTACT_ID + "= ?",
                new String[]{
                        StructuredName.CONTENT_ITEM_TYPE,
                        String.valueOf(nativeRawContactId)
                });

        // Only the first structured-name row is read, and null column values are kept as map
        // entries; a failed query or no row gives null.
        if (cursor != null && cursor.moveToFirst()) {
            final HashMap<String, String> result = new HashMap<>(nameProjection.length);
            for (int i = 0; i < nameProjection.length; i++) {
                result.put(cursor.getColumnName(i), cursor.getString(i));
            }
            AppUtils.closeQuietly(cursor);
            return result;
        } else {
            AppUtils.closeQuietly(cursor);
            return null;
        }
    }

    /**
     * Insert new rows into the Data table.
     *
     * @param rawContactId      the ID of the raw-contact.
     * @param dataRowsMimeTypes the list of mimetypes corresponding to each row.
     * @param dataRowsFields    the list of fields to be inserted for each row.
     * @return The list of IDs of the inserted rows.
     */
    public static List<Long> createDataEntries(
            long rawContactId,
            List<String> dataRowsMimeTypes,
            List<Map<String, String>> dataRowsFields) {

        // Returned list
        final ArrayList<Long> result = new ArrayList<>();

        // Rows are written only to a live raw-contact of the app's account, so this method does
        // not change native raw-contacts; otherwise the empty result is returned.
        if (!isJoynRawContact(rawContactId)) {
            // The raw-contact is not a valid RCS raw-contact. We cannot proceed.
            UiLog.warn(CTAG, "createDataEntries", "raw-contact "
                    + rawContactId + " is not a valid joyn raw-contact. Data entries won't be created");
            return result;
        }

        // All rows go into one applyBatch call; the two lists are read by the same index, so
        // dataRowsFields must hold at least as many entries as dataRowsMimeTypes.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        Map<String, String> rowFields;

        for (int i = 0; i < dataRowsMimeTypes.size(); i++) {
            UiLog.trace(CTAG, "createDataEntries", "Creating data entry for raw-contact "
                    + rawContactId + " (mimetype = " + dataRowsMimeTypes.get(i) + ")");
            // Insert data row operation
            ContentProviderOperation.Builder builder = newInsert(Data.CONTENT_URI);
            // Set raw contact
            builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
            // Entry's mimetype
            builder.withValue(Data.MIMETYPE, dataRowsMimeTypes.get(i));
            // Populate columns
            rowFields = dataRowsFields.get(i);
            // Keys raw_contact_id and mimetype are skipped so a caller's map cannot override the
            // values set above; null keys are skipped as well.
            for (String key : rowFields.keySet()) {
                // Exclude id & mimetype
                if (key != null && !(key.equals(Data.RAW_CONTACT_ID) || key.equals(Data.MIMETYPE))) {
                    builder.withValue(key, rowFields.get(key));
                }
            }
            // add operation
            operations.add(builder.build());
        }

        try {

            final ContentProviderResult[] operationResults =
                    defaultResolver().applyBatch(ContactsContract.AUTHORITY, operations);

            // Parse inserted rows IDs
            if (operationResults != null) {
                String[] splitUri;
                for (ContentProviderResult insertionResult : operationResults) {
                    // Each insert result URI ends with the new data row ID; a URI ending in
                    // /data/831 yields 831. An unparsable last part is logged and left out, so the
                    // list can be shorter than the input.
                    splitUri = insertionResult.uri.toString().split("/");
                    try {
                        result.add(Long.parseLong(splitUri[splitUri.length - 1]));
                    } catch (NumberFormatException e) {
                        UiLog.error(CTAG, "createDataEntries", "Failed to obtain inserted ID from table Data: " + e);
                    }
                }
            }

        } catch (RemoteException | OperationApplicationException | SQLiteConstraintException e) {
            // On failure the IDs collected so far are returned, which is empty when applyBatch
            // itself threw.
            UiLog.error(CTAG, "createDataEntries", "Failed to create Data entries: " + e);
        } catch (NullPointerException e) {
            UiLog.error(CTAG, "createDataEntries", "Unknown error creating Data entries: " + e);
        }

        return result;
    }

    /**
     * Returns the IDs of the data rows of the given raw-contact, other than name and phone rows, grouped by
     * their data1 value and then by mimetype.
     *
     * @param rawContactId The raw-contact ID to get data for.
     * @return the data rows IDs associated with each data1 value and mimetype
     */
    public static Map<String, Map<String, Long>> getExistingDataByMimetype(long rawContactId) {

        // The result maps data1 to a map of mimetype to row _id. Example: rows (N, A, 5) and (N,
        // B, 6) give {N: {A: 5, B: 6}}; a later row with the same data1 and mimetype replaces the
        // earlier ID.
        final HashMap<String, Map<String, Long>> result = new HashMap<>();

        final Cursor cursor = queryUri(
                Data.CONTENT_URI,
                new String[]{
                        Data.DATA1, Data.MIMETYPE, Data._ID
                },
                // Name and phone rows are created along with the raw-contact and are excluded here.
                Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "!=? AND " + Data.MIMETYPE + "!=?",
                new String[]{
                        String.valueOf(rawContactId),
                        StructuredName.CONTENT_ITEM_TYPE,
                        Phone.CONTENT_ITEM_TYPE
                });

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String phone;
                Map<String, Long> rows;
                do {
                    phone = cursor.getString(0);
                    // Inner maps are created on first use of a data1 value; a null data1 becomes a
                    // null key of the HashMap.
                    rows = result.get(phone);
                    if (rows == null) {
                        rows = new HashMap<>(1);
                        result.put(phone, rows);
                    }
                    rows.put(cursor.getString(1), cursor.getLong(2));
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Build a list of phone numbers associated with a raw contact.
     *
     * @param rawId The raw-contact ID.
     * @return The list of phone numbers of the contact.
     */
    @NonNull
    public static List<PhoneNumber> getPhoneNumbers(long rawId) {

        // Reads number, type and label of the raw-contact's phone rows; null numbers are skipped,
        // and a failed query or no rows gives an empty list rather than null.
        final Cursor cursor = queryUri(Data.CONTENT_URI, new String[]{Phone.NUMBER, Phone.TYPE, Phone.LABEL},
                Data.MIMETYPE + "= ?" + " AND " + Data.RAW_CONTACT_ID + "= ?",
                new String[]{Phone.CONTENT_ITEM_TYPE, String.valueOf(rawId)});

        if (cursor != null && cursor.moveToFirst()) {
            final List<PhoneNumber> result = new ArrayList<>(cursor.getCount());
            String number;
            do {
                number = cursor.getString(0);
                if (number != null) {
                    result.add(new PhoneNumber(number, cursor.getInt(1), cursor.getString(2)));
                }
            } while (cursor.moveToNext());

            AppUtils.closeQuietly(cursor);
            return result;
        } else {
            AppUtils.closeQuietly(cursor);
            return new ArrayList<>(0);
        }
    }

    /**
     * Apply the operations.
     *
     * @param operations The list of delete operations.
     * @return Number of operation results, or -1 on failure.
     */
    public static int applyDeleteOperations(ArrayList<ContentProviderOperation> operations) {
        // Runs the batch as given and returns its result count, or -1 when applyBatch throws or
        // returns null; the caller logs only results other than -1.
        int result;
        try {
            final ContentProviderResult[] operationsResult =
                    defaultResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            result = null == operationsResult ? -1 : operationsResult.length;
        } catch (RemoteException | OperationApplicationException e) {
            UiLog.error(CTAG, "applyDeleteOperations", "deleteDisaggregatedRawContacts: " +
                    "Failed to delete entries from the contacts DB: " + e);
            result = -1;
        } catch (NullPointerException e) {
            UiLog.error(CTAG, "applyDeleteOperations",
                    "deleteDisaggregatedRawContacts: " +
                            "Unknown error deleting entries from the contacts DB: " + e);
            result = -1;
        }
        return result;
    }

    /**
     * Returns true if the specified raw-contact ID corresponds to one that exists with the "joyn" account type.
     *
     * @param rawId the raw-contact ID of the raw-contact to be checked.
     * @return whether the raw-contact is a "joyn" raw-contact.
     */
    public static boolean isJoynRawContact(long rawId) {
        // Negative IDs, including the -1 used elsewhere for "none", return false without a query.
        if (rawId < 0) {
            // Invalid raw-contact ID - by definition.
            // Return false.
            return false;
        }
        // Build raw-contact URI for querying status.
        final Uri rcsRawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId);
        if (rcsRawContactUri == null) {
            // We are unable to produce an URI - something wrong happened.
            return false;
        }
        // The ID is in the URI and the selection adds not-deleted and the app's account type, so
        // any row means the raw-contact qualifies.
        final Cursor cursor = queryUri(rcsRawContactUri,
                new String[]{RawContacts._ID},
                RawContacts.DELETED + "=? AND " + RawContacts.ACCOUNT_TYPE + "=?",
                new String[]{"0", "sg.caltevia.tpg4gvoice"});
        final boolean result;
        if (cursor != null) {
            result = cursor.getCount() > 0;
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Loads the "keep together" aggregation exceptions into the given merger.
     *
     * @param aggregationExceptions the merger to fill.
     */
    public static void loadAggregationExceptions(LongListMerger aggregationExceptions) {
        // Clears the merger first, so a reused one reflects only the current provider state; each
        // keep-together row is passed as (raw_contact_id1, raw_contact_id2), and lookups by ID are
        // left to LongListMerger.
        aggregationExceptions.entries.clear();
        final Cursor cursor = queryUri(AggregationExceptions.CONTENT_URI,
                new String[]{AggregationExceptions.RAW_CONTACT_ID1, AggregationExceptions.RAW_CONTACT_ID2},
                AggregationExceptions.TYPE + "=?",
                new String[]{String.valueOf(AggregationExceptions.TYPE_KEEP_TOGETHER)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    aggregationExceptions.addValue(cursor.getLong(0), cursor.getLong(1));
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Loads the raw-contacts of this App's account, together with the numbers of their enabled
     * capability entries.
     *
     * @param rcsRawContacts the map to fill.
     */
    public static void loadJoynRawContacts(SubscriptionMap rcsRawContacts) {
        // Clears the map, then adds a key for every live raw-contact of the app's account, so
        // companions without capability rows still count as existing.
        rcsRawContacts.clear();
        final Cursor cursor = queryUri(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                "account_type=? AND deleted=?", new String[]{"sg.caltevia.tpg4gvoice", "0"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    rcsRawContacts.ensureKey(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // Select the data rows of all enabled capability mimetypes
        final Capability[] capValues = Capability.values();
        // Builds an OR of one "mimetype=?" per enabled capability mimetype, flag true first; with
        // three enabled mimetypes the text is "mimetype=? OR mimetype=? OR mimetype=?" with three
        // arguments.
        final StringBuilder selection = new StringBuilder();
        final ArrayList<String> selectionArgs = new ArrayList<>();
        final boolean[] booleanValues = {true, false};
        int mimeTypeCount = 0;
        for (boolean booleanValue : booleanValues) {
            for (Capability capability : capValues) {
                CapabilityMimeType cm = capability.getMimeType(booleanValue);
                if (cm != null && cm.enabled) {
                    if (mimeTypeCount > 0) {
                        selection.append(" OR ");
                    }
                    selection.append("mimetype=?");
                    selectionArgs.add(cm.mimeType);
                    mimeTypeCount++;
                }
            }
        }
        // Rows of these mimetypes are read for all accounts, and those whose raw-contact is not a
        // key in rcsRawContacts are ignored.
        final Cursor dataCursor = queryUri(Data.CONTENT_URI, new String[]{Data.RAW_CONTACT_ID, Data.DATA1},
                selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
        if (dataCursor != null) {
            if (dataCursor.moveToFirst()) {
                do {
                    final long rawContactId = dataCursor.getLong(0);
                    if (rcsRawContacts.get(rawContactId) != null) {
                        final String number = dataCursor.getString(1);
                        final ChatGroup rawContact = rcsRawContacts.get(rawContactId);
                        // data1 of each capability row is taken as the number, and
                        // createMissingRawContacts compares these values with the native numbers
                        // in international format.
                        rawContact.members.add(new PhoneNumber(number));
                    }
                } while (dataCursor.moveToNext());
            }
            if (!dataCursor.isClosed()) {
                dataCursor.close();
            }
        }
    }

    /**
     * Creates or deletes the capability data entries of the contacts with the given numbers.
     *
     * @param contactInfos the capability information by phone number.
     */
    public static void updateContactCapabilities(@NonNull final Map<String, TransferInfo> contactInfos) {
        // For each number: find the contacts that have it, pick one non-SIM raw-contact per
        // contact, find its companion through keep-together links, and make the companion's
        // capability rows for that number match the TransferInfo flags, creating the companion
        // when rows must be added.
        if (contactInfos.isEmpty()) {
            return;
        }

        // Loaded once for all numbers; companions created during this call are not added to it.
        final LongListMerger aggregationExceptions = new LongListMerger();
        loadAggregationExceptions(aggregationExceptions);

        boolean[] booleanValues;
        Capability[] capValues;

        for (Map.Entry<String, TransferInfo> entry : contactInfos.entrySet()) {

            final String number = entry.getKey();
            final Collection<ChatGroup> contacts;

            // An empty number is reported through logAssertException and handled as having no
            // contacts.
            if (TextUtils.isEmpty(number)) {
                UiLog.logAssertException(new RuntimeException("getPhoneRawContactIds: Invalid number found!"));
                contacts = new ArrayList<>(0);
            } else {
                //
                // Retrieve all persons with this number
                //

                final HashMap<Long, ChatGroup> targetMap = new HashMap<>();

                // PhoneLookup matches the number against all contacts, and each result row is
                // taken as one contact.
                Cursor phoneLookupContactCursor = queryUri(
                        Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                        new String[]{PhoneLookup.LOOKUP_KEY, PhoneLookup._ID},
                        null,
                        null);

                if (phoneLookupContactCursor != null) {
                    if (phoneLookupContactCursor.moveToFirst()) {
                        String lookupKey;
                        long contactId, contactRawId;
                        int phoneType;
                        String customLabel;

                        do {
                            //
                            // open a contact
                            //
                            lookupKey = phoneLookupContactCursor.getString(0);
                            // The contact ID comes from getContactIdFromLookup; keying targetMap
                            // by it keeps a contact from being handled twice for one number.
                            contactId = getContactIdFromLookup(phoneLookupContactCursor.getLong(1), lookupKey);
                            if (!targetMap.containsKey(contactId)) {
                                Cursor contactNumbersCursor;
                                // Phone rows of the contact outside the app's account; the first
                                // raw-contact not on SIM becomes the target.
                                contactNumbersCursor = queryUri(
                                        Phone.CONTENT_URI,
                                        new String[]{Phone.RAW_CONTACT_ID, Phone.TYPE, Phone.LABEL},
                                        Phone.CONTACT_ID + "=? AND " + RawContacts.ACCOUNT_TYPE + "!=?",
                                        new String[]{String.valueOf(contactId), "sg.caltevia.tpg4gvoice"}
                                );
                                if (contactNumbersCursor != null) {
                                    if (contactNumbersCursor.moveToFirst()) {
                                        do {
                                            contactRawId = contactNumbersCursor.getLong(0);
                                            phoneType = contactNumbersCursor.getInt(1);
                                            customLabel = contactNumbersCursor.getString(2);
                                            // Once a target is stored for the contact, its
                                            // remaining rows are passed over.
                                            if (!targetMap.containsKey(contactId)) {
                                                //
                                                // Filter out SIM raw-contacts.
                                                //
                                                boolean isSimRawContact = false;
                                                // A negative ID, a row not found among live
                                                // raw-contacts or an unreadable account type all
                                                // count as non-SIM.
                                                if (contactRawId >= 0) {
                                                    final Cursor rawContactCursor = queryUri(
                                                            RawContacts.CONTENT_URI,
                                                            new String[]{RawContacts.ACCOUNT_TYPE},
                                                            RawContacts._ID + "=? AND " + RawContacts.DELETED + "=?",
                                                            new String[]{String.valueOf(contactRawId), "0"});
                                                    if (rawContactCursor != null) {
                                                        if (rawContactCursor.moveToFirst()) {
                                                            try {
                                                                final String accountType = rawContactCursor.getString(0);
                                                                isSimRawContact = ContactsDataSource.SIM_ACCOUNT_TYPES.contains(accountType);
                                                            } catch (IllegalStateException e) {
                                                                StateErrorLogger.logError(e,
                                                                        StringBuilderUtils.builderOf("Unable to read contact. Reason:"),
                                                                        "AndroidContactsDataSource", "isSimRawContact");
                                                                isSimRawContact = false;
                                                            }
                                                        }
                                                        if (!rawContactCursor.isClosed()) {
                                                            rawContactCursor.close();
                                                        }
                                                    }
                                                }
                                                if (!isSimRawContact) {
                                                    ChatGroup group = new ChatGroup(contactRawId);
                                                    // The group holds the looked-up number, not this
                                                    // row's stored form, with this row's type and label;
                                                    // that number is later matched against data1 of the
                                                    // companion's rows.
                                                    PhoneNumber contactNumber = new PhoneNumber(number, phoneType, customLabel);
                                                    group.members.add(contactNumber);
                                                    targetMap.put(contactId, group);
                                                }
                                            }
                                        } while (contactNumbersCursor.moveToNext());
                                    }
                                    if (!contactNumbersCursor.isClosed()) {
                                        contactNumbersCursor.close();
                                    }
                                }
                            }

                        } while (phoneLookupContactCursor.moveToNext());
                    }
                    if (!phoneLookupContactCursor.isClosed()) {
                        phoneLookupContactCursor.close();
                    }
                }

                // A contact whose phone raw-contacts are all on SIM gets no entry, so nothing
                // changes for it.
                contacts = targetMap.values();

            }

            //
            // Update person raw-contacts as necessary
            //

            for (ChatGroup contact : contacts) {

                boolean capValue;

                // The companion is the first linked raw-contact that isJoynRawContact accepts, or
                // -1 if none.
                final List<Long> associatedIds = aggregationExceptions.getValues(contact.groupId);

                long fixedContactRawId = -1;
                for (long rawContactId : associatedIds) {
                    if (isJoynRawContact(rawContactId)) {
                        fixedContactRawId = rawContactId;
                        break;
                    }
                }

                final TransferInfo contactInfo = entry.getValue();
                // Each group was built with exactly one member, the looked-up number.
                final PhoneNumber phone = contact.members.iterator().next();

                HashMap<CapabilityMimeType, Capability> toUpdate;
                toUpdate = new HashMap<>();

                HashSet<Long> toRemove;
                toRemove = new HashSet<>();

                final Map<String, Map<String, Long>> existingEntriesByNumber;
                // Without a companion there are no rows to diff against.
                if (fixedContactRawId == -1) {
                    // No need to obtain existing entries.
                    existingEntriesByNumber = Collections.emptyMap();
                } else {
                    existingEntriesByNumber = getExistingDataByMimetype(fixedContactRawId);
                }

                final Map<String, Long> existingEntriesByMimetype;
                // Only rows for this number are diffed; rows for other numbers on the same
                // companion are left as they are.
                existingEntriesByMimetype = existingEntriesByNumber.get(phone.value);
                final Map<String, Long> existingEntriesByMimetypeMap;
                if (existingEntriesByMimetype == null) {
                    // A non-null variable is necessary later for getting the difference between the current set
                    // of capabilities and the new one. If there are no existing entries for the given raw-contact,
                    // then an empty map count as the difference set.
                    existingEntriesByMimetypeMap = Collections.emptyMap();
                } else {
                    existingEntriesByMimetypeMap = existingEntriesByMimetype;
                }


                booleanValues = new boolean[]{true, false};
                capValues = Capability.values();

                // Diff per enabled mimetype: flag set with no row adds the capability to toUpdate;
                // flag clear with a row queues that row's ID in toRemove; the other two cases
                // change nothing.
                for (boolean booleanValue : booleanValues) {
                    capValue = booleanValue;
                    for (Capability capValue1 : capValues) {
                        CapabilityMimeType cm = capValue1.getMimeType(capValue);
                        if (cm == null || !cm.enabled) {
                            continue;
                        }
                        final String mimeType = cm.mimeType;
                        final Long existingEntryRowId = existingEntriesByMimetypeMap.get(mimeType);
                        if (contactInfo.hasFlag(mimeType)) {
                            // Contact has the given capability. If an existing data entry
                            // has already been created, then skip. Otherwise, it will be created.
                            if (null == existingEntryRowId) {
                                toUpdate.put(cm, capValue1);
                            }
                        } else {
                            // Does not have the given capability. If an existing data entry
                            // has been created for it, then delete it. Otherwise, skip.
                            if (null != existingEntryRowId) {
                                toRemove.add(existingEntryRowId);
                            }
                        }
                    }
                }


                //
                // Apply supplied changes
                //

                // Remove capabilities from those that are not anymore supported if any
                if (!toRemove.isEmpty()) {
                    // Deletions run first as one batch of deletes by ID. If nothing is then to be
                    // added, every row for this number was removed and the companion held rows for
                    // this number only, the companion itself is deleted. Example: existing {N: {A:
                    // 10, B: 11}} with both flags clear removes rows 10 and 11, then the
                    // raw-contact.
                    final ArrayList<ContentProviderOperation> removalOperations = new ArrayList<>();
                    ContentProviderOperation.Builder removalBuilder;
                    for (long entryIdToRemove : toRemove) {
                        removalBuilder = newDelete(Data.CONTENT_URI);
                        removalBuilder.withSelection(Data._ID + "=?", new String[]{String.valueOf(entryIdToRemove)});
                        removalOperations.add(removalBuilder.build());
                    }
                    final int deletionResult = applyDeleteOperations(removalOperations);
                    if (deletionResult != -1) {
                        UiLog.debug(CTAG, "updateContactCapabilities", "" + deletionResult + " entries deleted");
                    }
                }

                // Add added capabilities if there are any
                if (!toUpdate.isEmpty()) {

                    // A companion is created only when rows must be added, from the contact's
                    // target raw-contact; if that fails, this contact is skipped and the next one
                    // handled.
                    if (fixedContactRawId == -1) {
                        // No joyn raw-contact was found. Create one.
                        fixedContactRawId = createRcsRawContact(contact.groupId);
                        if (fixedContactRawId == -1) {
                            // contact creation failed
                            // abort
                            continue;
                        }
                    }


                    final List<Map<String, String>> addedEntries = new ArrayList<>();
                    final List<String> addedEntriesMimeTypes = new ArrayList<>();

                    CapabilityMimeType cm;
                    // Rows follow HashMap key order; each row's labels use the flag stored in its
                    // CapabilityMimeType, which matches the flag it was found under.
                    for (CapabilityMimeType capabilityMimeType : toUpdate.keySet()) {
                        cm = capabilityMimeType;
                        addedEntriesMimeTypes.add(cm.mimeType);
                        capValue = cm.flag;
                        final Capability cap = toUpdate.get(cm);
                        addedEntries.add(buildContactInfoMap(
                                phone.value,
                                cap.getLabel(capValue, phone.value),
                                cap.getAltLabel(capValue, phone.value)
                        ));
                    }

                    // New rows go to the companion in one batch; the returned IDs are not checked.
                    createDataEntries(fixedContactRawId, addedEntriesMimeTypes, addedEntries);
                } else if (!toRemove.isEmpty() && toRemove.size() == existingEntriesByMimetypeMap.size()
                        && existingEntriesByNumber.size() == 1) {
                    // Delete raw-contact if all its capability entries have been deleted
                    deleteRawContact(fixedContactRawId);
                }

            }

        }
    }
}
