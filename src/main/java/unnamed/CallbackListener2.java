package unnamed;

import unnamed.SizedTransformation.SizeCategory;

public interface CallbackListener2 extends OperationCancelCallback {
    /**
     * Receives the size category the user chose, in addition to the OperationCancelCallback callbacks.
     */
    void onSizeSelected(SizeCategory sizeCategory);
}
