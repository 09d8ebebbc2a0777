package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MailURIUtils;
import com.dortatra.wcl.URI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Utility class for URI related operations
 */
public final class UriUtils3 {

    /**
     * Source-only marker annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UriFlagMarker {}

    /**
     * Translates a collection of ContactPoint objects into a list of URIs. Only ContactPoints with
     * valid {@link com.dortatra.wcl.URI} objects will be translated.
     * @param contactPoints Collection of ContactPoint objects
     * @return List of URIs, can be empty
     */
    @NonNull
    public static List<URI> toUriList(@NonNull List<? extends ParameterItem> contactPoints) {

        // When the cache is not ready, a new empty list is returned, never null, and no lookups
        // happen.
        if (!ContactsUriCache.INSTANCE.isReady()) {
            UiLog.warn("UriUtils", "toUriList", "URICache not ready");
            return new ArrayList<>(0);
        }

        int cpCount = contactPoints.size();

        List<URI> uriList = new ArrayList<>(cpCount);

        // Contact points the cache maps to null are dropped, so the result can be shorter than the
        // input; input order is kept.
        for (int i = 0; i < cpCount; i++) {

            URI uri = ContactsUriCache.INSTANCE.uriForContactPoint(contactPoints.get(i));

            if (uri != null) {
                uriList.add(uri);
            }
        }

        return uriList;
    }

    /**
     * Sets the parameter serviceCode for the provided uri
     *
     * @param source the uri to be modified
     * @return the resulting uri
     */
    @NonNull
    public static URI setServiceCodeParameter(@NonNull final URI source) {
        return URI.Builder.setServiceCodeParameter(source, "31");
    }

    /**
     * Return a normalized URI.
     *
     * @param uri the URI to normalize.
     * @return the same URI, if it is a Mailto; otherwise, the normalized URI.
     */
    @NonNull
    public static URI normalizeUri(@NonNull final URI uri) {
        // Mailto URIs skip conversion and are returned as the same instance.
        if (isMailtoUri(uri)) {
            return uri;
        }
        return COMLibApp.uri().utils().convertURI(uri);
    }

    /**
     * Return a normalized URI using the specified {@link URI.Schema}.
     *
     * @param uri the URI to normalize.
     * @param schema the URI.Schema to use.
     * @return the same URI, if it is a mailto; otherwise, the normalized URI.
     */
    @NonNull
    public static URI normalizeUriWithSchema(@NonNull final URI uri, @NonNull final URI.Schema schema) {
        if (isMailtoUri(uri)) {
            return uri;
        }
        return COMLibApp.uri().utils().convertURI(uri, schema);
    }

    /**
     * Normalize an Uri for slot requests. Defines behavior if slot parameter is present.
     *
     * @param uri Uri to be normalized.
     * @param schema Schema to be normalized to (can be null).
     * @param hasSlot Indicates whether the slot parameter is kept
     * @return the normalized uri.
     */
    @NonNull
    public static URI normalizeUriForSlot(@NonNull final URI uri, @Nullable final URI.Schema schema, final boolean hasSlot) {
        // A null schema means the default conversion. The slot parameter is stripped only after
        // normalization, and only when hasSlot is false.
        if (hasSlot) {
            if (schema == null) {
                return normalizeUri(uri);
            } else {
                return normalizeUriWithSchema(uri, schema);
            }
        }

        URI result;
        if (schema == null) {
            result = normalizeUri(uri);
        } else {
            result = normalizeUriWithSchema(uri, schema);
        }
        return URI.Builder.removeSlotParameter(result);
    }

    /**
     * @param botName Bot account name to be appended as URI username
     * @return A {@link URI} instance of the provided bot name
     */
    @NonNull
    public static URI createBotUri(@NonNull String botName) {
        // The bot name is the builder input, and the extra parameter isbot is set to the string
        // "true".
        return COMLibApp.uri().builder(botName)
                             .setExtraParameter("isbot", Boolean.toString(true))
                             .build();
    }

    /**
     * Create a URI representing the user's line
     *
     * @param uriStr the URI in {@link String} format
     * @return a {@link URI} object built from the string, or null if it is empty or invalid
     */
    @Nullable
    public static URI createLineIdentityUri(@Nullable String uriStr) {
        // Null and empty strings are rejected before building. A string the builder rejects is
        // logged with its value and also yields null.
        if (TextUtils.isEmpty(uriStr)) {
            UiLog.error("UriUtils", "createLineIdentityUri", "invalid lineUri is empty");
            return null;
        }
        final URI.Builder builder = COMLibApp.uri().builder(uriStr);
        if (!builder.isValid()) {
            UiLog.debug("UriUtils", "createLineIdentityUri", "invalid uriString=" + uriStr);
            return null;
        }
        return builder.build();
    }

