@file:JvmName("ContactUtils")

package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.NABContactAddr
import com.dortatra.wcl.URI
import java.text.Collator
import java.util.HashMap
import java.util.HashSet
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.calls.CountryCodeResolver
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileActivity
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.presence.OwnPresenceHelper
import sg.caltevia.tpg4gvoice.presence.PresenceManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

private const val TAG = "ContactUtils"

/**
 * Size of small avatar in pixels.
 */
val smallAvatarSize: Int by lazy {
    // Resolved once on first access from the application context. Later configuration changes are
    // not picked up.
    COMLibApp.getContext().resources.getDimensionPixelSize(R.dimen.avatar_size_small)
}

/**
 * Size of large avatar in pixels.
 */
val largeAvatarSize: Int by lazy {
    COMLibApp.getContext().resources.getDimensionPixelSize(R.dimen.avatar_size_large)
}

/**
 * Collator for locale sensitive operations.
 */
@JvmField
val collator = Collator.getInstance().apply {
    // PRIMARY strength ignores case and accent differences, so "a", "A" and "á" compare as equal.
    strength = Collator.PRIMARY
}

/** Contact data columns names. */
val dataColumnNames = arrayOf(ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3)

/**
 * Returns the contact emails that can be used to make a call.
 * @receiver A contact.
 * @return The contact validated emails, which could be an empty list. It will never return null.
 */
fun Contact3.getValidEmails(): List<Email> {
    // It will never be null, an empty list is returned instead.
    if (ContactsUriCache.isReady()) {
        val validEmails = emails.filter { email ->
            email != null && UriUtils3.isValidMailIdentity(toUri(email), true)
        }
        // filter already returns a new list. An empty result is swapped for a fresh empty
        // ArrayList, so callers never get null.
        return if (!validEmails.isEmpty()) validEmails else ArrayList(0)
    } else {
        UiLog.warn(TAG, "getValidEmails", "URIs caches is not ready")
        return ArrayList(0)
    }
}

/**
 * Returns the contact phone numbers that can be used to make a call.
 * @receiver A contact.
 * @return The contact validated phone numbers, which could be an empty list.
 */
fun Contact3.getValidPhoneNumbers(): List<PhoneNumber> {
    return if (ContactsUriCache.isReady()) {
        val results = mutableListOf<PhoneNumber>()
        for (phoneNumber in numbers) {
             if (phoneNumber == null) {
                 continue
             }
             val uri = toUri(phoneNumber)
             // Validation uses the converted URI's username, not the stored value. Numbers that do
             // not convert are dropped.
             if (uri != null && isValidPhoneNumber(uri.username)) {
                 results.add(phoneNumber)
             }
        }
        results
    } else {
        UiLog.warn(TAG, "getValidPhoneNumbers", "URIs caches is not ready")
        ArrayList(0)
    }
}

/**
 * Returns whether a contact includes a peer number specified as URI.
 *
 * @param contact The contact to test for `peer`
 * @param peer    The URI of the peer to check
 * @return `true` if the contact includes the requested peer
 */
fun containsPeer(contact: Contact3, peer: URI): Boolean {
    if (UriUtils3.isMailtoUri(peer)) {
        for (email in contact.emails) {
            if (email.matchesContactPoint(peer)) {
                return true
            }
        }
    } else {
        for (number in contact.numbers) {
            if (number.matchesContactPoint(peer)) {
                return true
            }
        }
    }
    return false
}

/**
 * Check if contact source is valid.
 *
 * @return  true for valid contact source, false for invalid data source.
 */
fun isContactSourceAvailable(): Boolean {
    val currentSource = currentDataSource
    // The when has no else branch, so adding a PlatformMode constant forces this to be
    // updated.
    return when (currentSource) {
        PlatformMode.ANDROID, PlatformMode.NAB_MODE_1  -> true
        PlatformMode.NAB_MODE_2 -> DeviceUtils.isPrimaryDevice()
    }
}

/**
 * Check if contact source is invalid.
 *
 * @return  true for invalid contact source, false for valid data source.
 */
fun isContactSourceUnavailable(): Boolean {
    val currentSource = currentDataSource
    return when (currentSource) {
        PlatformMode.ANDROID -> false
        PlatformMode.NAB_MODE_1 -> true
        PlatformMode.NAB_MODE_2 -> !DeviceUtils.isPrimaryDevice()
    }
}

/**
 * Check if current contact source is android contact source (from native android contact database).
 * @return true  for not android contact source, such as NAB mode.
 */
