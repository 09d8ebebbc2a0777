/*
 * Stores one contact entry in public mutable fields: a uri, a formatted name, a phone number, a
 * label and an int kind.
 */
package unnamed;

import java.util.Objects;

public class ContactRecord2 {

    public int kind = 0;
    public String uri = null;
    public String name = null;
    public String number = null;
    public String label = null;

    public ContactRecord2(String currentContactRecordUri,
                          String currentContactRecordFormattedName,
                          String currentContactRecordPhoneNumber,
                          String currentContactRecordPhoneLabel,
                          int kind) {
        this.uri = currentContactRecordUri;
        this.name = currentContactRecordFormattedName;
        this.number = currentContactRecordPhoneNumber;
        this.label = currentContactRecordPhoneLabel;
        this.kind = kind;
    }

    /**
     * Only name and uri take part in equality, while number, label and kind are ignored. Two
     * records of the same contact with different numbers therefore compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (ContactRecord2.class != o.getClass())
            return false;
        ContactRecord2 other = (ContactRecord2) o;
        if (this.name == null) {
            if (other.name != null)
                return false;
        } else if (!this.name.equals(other.name))
            return false;
        if (!Objects.equals(this.uri, other.uri))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31
                ;
        int result = 0;
        // The hash uses the same two fields as equals, so equal records always share a hash; with
        // both fields null the result is 0.
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.uri == null) ? 0 : this.uri.hashCode());
        return result;
    }


}
