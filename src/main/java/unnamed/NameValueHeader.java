/*
 * Immutable name and value pair that is compared by content.
 */
package unnamed;

import android.text.TextUtils;

public final class NameValueHeader {

    public final String name;

    public final String value;

    public NameValueHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        // Requires the exact same class.
        if (o == null || NameValueHeader.class != o.getClass()) { return false; }

        NameValueHeader that = (NameValueHeader) o;

        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(name, that.name) &&
                TextUtils.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Needs non-null name and value; either one null throws NullPointerException here.
        int result = name.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // For example, name Accept and value text/plain give Header[name=Accept,value=text/plain].
        return "Header" + "[name=" + name + ",value=" + value + ']';
    }
}