fun isNotAndroidSource(): Boolean {
    val currentSource = currentDataSource
    return when (currentSource) {
        PlatformMode.ANDROID -> false
        PlatformMode.NAB_MODE_1, PlatformMode.NAB_MODE_2 -> true
    }
}

/**
 * Check if current contact source is from NAB database
 * @return true  for NAB contact source
 */
val isNabMode: Boolean
    get() {
        val currentSource = currentDataSource
        return (currentSource == PlatformMode.NAB_MODE_1 ||
                currentSource == PlatformMode.NAB_MODE_2 )
    }

/**
 * Returns if a contact has a capable number.
 * @receiver A [Contact3]
 * @return `true` if the contact has at least one capable number.
 */
fun Contact3.hasCapableNumber(): Boolean {
    val phones = numbers
    for (number in phones) {
        if (number.isCapableNumber()) {
            return true
        }
    }
    return false
}

/**
 * Returns if the specificed number is capable.
 * @receiver A [PhoneNumber]
 * @return `true` if the number is capable.
 */
fun PhoneNumber.isCapableNumber(): Boolean {
    val uri = toUri(this)
    // A number that does not convert to a URI is never capable.
    return uri != null && ChatAccountsManager.isChatAccount(uri)
}

/**
 * Returns if a contact has a number with a capability cached.
 * @receiver A [Contact3]
 * @return `true` if the contact has at least one number with a capability.
 */
fun Contact3.hasNumberWithCapability(): Boolean {
    for (number in numbers) {
        if (number.isNumberWithCapability()) {
            return true
        }
    }
    return false
}

/**
 * Returns if the specificed number has a capability cached.
 * @receiver A [PhoneNumber]
 * @return `true` if the number has a capability cached.
 */
fun PhoneNumber.isNumberWithCapability(): Boolean {
    val uri = toUri(this)
    return uri != null && uri.hasUriCapability()
}

/**
 * Returns if the specified uri has a capability cached.
 * @receiver A [URI]
 * @return true if the number has a capability cached.
 */
fun URI.hasUriCapability(): Boolean {
    val capabilityInfo = CapabilitiesManager.getInstance().getEntry(this)
    // A cached entry counts only when its isSent flag is set. A missing entry counts as no
    // capability.
    return capabilityInfo != null && capabilityInfo.isSent
}

/**
 * Check if report contact is available for the given uri and the current configuration.
 * @return true for enabled report option
 */
fun isReportContactAvailableForUri(uri: URI?): Boolean {
    if (uri == null) {
        UiLog.warn(TAG, "isReportContactAvailableForUri", "Invalid uri!")
        return false
    }

    val reportUrl = ConfigurationCache.INSTANCE.reportUrl
    var reportable = false
    // An empty report base URL disables reporting for every URI.
    if (reportUrl.isNotEmpty()) {
        // Emergency numbers and some URI types cannot be reported; mail identities must be valid.
        reportable = if (CallUtils.isEmergencyNumber(COMLibApp.getContext(), uri.username)) {
            false
        } else {
            when (UriUtils3.classifyUri(uri)) {
                1 -> false
                2 -> UriUtils3.isValidMailIdentity(uri, false)
                4 -> true
                5, 6 -> false
                else -> true
            }
        }
    }
    return reportable
}

/**
 * Validates a phone number.
 * @param number The phone number to validate.
 * @return true if the phone is a valid phone number.
 */
fun isValidPhoneNumber(number: String): Boolean {
    return PhoneNumberManager.getInstance().isValidNumber(number)
}

/**
 * Validates the phone number of a uri (its username).
 * @receiver A [URI]
 * @return true if the uri's username is a valid phone number.
 */
fun URI.isPhoneNumberValid(): Boolean {
    return isValidPhoneNumber(username)
}

/**
 * Normalizes a phone number.
 * @param number The phone number to normalize.
 * @return The normalized phone number.
 */
fun normalizePhoneNumber(number: String): String {
    return PhoneNumberManager.getInstance().normalizeNumber(number)
}

/**
 * Checks if the two contact points are equivalent.
 *
 *
 * Whe it determines if two phone numbers clean strings are equivalents
 * it takes into consideration the encoding of the phone number itself.
 *
 * @param point The first contact point value.
 * @param contactPoint The second contact point value.
 * @return `true` if the clean aliases are equivalent.
 */
