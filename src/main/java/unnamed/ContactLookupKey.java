/*
 * Holds a contact ID and lookup key read from a JSON object, with equality and a hash built over
 * both fields; toString prints only the ID, e.g. "Contact ID=42".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ContactLookupKey {

    public long contactId;
    public String lookupKey;

    /**
     * Both keys are required: a missing or mistyped "contactId" or "lookupKey" makes getLong or
     * getString throw JSONException, so no half-filled instance is built.
     */
    public ContactLookupKey(JSONObject json) throws JSONException {
        contactId = json.getLong("contactId");
        lookupKey = json.getString("lookupKey");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ContactLookupKey.class != obj.getClass()) {
            return false;
        }

        ContactLookupKey key = (ContactLookupKey) obj;
        // Two keys whose lookupKey values are both null count as equal whatever their contactId;
        // otherwise both strings must be non-null and equal, and the IDs must match.
        if (lookupKey == null && key.lookupKey == null) {
            return true;
        }

        return lookupKey != null
                && key.lookupKey != null
                && contactId == key.contactId
                && lookupKey.equals(key.lookupKey);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (contactId ^ (contactId >>> 32));
        result = prime * result + ((lookupKey == null) ? 0 : lookupKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilderUtils.builderOf("Contact ID=")
                .append(contactId);

        return builder.toString();
    }
}
