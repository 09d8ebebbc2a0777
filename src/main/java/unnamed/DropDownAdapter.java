package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * The closed spinner shows the title and label, while drop-down rows show each item's
 * dropDownLabel.
 */
public class DropDownAdapter extends BaseAdapter {

  // Fixed title; when set, the item label is shown as the second line
  public CharSequence mTitle;
  // Second line shown when no title is set
  public CharSequence mHint;
  // Selects the compact layout
  public boolean mIsCompact;
  @ColorInt
  public int mTextColor;
  @ColorInt
  public int mSecondaryTextColor;
  public List<DropDownItem> items = new ArrayList<>();

  public DropDownAdapter(@Nullable CharSequence titleText, boolean isMain) {
    // mHint is null after construction either way. A null title makes the item label the first
    // line.
    if (titleText == null) {
      mHint = null;
    } else {
      mTitle = titleText;
    }
    mIsCompact = isMain;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they change when items are inserted or removed.
    return position;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view;
    // If already used, only change the text attributes to save view creation
    if (convertView != null && convertView.getTag().toString().equals("DROPDOWN")) {
      view = convertView;
    } else {
      boolean initialized = WmcApplication.initialized;
      final LayoutInflater mInflater = (LayoutInflater) COMLibApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = mInflater.inflate(2131558931, parent, false);
      view.setTag("DROPDOWN");
    }

    TextView titleTV = (TextView) view.findViewById(android.R.id.text1);
    // An out-of-range position shows empty text instead of throwing.
    titleTV.setText(position >= 0 && position < items.size() ? items.get(position).dropDownLabel : "");

    return view;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // If already used, only change the text attributes to save view creation
    if (convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN")) {
      view = convertView;
    } else {
      boolean initialized = WmcApplication.initialized;
      final LayoutInflater mInflater = (LayoutInflater) COMLibApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // mIsCompact picks between the two closed layouts.
      view = mInflater.inflate(mIsCompact ? 2131558930 : 2131558929, parent, false);
      view.setTag("NON_DROPDOWN");
    }


    // Set both texts. If a title is set, the item label becomes the sub text
    TextView titleTV = (TextView) view.findViewById(android.R.id.text1);
    titleTV.setText(!TextUtils.isEmpty(mTitle) ? mTitle : getLabel(position));

    TextView hintTV = (TextView) view.findViewById(android.R.id.text2);
    // With title "Account" and label "Work", line two shows "Work". With no title, it shows mHint.
    // An empty second line is hidden with GONE.
    CharSequence hintText = !TextUtils.isEmpty(mTitle) ? getLabel(position) : mHint;
    if (!TextUtils.isEmpty(hintText)) {
      hintTV.setVisibility(View.VISIBLE);
      hintTV.setText(hintText);
    } else {
      hintTV.setVisibility(View.GONE);
    }

    // Set the dynamic colors
    // We need to set the color with an SRC_IN filter so we only apply the color but keep the transparency.
    view.getBackground().setColorFilter(new PorterDuffColorFilter(mTextColor, PorterDuff.Mode.SRC_IN));
    titleTV.setTextColor(mTextColor);
    hintTV.setTextColor(mSecondaryTextColor);

    return view;
  }

  /**
   * Returns an empty label for positions outside the list.
   */
  public final CharSequence getLabel(int position) {
    return position >= 0 && position < items.size() ? items.get(position).label : "";
  }
}