fun areContactPointsEqual(point: ParameterItem, contactPoint: ParameterItem): Boolean {
    // Points of different classes are never equal, for example an Email and a PhoneNumber holding
    // the same text.
    if (point.javaClass != contactPoint.javaClass) {
        return false
    } else {
        if (ContactsUriCache.isReady()) {
            val a1Uri = toUri(point)
            val a1CCs = a1Uri?.toCleanString()
            val a2Uri = toUri(contactPoint)
            val a2CCs = a2Uri?.toCleanString()
            // Raw values are compared only when neither point converts to a clean string. If just
            // one converts, the points are unequal.
            return if (a1CCs == null && a2CCs == null) {
                point.value == contactPoint.value
            } else {
                a1CCs == a2CCs
            }
        } else {
            // Without the URI cache this falls back to plain value equality, or to loose number
            // matching for PhoneNumber.
            return areContactPointValuesEqual(point, contactPoint)
        }
    }
}

/**
 * Checks if two contact points values are equals.
 * If two items of class [PhoneNumber] are compared, a special logic for phone numbers
 * values will be applied to determine if the values are equals.
 *
 * @param point1 The first item.
 * @param point2 The second item.
 *
 * @return returns `true` if the two items values are equals.
 */
private fun areContactPointValuesEqual(point1: ParameterItem, point2: ParameterItem): Boolean {
    return if (point1.javaClass != point2.javaClass) {
        false
    } else if (point1 is PhoneNumber) {
        areSamePhoneNumber(point1.value, point2.value)
    } else {
        point1.value == point2.value
    }
}

/**
 * Checks if two phone numbers are the same.
 * @param number1 The first phone number.
 * @param number2 The second phone number.
 * @return `true` if both numbers are the same phone number.
 */
fun areSamePhoneNumber(number1: String, number2: String): Boolean {
    // API 31 added areSamePhoneNumber, which takes a country ISO for regional matching. Older
    // releases use the looser compare without a country.
    return if (CompatUtils.isSdkAtLeast(31)) {
        PhoneNumberUtils.areSamePhoneNumber(number1, number2, CountryCodeResolver.INSTANCE.getCountryCode())
    } else {
        PhoneNumberUtils.compare(number1, number2)
    }
}

/**
 * Checks if a [ParameterItem] matches an [URI]
 * @receiver A [ParameterItem].
 * @param uri An [URI]
 * @return true if the [ParameterItem] matches the [URI]
 */
fun ParameterItem.matchesContactPoint(uri: URI): Boolean {
    return if (ContactsUriCache.isReady()) {
        val urI = toUri(this)
        val uriCS = urI?.toCleanString()
        val uriMsgCS = uri.toCleanString()
        uriCS == uriMsgCS
    } else {
        // The URI is first turned into the matching contact point type, so a mailto URI can only
        // match an Email.
        areContactPointValuesEqual(this, uri.toContactPoint())
    }
}

/**
 * Checks that none of the contact points matches an [URI].
 * @param contactPoints The contact points to check.
 * @param uri An [URI]
 * @return `true` if no contact point matches the [URI].
 */
fun <T : ParameterItem> isUriMissingFromContactPoints(contactPoints: List<T>, uri: URI): Boolean {
    for (contactPoint in contactPoints) {
        if (contactPoint.matchesContactPoint(uri)) {
            return false
        }
    }
    return true
}

/**
 * Resets the contacts data source to Android.
 */
fun resetContactsDataSource() {
    // Writes ordinal 0 under the same key that storeContactsDataSource uses.
    PreferencesManager.getUserInstance(false).putInt("contacts_data_source", 0)
}

/**
 * Stores the configured contacts data source.
 */
fun storeContactsDataSource() {
    val dataSource = contactsDataSource
    // The ordinal is persisted, so reordering the PlatformMode constants changes how stored
    // values are read back.
    PreferencesManager.getUserInstance(false).putInt("contacts_data_source", dataSource.ordinal)
}

/**
 * Open contact profile page to view contact details.
 * @param context   Activity context.
 * @param contactId Contact id to open.
 */
