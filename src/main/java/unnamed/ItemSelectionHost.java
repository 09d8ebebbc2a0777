package unnamed;

import androidx.annotation.NonNull;

/**
 * Host of a category list: receives the category row the user tapped.
 */
public interface ItemSelectionHost {

    void onItemSelected(@NonNull ChatbotCategoryEntry item);
}
