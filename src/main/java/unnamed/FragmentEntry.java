/*
 * Named entry that can attach itself to a fragment; equality and hashing depend on the exact
 * runtime class and the name.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class FragmentEntry {
    public String name;

    public abstract void attachTo(Fragment fragment);

    public FragmentEntry(String str) {
        this.name = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because getClass() is compared, entries of different subclasses are never equal, even
        // when their names match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FragmentEntry fragmentEntry = (FragmentEntry) obj;
        String str = this.name;
        if (str == null) {
            if (fragmentEntry.name != null) {
                return false;
            }
        } else if (!str.equals(fragmentEntry.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.name;
        // A null name hashes to 31, which matches equals, where two null names compare equal.
        return 31 + (str == null ? 0 : str.hashCode());
    }
}