fun openContactProfile(context: Context, contactId: Long, splitMode: Boolean) {
    // On a tablet hosted by TabNavActivity in split mode, the profile replaces the content pane
    // instead of starting a new screen.
    if (splitMode && DeviceUtils.isTablet() && context is TabNavActivity) {
        // Set contact profile fragment at CONTENT layout.
        var fragment: Fragment = ContactProfileFragment()
        var args = Bundle(1)
        args.putLong("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID", contactId)
        fragment.arguments = args
        context.setContentFragment(fragment, ContactProfileFragment::class.java.name, "Contacts")
        // Overlay and bottom fragments are removed after the content is set, so the profile is not
        // left hidden behind them.
        context.removeOverlayFragment()
        context.removeBottomFragment()
    } else {
        val intentFactory = SharedHelperHolder.getHelper()
        val intent = intentFactory.createIntent(
            context, ContactProfileActivity::class.java).apply {
            // With CLEAR_TOP, an existing profile activity in the task is reused, and the
            // activities above it are finished.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Both paths pass the id under the same extra key, so the profile reads it the same
            // way from fragment arguments or intent extras.
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID", contactId)
        }
        intentFactory.putTimestamp(intent)
        context.startActivity(intent)
    }
}

/**
 * Open contact profile page to view contact details.
 * @param context   Activity context.
 * @param contact   Contact to open.
 */
fun openContactProfileForContact(context: Context, contact: Contact3) {
    openContactProfile(context, contact.id, false)
}

/**
 * Converts an URI into a contact point.
 * @receiver URI to convert.
 * @return the contact point.
 */
fun URI.toContactPoint(): ParameterItem {
    return if (UriUtils3.isMailtoUri(this)) {
        Email(UriUtils3.getIdentityKey(this))
    } else if (UriUtils3.isPlainAddress(this)) {
        UriWrapper(this)
    } else toPhoneContactPoint()
}

/**
 * Converts from an [URI] into an email [ParameterItem].
 * @receiver An [URI]
 * @return The contact point.
 */
fun URI.toEmailContactPoint(): Email {
    return Email(UriUtils3.getIdentityKey(this))
}

/**
 * Wraps a set of [PhoneNumber] into a set of [ParcelablePhoneNumber].
 * @receiver The collection of contact points to convert.
 * @return A set of wrapped phone contact points.
 */
fun Set<PhoneNumber>.wrapContactPoints(): Set<ParcelablePhoneNumber> {
    // A HashSet is used, so wrappers that compare equal collapse into one entry.
    val wrappedPhones: MutableSet<ParcelablePhoneNumber> = HashSet()
    for (phone in this) {
        wrappedPhones.add(ParcelablePhoneNumber(phone))
    }

    return wrappedPhones
}

/**
 * Converts from an URI into a phone number [ParameterItem].
 * It performs uri validation to chose right path
 * @receiver An [URI]
 * @return The contact point.
 */
fun URI.toPhoneContactPoint(): PhoneNumber {
    val rawPhone = originalString
    // A valid phone string keeps the whole original string. Otherwise only the username part of
    // the URI is kept.
    return if (isValidPhoneNumber(rawPhone)) {
        PhoneNumber(getOriginalString())
    } else {
        PhoneNumber(this.usernameOriginal)
    }
}

/**
 * Gets the right contact point property.
 * @param property The original contact point property.
 * @return The truncated contact point property if required.
 */
fun truncateContactPointProperty(property: String): String {
    var truncatedProperty = property
    // Strings of more than 254 characters keep their first 254. Shorter ones are returned
    // unchanged.
    if (truncatedProperty.length > 254) {
        truncatedProperty = truncatedProperty.substring(0, 254)
    }
    return truncatedProperty
}

/**
 * Gets the right text property.
 * @param property The original text property.
 * @return The truncated text property if required.
 */
fun truncateTextProperty(property: String): String {
    var truncatedProperty = property
    // Strings of more than 1000 characters keep their first 1000. Shorter ones are returned
    // unchanged.
    if (truncatedProperty.length > 1000) {
        truncatedProperty = truncatedProperty.substring(0, 1000)
    }
    return truncatedProperty
}

/**
 * Compares two sortable items.
 * @param leftItem The left item to be compared.
 * @param rightItem The right item to be compared.
 * @return a negative integer, zero, or a positive integer as this object
 * is less than, equal to, or greater than the specified object.
 */
fun compareItems(
    leftItem: Sortable, rightItem: Sortable
): Int {
    // Place valid contacts first.
    if (leftItem.isValid != rightItem.isValid) {
        // Valid items always sort before invalid ones, whatever their sort keys. Ties then fall to
        // the sort key's own compareTo.
        return if (leftItem.isValid) -1 else 1
    }
    val leftSortKey = leftItem.sortKey
    val rightSortKey = rightItem.sortKey
    return leftSortKey.compareTo(rightSortKey)
}

/**
 * Validates if the string cache is loaded and wait for it if it is not already loaded
 * @return true if the cache was already loaded, false if we had to wait for it.
 */
