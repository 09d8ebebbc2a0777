/*
 * Supplies Google Maps info windows that show a marker's title in an inflated layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import com.dortatra.wcl.R;

public class ItemViewAdapter implements GoogleMap.InfoWindowAdapter {

  public LayoutInflater inflater = null;

  public ItemViewAdapter(LayoutInflater inflater) {
    this.inflater = inflater;
  }

  @Override
  public View getInfoWindow(Marker item) {
    // Inflated without a parent, so a fresh view is built on every call.
    View popup = inflater.inflate(2131558713, null);

    TextView tv = (TextView) popup.findViewById(R.id.title);
    tv.setText(item.getTitle());

    return popup;
  }

  @Override
  public View getInfoContents(Marker item) {
    // The map only asks for contents when getInfoWindow returns null, which it does not do here.
    return null;
  }
}
