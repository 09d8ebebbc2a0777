/*
 * A settings item of HEADER type that carries only a title; its three constructors and both copy
 * methods defer everything to the ChainedTask superclass.
 */
package unnamed;

import androidx.annotation.NonNull;

public class HeaderField extends ChainedTask {

    public HeaderField(@NonNull String title) {
        super(SettingsItemType.HEADER, title);
    }

    /**
     * Copy constructor
     *
     * @param other setting
     */
    public HeaderField(@NonNull HeaderField other) {
        super(other);
    }

    public HeaderField(@NonNull SettingItem item) {
        super(item);
    }


    /**
     * Builds the copy through the copy constructor instead of Object.clone, so the declared
     * CloneNotSupportedException is never thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new HeaderField(this);
    }

    @Override
    public BaseSetting copy() {
        return new HeaderField(this);
    }
}
