/*
 * Produces a thumbnail asset for transfers whose session info is a UrlThumbData, and only for
 * image or video content. Depending on the session it points at the remote thumbnail URL, wraps an
 * existing local file, or downloads the thumbnail into a temporary file.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Implementation of ThumbnailHandler for URL data sources
 */
public class UrlThumbnailHandler implements ThumbnailHandler
{
    /**
     * @inheritDoc
     */
    @Override
    public boolean canHandle(@NonNull final TransferDataSource data)
    {
        return data.getSessionInfo() instanceof UrlThumbData;
    }


    /**
     * @inheritDoc
     */
    @Nullable
    @Override
    public AssetData getThumbnail(@NonNull final TransferDataSource data, final int connectionTimeout) throws IOException
    {
        // Unchecked cast: getThumbnail relies on canHandle having returned true for the same data.
        final UrlThumbData sessionInfo = (UrlThumbData) data.getSessionInfo();
        MimeType mimeType = FileTransferUtils.getMimeType(sessionInfo);
        boolean isMediaAsset = MediaTypes.isImageMime(mimeType) || MediaTypes.isVideoMime(mimeType);

        if (!isMediaAsset)
        {
            return null; // there's no custom thumbnail to return
        }

        AssetData asset;
        // An empty or null thumbnail URL yields null, the same result as a non-media asset, with
        // only a warning logged.
        if (TextUtils.isEmpty(sessionInfo.thumbnailUrl))
        {
            UiLog.warn("UrlThumbnailHandler", "getThumbnail", "thumb url is null or empty");
            asset = null;
        }
        else if (sessionInfo.useRemoteThumbnail)
        {
            // No download happens here; the asset just references the remote URL, and a malformed
            // URL throws MalformedURLException, an IOException.
            final URL url = new URL(sessionInfo.thumbnailUrl);
            final String name = URLUtil.guessFileName(sessionInfo.thumbnailUrl, null, null);
            asset = new UrlData(name, sessionInfo.thumbnailMimetype, sessionInfo.thumbnailUrl, url);
        }
        else
        {
            final String sessionUrl = sessionInfo.thumbnailUrl;
            // The local and downloaded cases take the MIME type from the session's type, not from
            // thumbnailMimetype.
            MimeType thumbMime = new MimeType(sessionInfo.getType());
            File sharedFile = new File(sessionUrl);
            // thumbnailUrl is first tried as a local path; only when no such file exists is it
            // opened as a URL.
            if (sharedFile.exists())
            {
                asset = new LocalFileData(sharedFile.getName(), sharedFile.length(), thumbMime.toString(), sharedFile);
            }
            else
            {
                URL url = new URL(sessionUrl);
                URLConnection urlConnection = url.openConnection();
                // The timeout covers connecting only; no read timeout is set here.
                urlConnection.setConnectTimeout(connectionTimeout);
                sharedFile = FileTransferUtils.createTempFile(URLUtil.guessFileName(sessionUrl, null, null), thumbMime.toString());
                InputStream in = urlConnection.getInputStream();
                FileTransferUtils.saveStreamToFile(in, sharedFile);
                asset = new LocalFileData(sharedFile.getName(), sharedFile.length(), thumbMime.toString(), sharedFile);
            }
        }

        return asset;
    }
}
