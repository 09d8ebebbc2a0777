package unnamed;

import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the columns of a data row of the contacts provider (AndroidContactsSyncDataSource).
 */
public final class ContactInfoMaps {

    /**
     * The three values go to DATA1, DATA2 and DATA3; a null value is written as null.
     */
    public static Map<String, String> buildContactInfoMap(String data1, String data2, String data3) {
        Map<String, String> columns = new HashMap<>(3);
        columns.put(ContactsContract.Data.DATA1, data1);
        columns.put(ContactsContract.Data.DATA2, data2);
        columns.put(ContactsContract.Data.DATA3, data3);
        return columns;
    }
}