    /**
     * Removes the extra parameter 'mmi' of the provided uri
     *
     * @param uri the uri to be modified
     * @return the new uri
     */
    @NonNull
    public static URI removeMmiParameter(@NonNull URI uri) {
        // The URI is rebuilt only when mmi has a non-empty value; otherwise the same instance is
        // returned unchanged.
        String mmiFlag = uri.getExtraParameter("mmi");
        if (!TextUtils.isEmpty(mmiFlag)) {
            uri = COMLibApp.uri().builder(uri).setExtraParameter("mmi", null).build();
        }
        return uri;
    }

    /**
     * Get URI identity key in the form user-part@host.
     *
     * @param uri the uri from where the element should be retrieved.
     * @return the identity string.
     */
    @NonNull
    public static String getIdentityKey(@NonNull URI uri) {
        return getUserPart(uri) + "@" + uri.getHost();
    }

    /**
     * Classifies the uri: 1 anonymous, 2 mail, 3 phone number, 5 and 6 by the
     * chat accounts manager checks, 7 otherwise.
     */
    public static int classifyUri(@NonNull URI uri) {
        // The first matching check wins, so the order matters. An anonymous mailto URI yields 1,
        // and a phone-number username on an operator account yields 3. The value 4 is never
        // returned.
        if (isAnonymousUri(uri)) {
            return 1;
        }

        if (isMailtoUri(uri)) {
            return 2;
        }

        if (ContactUtils.isValidPhoneNumber(uri.getUsername())) {
            return 3;
        }

        ChatAccountsManager accountsManager = ChatAccountsManager.INSTANCE;

        if (accountsManager.isOperatorAccount(uri)) {
            return 5;
        }

        if (accountsManager.isAuthorizedAccount(uri)) {
            return 6;
        }

        return 7;
    }

    /**
     * Get the user part from the URI.
     *
     * @param uri URI to get the user part from
     */
    @NonNull
    public static String getUserPart(@NonNull URI uri) {
        // Only sip and sips take getUsername; every other scheme takes getUsernameOriginal.
        URI.Schema schema = URI.Schema.fromString(uri.getScheme());
        if (schema.equals(URI.Schema.SCHEMA_SIP) || schema.equals(URI.Schema.SCHEMA_SIPS)) {
            return uri.getUsername();
        } else {
            return uri.getUsernameOriginal();
        }
    }

    /**
     * Checks if the input URI is an MMS uri
     * @param uri input uri {@link URI} to check
     * @return true only if input uri is mms schema
     */
    public static boolean isMmsUri(@NonNull URI uri) {
        URI.Schema schema = URI.Schema.fromString(uri.getScheme());
        return URI.Schema.SCHEMA_MMS.equals(schema);
    }

    public static boolean isMailtoUri(@Nullable URI uri) {
        return (uri != null
                && (URI.Schema.SCHEMA_MAILTO.equals(URI.Schema.fromString(uri.getScheme()))));
    }

    public static boolean isAnonymousUri(@Nullable URI uri) {
        // A null URI is never anonymous. An empty username counts, as does any of the listed
        // usernames or the host "anonymous".
        return uri != null
                && ("".equals(uri.getUsername())
                || "anonymous".equals(uri.getUsername())
                || "anonymous".equals(uri.getHost())
                || "unknown".equals(uri.getUsername()));
    }

    /**
     * Verify if the identity key of the uri is a valid mail string
     *
     * @param uri The uri to be checked.
     * @param enableMailConfig Whether mail identities are enabled.
     * @return true if mail is enabled and the identity key is a valid mail string.
     */
    public static boolean isValidMailIdentity(@Nullable URI uri, boolean enableMailConfig) {
        if (uri == null) {
            return false;
        }

        // With mail identities disabled, the result is false without inspecting the URI.
        if (!enableMailConfig) {
            return false;
        }

        return isValidMailString(getIdentityKey(uri));
    }

    public static boolean isValidMailString(@Nullable String email) {

        if (TextUtils.isEmpty(email)) {
            return false;
        }

        return MailURIUtils.isValidMailURI(email);
    }

    public static boolean isValidNumberString(@Nullable String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Both the phone-number check and builder validity must pass.
        return ContactUtils.isValidPhoneNumber(number) && COMLibApp.uri().builder(number).isValid();
    }

    public static boolean hasNumericUsername(@Nullable URI uri) {
        if (uri == null) {
            return false;
        }
        if (isMailtoUri(uri)) {
            // Mail config is passed as disabled, so mailto URIs always yield false here.
            return isValidMailIdentity(uri, false);
        }
        return ContactUtils.isValidPhoneNumber(uri.getUsername());
    }

    /**
     * @param uri uri instance
     * @return true if uri is a message uri without available phone number, false otherwise
     */
    public static boolean isPlainAddress(@NonNull URI uri) {
        final URI.Schema uriSchema = URI.Schema.fromString(uri.getScheme());
        // Every mailto URI qualifies, because hasNumericUsername is false for them; sms and mms
        // URIs qualify only without a valid phone-number username.
        return isMessagingSchema(uriSchema) && !hasNumericUsername(uri);
    }

