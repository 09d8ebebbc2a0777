package unnamed;

import java.io.File;

import sg.caltevia.tpg4gvoice.storage.StorageManager;

/**
 * Deletes the working files of the selfie sticker editor: the face, body and skin images
 * SelfieStickerTask writes to the selfie stickers folder while a selfie sticker is made
 * (SelfieStickerFragment.deleteFiles, once the sticker is saved or the editor is left).
 */
public final class DeleteFilesRunnable implements Runnable {

    public static final DeleteFilesRunnable INSTANCE = new DeleteFilesRunnable();

    /** The names SelfieStickerTask.saveSketchComponent gives the working files. */
    private static final String[] WORKING_FILES = {
            "sketch_selfie_face.png", "sketch_selfie_body.png", "sketch_selfie_skin.png"
    };

    private DeleteFilesRunnable() {
    }

    @Override
    public void run() {
        String folder = ((StoragePathProvider) StorageManager.getInstance()).getSelfieStickersPath();
        for (String name : WORKING_FILES) {
            File file = new File(folder, name);
            if (file.exists() && !file.delete()) {
                UiLog.warn("SelfieStickerFragment", "deleteFiles", "Failed to delete " + file.getAbsolutePath());
            }
        }
    }
}
