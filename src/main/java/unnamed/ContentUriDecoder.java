package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Loads a content {@link UriData} (a provider's document, media or download) by copying it into a
 * temp file through the ContentResolver, so later steps get a local {@link LocalFileData}.
 */
public class ContentUriDecoder implements ResourceLoader {

  /**
   * Bit 2 means the model must be fetched to a local file, as for the other loaders.
   */
  @Override
  public boolean isSupported(int type) {
    return Bits.intersects(type, 2L);
  }

  @Override
  public AssetData load(@NonNull Context context, @NonNull Typed model, int width, int height) throws IOException {
    UriData uriData = (UriData) model;
    InputStream input = context.getContentResolver().openInputStream(uriData.sourceUri);
    if (input == null) {
      throw new IOException("Unable to open " + uriData.sourceUri);
    }
    try {
      File saveFile = FileTransferUtils.createTempFile(uriData.fileName, uriData.type);
      FileTransferUtils.saveStreamToFile(input, saveFile);
      return new LocalFileData(saveFile.getName(), saveFile.length(), uriData.type, saveFile);
    } finally {
      input.close();
    }
  }

  @Override
  public boolean canHandle(@NonNull Typed model) {
    return model instanceof UriData;
  }
}