@WorkerThread
fun waitForUriCacheReady(): Boolean {
    // Blocks the calling thread until the cache reports ready, so this must not run on the main
    // thread.
    UiLog.trace(
            TAG, "waitForContactsUriCacheReady", ""
    )
    if (ContactsUriCache.isReady()) {
        UiLog.trace(
                TAG, "waitForContactsUriCacheReady", "Already loaded"
        )
        return true
    }
    // Otherwise, waiting for a loaded contacts URI cache
    val lock = Any()
    var ready = false

    // Register a contacts URI cache refreshable callback
    ContactsUriCache.subscribeCacheReady(object : CacheReadyListener {
        override fun onCacheReady() {
            UiLog.trace(
                    TAG, "waitForContactsUriCacheReady.onUriCacheReady",
                    "Load complete, unlocking thread execution"
            )
            // notify runs while holding the same lock that the waiting thread releases inside
            // wait().
            synchronized(lock) {
                ready = true
                (lock as Object).notify()
            }
        }
    })

    // Waiting for the contacts URI cache
    synchronized(lock) {
        try {
            UiLog.trace(
                    TAG, "waitForContactsUriCacheReady.synchronized",
                    "Locking the execution"
            )
            while (!ready && !ContactsUriCache.isReady()) {
                (lock as Object).wait()
            }
        } catch (e: InterruptedException) {
            UiLog.error(TAG, "waitForContactsUriCacheReady.synchronized",
                        "Failed locking the execution: ${e.message}")
            Thread.currentThread().interrupt()
        }
    }
    UiLog.trace(
            TAG, "waitForContactsUriCacheReady", "thread unlocked"
    )
    return false
}

/**
 * Loads the contact's thumbnail into the contact manager's cache and waits for it (at most
 * PHOTO_WAIT_MS), so the next getContactThumbnail finds it.
 */
@WorkerThread
fun loadContactThumbnail(id: Long) {
    waitForPhoto("loadContactThumbnail") { callback ->
        ContactManager.getInstance().getContactThumbnail(id, callback)
    }
}

/**
 * Loads the contact's photo at the given size into the contact manager's cache and waits for it
 * (at most PHOTO_WAIT_MS), so the next getContactPhoto finds it.
 */
@WorkerThread
fun loadContactPhoto(id: Long, size: ImageSize) {
    waitForPhoto("loadContactPhoto") { callback ->
        ContactManager.getInstance().getContactPhoto(id, size, callback)
    }
}

private const val PHOTO_WAIT_MS = 5000L

// A non-null holder is a cache hit; null means a load was started that calls the callback.
private fun waitForPhoto(method: String, load: (ContactPhotoLoadedCallback) -> BitmapHolder?) {
    val lock = Object()
    var done = false
    val callback = ContactPhotoLoadedCallback {
        synchronized(lock) {
            done = true
            lock.notify()
        }
    }
    synchronized(lock) {
        if (load(callback) != null) {
            return
        }
        try {
            if (!done) {
                lock.wait(PHOTO_WAIT_MS)
            }
        } catch (e: InterruptedException) {
            UiLog.error(TAG, method, "Interrupted while waiting: ${e.message}")
        }
    }
}

/**
 * Build email label for contacts display.
 * @param context   Activity context.
 * @param contact   Contact item.
 * @param uri       Email uri to display on the view.
 *
 * @return string.  Display label for the email number.
 */
fun getEmailDisplayLabel(context: Context,
                         contact: Contact3?,
                         uri: URI): String {
    // Labels are built only for contacts with more than one email. The first matching email with a
    // non-empty label and value wins, and otherwise the result is empty.
    if (contact != null && contact.emailCount() > 1) {
        for (emailItem in contact.emails) {
            if (emailItem.matchesContactPoint(uri)) {
                val displayLabel =
                        emailItem.target.getLabel(context)
                val value = emailItem.value
                if (displayLabel.isNotEmpty() && value.isNotEmpty()) {
                    return "$displayLabel $value"
                }
            }
        }
    }
    return ""
}

/**
 * Build phone number label for contacts display.
 * @param context   Activity context.
 * @param contact   Contact item.
 * @param uri       Phone number uri to display on the view.
 *
 * @return string.  Display label for the phone number.
 */
