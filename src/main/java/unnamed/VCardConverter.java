/*
 * Converts between the library's VCard model and the app's Contact3 in both directions. convert
 * copies every phone number and email with its type, the first organization, the job title and the
 * N components. From those components it also builds display, sort and alternative name strings.
 * fromContact goes the other way, writing each value as UTF-8 bytes and escaping text fields so
 * they read back unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardParam;
import com.dortatra.wcl.vcard.VCardProperty;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VCardConverter {

    public static Contact3 convert(VCard vCard) {
        Contact3 contact = new Contact3();

        ArrayList<VCardProperty> tels = (ArrayList<VCardProperty>) VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_TELEPHONE);
        for (VCardProperty tel : tels) {
            String number = VCardUtils.getDecodedValue(tel);
            // Phone numbers take their type from getNumberType, while emails below use
            // getTypeCode.
            int type = VCardUtils.getNumberType(tel);

            PhoneNumber phoneNumber = new PhoneNumber(number, type, null);
            contact.addPhoneNumber(phoneNumber);
        }

        ArrayList<VCardProperty> emails = (ArrayList<VCardProperty>) VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_EMAIL);
        for (VCardProperty email : emails) {
            String address = VCardUtils.getDecodedValue(email);
            int type = VCardUtils.getTypeCode(email);
            Email e = new Email(address, type, null);
            contact.addEmail(e);
        }

        ArrayList<VCardProperty> organizations = (ArrayList<VCardProperty>) VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_ORGANIZATION);
        // Only the first ORG is used. With none, null is passed to getDecodedValue, and an
        // organization is added only if the result is non-empty.
        VCardProperty organizationProperty = organizations.isEmpty() ? null : organizations.get(0);
        String organization = VCardUtils.getDecodedValue(organizationProperty);
        if (!TextUtils.isEmpty(organization)) {
            contact.addOrganization(organization);
        }

        ArrayList<VCardProperty> titles = (ArrayList<VCardProperty>) VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_TITLE);
        VCardProperty titleProperty = titles.isEmpty() ? null : titles.get(0);
        String title = VCardUtils.getDecodedValue(titleProperty);
        if (!TextUtils.isEmpty(title)) {
            contact.accountName = title; // set the job title here
        }


        // Create the names
        String fullName = VCardUtils.getFormattedName(vCard);

        List<String> nameParts = VCardUtils.getNameParts(vCard);
        // The display name is the given part, a space and the family part, then ", " and the
        // suffix part: parts [Doe, John, , Dr, Jr] give "John Doe, Jr".
        StringBuilder displayNameBuilder = new StringBuilder();

        if (nameParts.size() > 1) {
            String middleName = nameParts.get(1);
            if (!TextUtils.isEmpty(middleName)) {
                displayNameBuilder.append(CoreUtils.trimWhitespace(middleName));
                displayNameBuilder.append(' ');
            }
        }
        if (nameParts.size() > 0) {
            String firstName = nameParts.get(0);
            // A null family part is appended as an empty string rather than as the text null.
            String fname = firstName != null ? CoreUtils.trimWhitespace(firstName) : "";
            displayNameBuilder.append(fname);
        }
        if (nameParts.size() > 4) {
            String nameTitle = nameParts.get(4);
            if (!TextUtils.isEmpty(nameTitle)) {
                displayNameBuilder.append(", ");
                displayNameBuilder.append(nameTitle);
            }
        }

        String displayName = CoreUtils.trimWhitespace(displayNameBuilder.toString());

        nameParts = VCardUtils.getNameParts(vCard);

        // Sort key
        StringBuilder sortKeyBuilder = new StringBuilder();

        // The sort key is prefix, family, ", " and given, then ", " and suffix: the same parts
        // give "Dr Doe, John , Jr" before the ends are trimmed.
        if (nameParts.size() > 3) {
            String title2 = nameParts.get(3);
            if (!TextUtils.isEmpty(title2)) {
                sortKeyBuilder.append(title2);
                sortKeyBuilder.append(' ');
            }
        }
        if (nameParts.size() > 0) {
            String firstName = nameParts.get(0);
            String fname = firstName != null ? CoreUtils.trimWhitespace(firstName) : "";
            sortKeyBuilder.append(fname);
        }
        if (nameParts.size() > 1) {
            String firstName = nameParts.get(1);
            if (!TextUtils.isEmpty(firstName)) {
                sortKeyBuilder.append(", ");
                sortKeyBuilder.append(CoreUtils.trimWhitespace(firstName));
                sortKeyBuilder.append(' ');
            }
        }

        if (nameParts.size() > 4) {
            String title2 = nameParts.get(4);
            if (!TextUtils.isEmpty(title2)) {
                sortKeyBuilder.append(", ");
                sortKeyBuilder.append(title2);
            }
        }

        String sortKey = CoreUtils.trimWhitespace(sortKeyBuilder.toString());

        // Alternative
        StringBuilder altBuilder = new StringBuilder();
        // The alternative name is the sort key without the prefix: the same parts give "Doe, John
        // , Jr".
        nameParts = VCardUtils.getNameParts(vCard);
        if (nameParts.size() > 0) {
            String firstName = nameParts.get(0);
            String fname = firstName != null ? CoreUtils.trimWhitespace(firstName) : "";
            altBuilder.append(fname);
        }
        if (nameParts.size() > 1) {
            String firstName = nameParts.get(1);
            if (!TextUtils.isEmpty(firstName)) {
                altBuilder.append(", ");
                altBuilder.append(CoreUtils.trimWhitespace(firstName));
                altBuilder.append(' ');
            }
        }

        if (nameParts.size() > 4) {
            String nameTitle = nameParts.get(4);
            if (!TextUtils.isEmpty(nameTitle)) {
                altBuilder.append(", ");
                altBuilder.append(nameTitle);
            }
        }

        String alternative = CoreUtils.trimWhitespace(altBuilder.toString());

        // The formatted name (FN) is passed through as read.
        contact.updateNames(fullName, displayName, sortKey, alternative);
        nameParts = VCardUtils.getNameParts(vCard);

        // Index mapping: 3 to prefix, 1 to givenName, 2 to middleName, 0 to familyName, 4 to
        // suffix. Empty or missing parts leave the field untouched.
        if (nameParts.size() > 3) {
            String value3 = nameParts.get(3);
            if (!TextUtils.isEmpty(value3)) {
                contact.prefix = value3;
            }
        }

        if (nameParts.size() > 1) {
            String value3 = nameParts.get(1);
            if (!TextUtils.isEmpty(value3)) {
                contact.givenName = value3;
            }
        }

        if (nameParts.size() > 2) {
            String value3 = nameParts.get(2);
            if (!TextUtils.isEmpty(value3)) {
                contact.middleName = value3;
            }
        }

        if (nameParts.size() > 0) {
            String value3 = nameParts.get(0);
            if (!TextUtils.isEmpty(value3)) {
                contact.familyName = value3;
            }
        }

        if (nameParts.size() > 4) {
            String value3 = nameParts.get(4);
            if (!TextUtils.isEmpty(value3)) {
                contact.suffix = value3;
            }
        }
        return contact;
    }


    /**
     * Builds a VCard from a Contact3, the reverse of convert: N (family;given;middle;prefix;suffix),
     * FN, every TEL and EMAIL with its type params (VCardUtils.getMultiPropertyParams), the first
     * ORG and the job title (accountName) as TITLE. A chatbot's service id goes in as IMPP and its
     * postal address as the street part of ADR; null or empty ones are left out. Values are written
     * as UTF-8 with a CHARSET param, so VCardUtils.getCharset reads them back the same way.
     */
    public static VCard fromContact(Contact3 contact, String serviceId, String address) {
        VCard vCard = new VCard();
        // The card's name is set to the display name, which the FN property below repeats only
        // when it is non-empty.
        vCard.setName(contact.displayName);

        // N is always written, even when every part is null, because escape turns null into an
        // empty string, giving ";;;;".
        vCard.addProperty(textProperty(VCardProperty.VCARD_NAME,
                escape(contact.familyName) + ";" + escape(contact.givenName) + ";" + escape(contact.middleName)
                        + ";" + escape(contact.prefix) + ";" + escape(contact.suffix), new ArrayList<VCardParam>()));
        if (!TextUtils.isEmpty(contact.displayName)) {
            vCard.addProperty(textProperty(VCardProperty.VCARD_FORMATTED_NAME, escape(contact.displayName),
                    new ArrayList<VCardParam>()));
        }

        // Phone and email values go in unescaped, unlike the text fields. Each param list is
        // copied into a new ArrayList before textProperty adds the charset param, so the returned
        // params are left untouched.
        for (PhoneNumber number : contact.numbers) {
            vCard.addProperty(textProperty(VCardProperty.VCARD_TELEPHONE, number.value,
                    new ArrayList<>(VCardUtils.getMultiPropertyParams(number))));
        }
        for (Email email : contact.emails) {
            vCard.addProperty(textProperty(VCardProperty.VCARD_EMAIL, email.value,
                    new ArrayList<>(VCardUtils.getMultiPropertyParams(email))));
        }

        // Only the first organization is written, matching convert, which reads only the first
        // ORG.
        if (!contact.organizations.isEmpty() && !TextUtils.isEmpty(contact.organizations.get(0))) {
            vCard.addProperty(textProperty(VCardProperty.VCARD_ORGANIZATION, escape(contact.organizations.get(0)),
                    new ArrayList<VCardParam>()));
        }
        if (!TextUtils.isEmpty(contact.accountName)) {
            vCard.addProperty(textProperty(VCardProperty.VCARD_TITLE, escape(contact.accountName),
                    new ArrayList<VCardParam>()));
        }

        if (!TextUtils.isEmpty(serviceId)) {
            // The service id is written as given, without escaping.
            vCard.addProperty(textProperty("IMPP", serviceId, new ArrayList<VCardParam>()));
        }
        if (!TextUtils.isEmpty(address)) {
            // The address fills the third of seven ADR components, the street part, and the other
            // six stay empty.
            vCard.addProperty(textProperty("ADR", ";;" + escape(address) + ";;;;", new ArrayList<VCardParam>()));
        }
        return vCard;
    }

    private static VCardProperty textProperty(String name, String value, List<VCardParam> params) {
        // The params list passed in is modified; every caller here passes a fresh or copied list.
        params.add(new VCardParam("UTF-8", 2));
        return new VCardProperty(name, value.getBytes(StandardCharsets.UTF_8), params);
    }

    /** Escapes the characters that getValuesDecoded unescapes: backslash, ';' and ','. */
    private static String escape(String value) {
        // Null becomes an empty string, so absent name parts still keep their ";" separators.
        if (value == null) {
            return "";
        }
        // Backslashes are doubled first, so the ones added before ";" and "," are not doubled
        // again: a;b,c\d becomes a\;b\,c\\d.
        return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,");
    }
}
