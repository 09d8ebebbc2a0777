/*
 * Converts presence entries to and from JSON objects with two fields, "value" and "typeId". When
 * reading, the type id also decides the label, which is resolved as a string using the application
 * context. One reader builds an Email and the other builds a PhoneNumber.
 */
package sg.caltevia.tpg4gvoice.presence;

import com.dortatra.wcl.COMLibApp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Email;
import unnamed.ParameterItem;
import unnamed.LabelledParcelable;
import unnamed.PhoneNumber;
import unnamed.ResourceMapper;

/**
 * Helper for converting presence to and from JSON objects.
 */
public abstract class PresenceJsonConverter {


    /**
     * Gives an object such as {"value": <value>, "typeId": <type>}; both reader methods expect
     * exactly these key names.
     */
    public static JSONObject toJson(final ParameterItem item) throws JSONException {

        final JSONObject result     = new JSONObject();
        result.put("value",  item.getValue());
        result.put("typeId", item.getType());
        return result;
    }

    /**
     * getInt and getString throw JSONException if a key is missing or cannot be converted, so a
     * partly filled object yields no result.
     */
    public static Email fromJsonPresence(final JSONObject jsonObject) throws JSONException {

        final int typeId           = jsonObject.getInt("typeId");
        final String value         = jsonObject.getString("value");
        // Used only for its label; the label comes from the type id, not from the stored value.
        final LabelledParcelable temp = ResourceMapper.createDefaultAvatar(typeId, null);
        final String label         = temp.getLabel(COMLibApp.getContext()).toString();

        return new Email(value, typeId, label);
    }

    public static PhoneNumber fromJsonCapability(final JSONObject jsonObject) throws JSONException {

        final int typeId           = jsonObject.getInt("typeId");
        final String value         = jsonObject.getString("value");
        // Same as fromJsonPresence, but uses createTypedAvatar and returns a PhoneNumber.
        final LabelledParcelable temp = ResourceMapper.createTypedAvatar(typeId, null);
        final String label         = temp.getLabel(COMLibApp.getContext()).toString();

        return new PhoneNumber(value, typeId, label);
    }
}