fun getNumberDisplayLabel(context: Context, contact: Contact3?, uri: URI): String {
    var label = ""
    val alwaysShowNumbers = AttributeManager.INSTANCE.getBoolean(R.attr.prefAlwaysShowNumbers)
    // A single-number contact is labelled only when alwaysShowNumbers is set.
    if (contact != null && (contact.phoneCount() > 1 || alwaysShowNumbers)){
        for (phone in contact.numbers) {
            if (phone.matchesContactPoint(uri)) {
                val typeLabel = phone.target.getLabel(context)
                label = "$typeLabel ${phone.value}"
                break
            }
        }
    } else if (!uri.alias.isNullOrEmpty() && alwaysShowNumbers) {// here if the name and showNumber enabled
        // In default case where only one number available,
        // still display number if 'Show numbers' enabled
        val number = uri.usernameOriginal
        // The number is skipped when it equals the alias, so the same text is not shown twice.
        if (uri.alias != number) {
            label = PhoneNumberManager.getInstance().transformCountryCode(number)
        }
    }
    return label
}

/**
 * Returns the contacts with one of its numbers matching a phone number,
 * depending on the contacts API mode.
 *
 * @param number A phone number.
 * @return The contacts with one of its numbers matching the phone number.
 */
fun getCachedContactsForNumber2(number: String): Set<Contact3> {
    return if (ContactsUriCache.isReady()) {
        // The !! throws NullPointerException if the cache cannot map the number to an
        // international form.
        val internationalNumber =
            ContactsUriCache.internationalNumberForPhoneNumber(number)!!
        ContactsUriCache.getContactsForInternationalNumber(
            internationalNumber)
    } else {
        ContactManager.getInstance()
            .getContactsByPhone(number)
    }
}

/**
 * Gets the contact that has the given email.
 * @param email a string which contains an email.
 * @return the contact with the given email.
 */
fun getContactByEmail(email: String): Contact3? {
    return ContactManager.getInstance().getContactsByEmail(email).firstOrNull()
}

/**
 * Gets the contact that contains the given [PhoneNumber], depending on the contacts API mode.
 * @param number An [PhoneNumber]
 * @return The contact with the given [PhoneNumber]
 */
fun getContactByNumberPoint(number: PhoneNumber): Contact3? {
    return getContactByNumber(number.description)
}

/**
 * Gets the contact that has the given number, depending on the contacts API mode
 * @param number Phone number to be found.
 * @return Contact corresponding to the given number.
 */
fun getContactByNumber(number: String): Contact3? {
    val contact: Contact3?
    if (ContactsUriCache.isReady()) {
        // Same precondition: the cache must be able to map this number, or the !! throws.
        val normalizedNumber = ContactsUriCache.internationalNumberForPhoneNumber(number)!!
        val index = ContactsUriCache.getContactsByInternationalNumber()
        // When several contacts share the number, only the first id in the index is used. An
        // absent entry yields null.
        val id = index[normalizedNumber]?.firstOrNull()
        contact = id?.let { ContactManager.getInstance().getContactById(it) }
    } else {
        contact = ContactManager.getInstance().findByNumber(number)
    }
    return contact
}

/**
 * Gets the contacts that contain the given [URI], depending on the contacts API mode.
 * @param uri An [URI]
 * @return The contact with the given URI.
 */
fun getContactByUri(uri: URI): Contact3? {
    return if (UriUtils3.isMailtoUri(uri)) {
        val email = UriUtils3.getIdentityKey(uri)
        getContactByEmail(email)
    } else {
        val phoneNumber: String = uri.usernameOriginal
        getContactByNumber(phoneNumber)
    }
}

/**
 * Builds the display name of a contact from its first and last name, as the contact editor shows
 * it while they are typed.
 * @param firstName The first name.
 * @param lastName The last name.
 * @return The display name (first name + last name)
 */
fun buildDisplayName(firstName: String?, lastName: String?): String {
    val firstNameTrimmed = firstName?.trim() ?: ""
    val lastNameTrimmed = lastName?.trim() ?: ""
    // Examples: ("Ann", "Smith") gives "Ann Smith", (null, "Smith") gives "Smith".
    val displayName = StringBuilder(firstNameTrimmed)
    if (firstNameTrimmed.isNotEmpty() && lastNameTrimmed.isNotEmpty()) {
        displayName.append(" ")
    }
    displayName.append(lastNameTrimmed)
    return displayName.toString()
}

/**
 * Builds the contact alternative display name by concatenating
 * the last name and the middle name.
 * @param middleName The middle name.
 * @param lastName The last name.
 * @return The alternative display name (last name + middle name)
 */