    /**
     * @param schema messaging schema
     * @return true if the schema is sms, mms or mailto
     */
    public static boolean isMessagingSchema(final @NonNull URI.Schema schema) {
        return URI.Schema.SCHEMA_SMS.equals(schema) || URI.Schema.SCHEMA_MMS.equals(schema) ||
                URI.Schema.SCHEMA_MAILTO.equals(schema);
    }

    public static boolean isMessagingUri(final @NonNull URI uri) {
        final URI.Schema uriSchema = URI.Schema.fromString(uri.getScheme());
        return isMessagingSchema(uriSchema);
    }

    /**
     * Creates an URI based on {@code phoneNumber} if it is considered valid.
     *
     * @return the newly built URI, or null if operation failed.
     */
    @Nullable
    public static URI makePhoneNumberUri(@Nullable String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        if (!ContactUtils.isValidPhoneNumber(phoneNumber)) {
            return null;
        }

        URI result = null;

        // The builder may throw IllegalArgumentException. It is logged, and null is returned
        // instead of propagating.
        try {
            result = COMLibApp.uri().builder(phoneNumber).build();
        } catch (final IllegalArgumentException e) {
            UiLog.warn("UriUtils", "makePhoneNumberURI", "Unable to create uri: " + e.getMessage());
        }

        return result;
    }

    /**
     * Try to build an URI from {@code address}
     *
     * @param address the string representing the URI
     * @return a {@code URI} instance, or {@code null} if an error occurred
     */
    @Nullable
    public static URI makeUri(@Nullable String address) {
        return makeUriWithMailFallback(address, false);
    }

    /**
     * Try to build an URI from {@code address}
     *
     * @param address the string representing the URI
     * @return a {@code URI} instance, or {@code null} if an error occurred
     */
    @Nullable
    public static URI makeUriWithMailFallback(@Nullable String address, boolean fallbackToMail) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }

        URI uri = null;
        try {
            // Valid mail strings are built with the mailto scheme and never reach the general path
            // below.
            if (isValidMailString(address)) {
                URI.Builder uriBuilder = COMLibApp.uri().builder(address, "mailto");
                if (!uriBuilder.isValid()) {
                    return null;
                } else {
                    return uriBuilder.build();
                }
            }

            // An empty scheme is passed, and fallbackToMail is handed through to the builder.
            URI.Builder uriBuilder = COMLibApp.uri().builder(address, "", fallbackToMail);
            if (!uriBuilder.isValid()) {
                return null;
            }
            URI urlBuild = uriBuilder.build();
            // A non-mail address is returned only when its built username is a valid phone number;
            // otherwise the result is null.
            if (ContactUtils.isValidPhoneNumber(urlBuild.getUsername())) {
                return urlBuild;
            } else {
                return uri;
            }
        } catch (final IllegalArgumentException e) {
            UiLog.warn("UriUtils", "makeURI", "Unable to create uri: " + e.getMessage());
            return null;
        }
    }

    /**
     * Try to build an list of URI from {@code listOfAddresses}
     *
     * @param listOfAddresses the list of string addresses of the URIs
     * @return a {@code List<URI>} instance, or {@code Collections.emptyList()} if no items set
     */
    @NonNull
    public static List<URI> makeUriList(@Nullable List<String> listOfAddresses) {
        // Null or empty input gives the immutable shared empty list. Otherwise a new list is
        // returned, with addresses makeUri rejects dropped.
        if (CollectionUtils2.isEmptyCollection(listOfAddresses)) {
            return Collections.emptyList();
        }
        List<URI> listOfUris = new ArrayList<>();
        for (String address : listOfAddresses) {
            URI uri = makeUri(address);
            if (uri != null) {
                listOfUris.add(uri);
            }
        }
        return listOfUris;
    }

    /**
     * Parses a serialized uri string without the checks done by
     * {@link #makeUri(String)}.
     *
     * @param address string of a valid uri
     * @return uri or {@code null}
     */
    @Nullable
    public static URI parseUri(@NonNull String address) {

        // Unlike makeUri, there is no mail or phone-number check; any string the builder accepts
        // is returned.
        if (TextUtils.isEmpty(address)) {
            return null;
        }

        URI.Builder uriBuilder = COMLibApp.uri().builder(address);

        if (uriBuilder.isValid()) {
            return uriBuilder.build();
        }

        return null;
    }

    @NonNull
    public static ArrayList<URI> collectUris(@NonNull Set<WmcGroupChatParticipant> participants) {
        // One entry per participant, in the set's iteration order.
        ArrayList<URI> uris = new ArrayList<>(participants.size());
        for (WmcGroupChatParticipant participant : participants) {
            uris.add(participant.getUri());
        }
        return uris;
    }
}
