package unnamed;

/**
 * The screen that started a file transfer; told when the transfer operation ends.
 */
public interface BaseViewCallbacks extends ItemModel {

    void onComplete(boolean success);
}