fun buildAlternativeDisplayName(middleName: String?, lastName: String?): String {
    val middleNameTrimmed = middleName?.trim() ?: ""
    val lastNameTrimmed = lastName?.trim() ?: ""
    val hasMiddleName = middleNameTrimmed.isNotEmpty()
    val hasLastName = lastNameTrimmed.isNotEmpty()
    // Examples: ("B", "Smith") gives "Smith, B", (null, "Smith") gives "Smith", ("B", null) gives
    // "B", and two blanks give "".
    val alternativeDisplayName = StringBuilder(lastNameTrimmed)
    if (hasLastName && hasMiddleName) {
        alternativeDisplayName.append(", ")
    }
    alternativeDisplayName.append(middleNameTrimmed)
    return alternativeDisplayName.toString()
}

/**
 * Builds a new avatar file path.
 *
 * @receiver The contact.
 * @return the new file path.
 */
fun Contact3.buildAvatarFilePath(): String {
    // Emoji are removed and spaces become underscores. "Ann Lee" gives "Ann_Lee_<millis>.jpg", and
    // the timestamp keeps repeated saves distinct.
    val normalizedDisplayName = AppUtils.removeEmojiCharacters(displayName).replace(" ".toRegex(), "_")
    // No separator is inserted, so avatarFilesPath must already end with one.
    return StringBuilder()
            .append(StorageManager.getInstance().avatarsPath)
            .append(normalizedDisplayName)
            .append("_")
            .append(System.currentTimeMillis())
            .append(".jpg")
            .toString()
}

/**
 * Returns the contacts data source configuration.
 * @return The configured contacts data source.
 */
val contactsDataSource: PlatformMode
    get() {
        val dataSource = "ANDROID"
        return AppUtils.enumValueOrDefault(PlatformMode::class.java, dataSource, PlatformMode.ANDROID)
    }

/**
 * Gets the phone numbers of a contact.
 * @param contact The contact, may be null.
 * @return the contact's phone numbers, none without a contact.
 */
fun getPhoneNumbers(contact: Contact3?): List<PhoneNumber> {
    return contact?.numbers ?: emptyList()
}

/**
 * Gets the contact name parts.
 * @param contact A Contact.
 * @return an array containing all the contact name parts.
 */
fun getContactNameParts(contact: Contact3?): Array<String> {
    val contactNames = arrayOf("", "", "", "", "")
    if (contact == null) {
        return contactNames
    }
    val contactsDataSourceMode = currentDataSource
    if (contactsDataSourceMode == PlatformMode.ANDROID
            || (contactsDataSourceMode == PlatformMode.NAB_MODE_1
                    && DeviceUtils.isPrimaryDevice())) {
        contactNames[0] = contact.prefix
        contactNames[1] = contact.givenName
        contactNames[2] = contact.middleName
        contactNames[3] = contact.familyName
        contactNames[4] = contact.suffix

        return contactNames
    } else {
        // NAB contact
        if (contact.displayName.isEmpty()) {
            UiLog.debug(
                    TAG, "getContactNamesList", "NAB Contact had empty names, returning empty strings"
            )
            return contactNames
        }

        // The NAB branch derives the parts by splitting on commas. For displayName "John Smith,
        // Jr" and sortKeyDisplayName "Smith, John", the first parts are "John Smith" and "Smith",
        // so slot 0 becomes "John" and slot 4 becomes "Jr". Slot 2 is left empty in this branch.
        val contactNamesAll = contact.displayName.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val contactLastName = contact.sortKeyDisplayName
                .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Each key needs at least one non-empty part before a comma. dropLastWhile removes
        // trailing empty parts, so an empty or all-comma key leaves no element at index 0.
        val contactFirstName = contactNamesAll[0]
        val lastName = contactLastName[0]
        // replace removes every occurrence of the last name, not only a trailing one, and trim
        // then drops the spaces left around it.
        contactNames[0] = contactFirstName.replace(lastName, "").trim()

        val alternativeContactNames = contact.sortKeyAlternativeDisplayName
                .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Checks for middle name existence
        if (alternativeContactNames.size >= 2) {
            contactNames[1] = alternativeContactNames[1].trim()
            contactNames[3] = alternativeContactNames[0].trim()
        } else {
            contactNames[1] = alternativeContactNames[0].trim()
        }
        contactNames[4] =
                if (contactNamesAll.size > 1) contactNamesAll[1].trim() else ""
    }

    return contactNames
}

/**
 *  Returns the contacts data source configuration from ContactsDataSourceObserver
 */
val currentDataSource: PlatformMode
    get() = ContactsDataSourceObserver.contactsDataSource.value


