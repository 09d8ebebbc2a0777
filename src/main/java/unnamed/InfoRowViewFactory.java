/*
 * Builds a marker's whole info window from a row layout. The marker's title goes in the title
 * view, and its snippet goes in a subtitle line that is shown only when the snippet is non-empty;
 * getInfoContents returns null.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortatra.wcl.R;

public class InfoRowViewFactory implements GoogleMapWrapper.InfoWindowAdapter {

    public LayoutInflater inflater;

    public InfoRowViewFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(final ListItem3 marker) {
        // Inflated with no parent, so the root's layout parameters from XML are not applied.
        View view = inflater.inflate(com.dortatra.wcl.R.layout.info_window_row, null);

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(marker.getTitle());

        TextView subtitleView = (TextView) view.findViewById(com.dortatra.wcl.R.id.subtitle);
        String subtitle;
        // A RemoteException from the marker delegate is rethrown as the unchecked
        // RemoteRuntimeException, so this method declares no checked exception.
        try {
            subtitle = marker.delegate.getSnippet();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
        // A null or empty snippet sets the subtitle to GONE, which frees its space instead of
        // leaving a blank line.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        }
        else {
            String text;
            try {
                text = marker.delegate.getSnippet();
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
            subtitleView.setText(text);
        }

        return view;
    }

    @Override
    public View getInfoContents(ListItem3 marker) {
        return null;
    }

}
