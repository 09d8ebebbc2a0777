package unnamed;

import unnamed.SizedTransformation.SizeCategory;

public interface CallbackListener2 extends ActionCallback3 {
    /**
     * Receives the size category the user chose, in addition to the ActionCallback3 callbacks.
     */
    void onSizeSelected(SizeCategory sizeCategory);
}