/**
 *  Returns the contacts sort setting.
 * @return The sort setting value.
 */
fun getContactsSortSetting(): NameType =
    SettingsManager.getInstance().getSettingValue(SettingKey.NAME_TYPE)

/**
 *  Returns the contacts viewmode setting.
 * @return The viewmode category value.
 */
fun getContactsViewMode(): NameOrder =
    SettingsManager.getInstance().getSettingValue(SettingKey.NAME_ORDER)

/**
 *  Returns the contacts options mode setting.
 * @return The options mode value.
 */
val contactsOptionsMode: EnableScope
    get() {
        return ContactsDataSourceObserver.rawContactsMode.value
    }

/**
 * Builds a map of contact data columns to the given non-empty values.
 *
 * @param info         Contact details info, in the order of the data columns.
 */
fun buildContactInfoMap(vararg info: String): Map<String, String> {
    val newContact: MutableMap<String, String> = HashMap()
    for (i in info.indices) {
        // Values beyond the three data columns are ignored. Empty values are skipped, so ("a", "",
        // "c", "d") maps DATA1 to "a" and DATA3 to "c".
        if (i >= dataColumnNames.size) {
            break
        }
        val value = info[i]
        if (!value.isNullOrEmpty()) {
            newContact[dataColumnNames[i]] = value
        }
    }
    return newContact
}

/**
 * Get home address type index.
 * @return index of the home in the address type list.
 */
fun getHomeAddrTypeIndex(): Int {
    val currentSource = currentDataSource
    return when (currentSource) {
        PlatformMode.ANDROID -> ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME

        PlatformMode.NAB_MODE_1, PlatformMode.NAB_MODE_2 -> NABContactAddr.AddrType.ADDR_TYPE_HOME.ordinal
    }
}

/**
 * Get home address type code.
 * @return type code of the home.
 */
fun getHomeAddrTypeCode(): Int {
    val currentSource = currentDataSource
    return when (currentSource) {
        PlatformMode.ANDROID -> ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME

        PlatformMode.NAB_MODE_1, PlatformMode.NAB_MODE_2 -> NABContactAddr.AddrType.ADDR_TYPE_HOME.ordinal
    }
}

/**
 * Get invite placeholder text based on provider configuration value.
 * Will use the configured placeholder as the %s in message argument.
 * @param context Application context.
 * @param messageResId message resource id.
 * @return message text.
 */
fun getInvitePlaceholderText(context: Context, @StringRes messageResId: Int): String {
    val contactPlaceHolder = ConfigurationCache.INSTANCE.inviteContactPlaceHolder

    return context.getString(
        messageResId,
        contactPlaceHolder
    )
}


private var ownPresenceVersion: Int = 0
private var cachedOwnContact : PersistentState? = null
/**
 * Returns a contact built from the own presence data.
 * @return PersistentState contact
 */
fun getMyContact(): PersistentState {
    val cached = cachedOwnContact
    // The cache is keyed on OwnPresenceHelper.updateCount. Any change in that count, in either
    // direction, rebuilds the contact on the next call.
    if (cached != null && ownPresenceVersion == OwnPresenceHelper.updateCount) {
        return cached
    }
    UiLog.debug(TAG, "getMyContact", "ownPresenceVersion=$ownPresenceVersion")
    ownPresenceVersion = OwnPresenceHelper.updateCount
    val own = PresenceManager.getInstance().ownPresenceData
    val myContact = PersistentState()
    // With no own presence data, an empty PersistentState is built and cached until updateCount
    // changes.
    if (own != null) {
        // Only a numeric username becomes a phone number, and it is always typed as mobile.
        // Non-numeric peers add no number.
        if (UriUtils3.hasNumericUsername(own.peer)) {
            val msisdn = own.peer.usernameOriginal
            myContact.addPhoneNumber(
                    PhoneNumber(msisdn, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null))
        }
        val alias = own.name
        // The single presence name fills all four name fields.
        myContact.updateNames(alias, alias, alias, alias)

        val addInfo = PresenceManager.getInstance().getAdditionalPresenceData()
        if (addInfo != null) {
            for (num in addInfo.phoneNumbers) {
                myContact.addPhoneNumber(num)
            }
            for (email in addInfo.emails) {
                myContact.addEmail(email)
            }
            val organization = addInfo.organization
            if (!organization.isNullOrEmpty())
                myContact.addOrganization(organization)
        }
    }
    cachedOwnContact = myContact
    return myContact
}
