/*
 * Network helpers on an InitializableComponent. They open an HTTP connection with fixed timeouts
 * and no redirects, read a response body fully into bytes, and check whether a connected active
 * network exists.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class NetworkFetcher extends InitializableComponent  {

    public NetworkFetcher(MessageDatabase authModule) {
        super(authModule);
    }

    @Override
    public final boolean onInitialize() {
        return false; 
    }
    
    public static byte[] readResponseBytes(HttpURLConnection connection) throws IOException {
        InputStream in = null; 
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in = connection.getInputStream();
            
            byte[] buffer = new byte[1024];
            int bytes;
            // The loop ends when read returns -1 at end of stream; a blocking read into a
            // non-empty buffer does not return 0.
            while ((bytes = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytes);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading throws; the in-memory output stream needs no
            // closing.
            if (in != null) {
                in.close();
            }
        }
    }


    @WorkerThread
    @ApiMarker3
    public final HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection uc = url.openConnection();
        // url.openConnection can return a non-HTTP connection, for example for file URLs, so
        // anything that is not HttpURLConnection is rejected.
        if (!(uc instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        }

        HttpURLConnection huc = (HttpURLConnection) uc;
        huc.setDefaultUseCaches(false);
        // Connect timeout is 60 s and read timeout 61 s. Redirects are not followed, so a 3xx
        // response reaches the caller as is.
        huc.setConnectTimeout(60 * 1000);
        huc.setReadTimeout(61 * 1000);
        huc.setInstanceFollowRedirects(false);
        huc.setDoInput(true);
        return huc;
    }
    
    public final boolean isNetworkAvailable() {
        // The component must be initialized before getContext is used.
        checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = null;
        // A SecurityException from the connectivity service is swallowed and reported as no
        // network.
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException ignored) {
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
}
