/*
 * Loads URL models for two type flags: with bit 4 the URL model is returned as is, otherwise the
 * URL is downloaded to a temp file and returned as local file data whose MIME type comes from the
 * file name.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public class UrlFileDecoder implements ResourceLoader {

  @Override
  public boolean isSupported(int type) {
    long flags = type;
    // Supported when bit 4 or bit 2 is set: type 6 or 2 qualifies, type 1 does not.
    return Bits.intersects(flags, 4L) || Bits.intersects(flags, 2L);
  }

  @Override
  public AssetData load(@NonNull Context context, @NonNull Typed model, int type, int timeout) throws IOException {
    // Bit 4 takes precedence when both bits are set.
    if (Bits.intersects(type, 4L)) {
      return (UrlData) model;
    }
    UrlData urlData = (UrlData) model;
    URLConnection connection = urlData.mUrl.openConnection();
    // Only the connect timeout is set here; no read timeout is applied to the stream.
    connection.setConnectTimeout(timeout);
    File saveFile = FileTransferUtils.createTempFile(urlData.mFileName, urlData.mType);
    FileTransferUtils.saveStreamToFile(connection.getInputStream(), saveFile);
    // The MIME type is looked up from the saved file's name, not taken from the connection.
    final String mimeType = MediaTypes.getMimeType(saveFile.getName());
    return new LocalFileData(saveFile.getName(), saveFile.length(), mimeType, saveFile);
  }

  @Override
  public boolean canHandle(@NonNull Typed model) {
    return model instanceof UrlData;
  }
}
