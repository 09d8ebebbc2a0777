package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortatra.wcl.R;

public class ItemViewAdapter implements GoogleMapWrapper.InfoWindowAdapter {

  public LayoutInflater inflater = null;

  public ItemViewAdapter(LayoutInflater inflater) {
    this.inflater = inflater;
  }

  @Override
  public View getInfoWindow(ListItem3 item) {
    View popup = inflater.inflate(2131558713, null);

    TextView tv = (TextView) popup.findViewById(R.id.title);
    tv.setText(item.getTitle());

    return popup;
  }

  @Override
  public View getInfoContents(ListItem3 item) {
    return null;
  }
}
