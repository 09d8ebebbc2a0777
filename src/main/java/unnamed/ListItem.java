/*
 * List entry with an id, label, name and child items, reporting item type 1 through Identifiable.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.util.JavaUtils;

import java.util.List;

public class ListItem implements Identifiable {
   public String id;
   public String label;
   public String name;
   public List<Identifiable> items;

   public ListItem(@Nullable String id, @Nullable List<Identifiable> items, String name, String label) {
      this.id = id;
      this.items = items;
      this.name = name;
      this.label = label;
   }

   /**
    * The exact class check means subclasses never compare equal. Name, label and items are
    * compared, but id is not, so two items with different ids can be equal.
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (ListItem.class != obj.getClass()) {
         return false;
      } else {
         ListItem listItem = (ListItem) obj;
         if (this.name != null ? !this.name.equals(listItem.name) : listItem.name != null) {
            return false;
         } else if (this.label != null ? !this.label.equals(listItem.label) : listItem.label != null) {
            return false;
         } else {
            return this.items != null ? this.items.equals(listItem.items) : listItem.items == null;
         }
      }
   }

   @Override
   public String getId() {
      return this.id;
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields equals compares, which keeps equal items hashing alike.
      return JavaUtils.hashCode(this.name, this.label, this.items);
   }

   @Override
   public int getType() {
      // Returns the constant 1 for every instance.
      return 1;
   }
}
