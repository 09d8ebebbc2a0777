/*
 * Callback that receives the non-null contact group that was selected.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface SelectionListener {

    void onSelected(@NonNull ContactGroup contactGroup);
}
