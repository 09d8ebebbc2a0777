/*
 * Writes a contact profile as a fixed sequence of primitive fields and reads it back in exactly
 * the same order. The order is both names, the count and text of each number, a flag for the
 * primary number followed by that number only when set, the same for the secondary, and the
 * favorite flag last. Changing the order, or adding a field in one method without the other,
 * breaks every stream already written.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class ExternalizableProfile implements Externalizable {
    private static final long serialVersionUID = 1L;

    /**
     * Profile First name
     */
    public String firstName = "";

    /**
     * Profile Last name
     */
    public String lastName = "";

    /**
     * Profile Contact Numbers
     */
    public List<String> numbers = new ArrayList<>();

    /**
     * The Primary number, written only when hasPrimary is set.
     */
    public String primaryNumber = "";

    public boolean favorite = false;

    public boolean hasPrimary;
    public boolean hasSecondary;

    /**
     * The Secondary number, written only when hasSecondary is set.
     */
    public String secondaryNumber = "";

    @Override
    public void readExternal(ObjectInput input) throws IOException {
        firstName = input.readUTF();
        lastName = input.readUTF();

        // Numbers are appended, so this relies on the list starting empty, as it does on a fresh
        // instance.
        int numbersSize = input.readInt();
        for (int i = 0; i < numbersSize; i++) {
            String number = input.readUTF();
            numbers.add(number);
        }

        if (input.readBoolean()) {
            String number = input.readUTF();
            hasPrimary = true;
            primaryNumber = number;
        }

        if (input.readBoolean()) {
            String number = input.readUTF();
            hasSecondary = true;
            secondaryNumber = number;
        }

        favorite = input.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeUTF(firstName);
        output.writeUTF(lastName);

        int numbersSize = numbers.size();
        output.writeInt(numbersSize);
        for (int i = 0; i < numbersSize; i++) {
            output.writeUTF(numbers.get(i));
        }

        output.writeBoolean(hasPrimary);
        // A profile with hasPrimary false writes just false and reads back with the default empty
        // primaryNumber.
        if (hasPrimary)
            output.writeUTF(primaryNumber);

        output.writeBoolean(hasSecondary);
        if (hasSecondary)
            output.writeUTF(secondaryNumber);

        output.writeBoolean(favorite);
    }
}
