/*
 * View binding for the settings layout. inflate builds the view tree and looks up each child by
 * id, and the constructor keeps the views in final fields for callers to use directly. getRoot
 * returns the RelativeLayout at the top of the tree. No data-binding machinery is involved: the
 * fields are plain references captured once at inflation.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontRadioButton;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public final class SettingsLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final FontRadioButton firstOptionButton;

  @NonNull
  public final FontRadioButton secondOptionButton;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Arguments must match the findViewById calls in inflate one for one. Many parameters share a
   * type, so a swap compiles and silently wires the wrong view.
   */
  public SettingsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat enableSwitch,
      @NonNull FontRadioButton firstOptionButton,
      @NonNull FontRadioButton secondOptionButton,
      @NonNull RelativeLayout contentLayout,
      @NonNull RelativeLayout footerLayout,
      @NonNull RelativeLayout headerLayout,
      @NonNull CustomToolbar toolbar,
      @NonNull FontTextView titleText,
      @NonNull FontTextView extraTitleText,
      @NonNull FontTextView subtitleText,
      @NonNull FontTextView extraSubtitleText,
      @NonNull View topDivider,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.enableSwitch = enableSwitch;
    this.firstOptionButton = firstOptionButton;
    this.secondOptionButton = secondOptionButton;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the layout's root comes back unattached and
    // without parent layout params, so the caller must add getRoot() to a container.
    View root = inflater.inflate(R.layout.settings_layout, null, false);
    // The root is cast to RelativeLayout, and each findViewById result is cast to its constructor
    // parameter type, so a view of a different type fails here with ClassCastException.
    return new SettingsLayoutBinding((RelativeLayout) root,
        root.findViewById(R.id.enable_switch),
        root.findViewById(R.id.first_option_button),
        root.findViewById(R.id.second_option_button),
        root.findViewById(R.id.content_layout),
        root.findViewById(R.id.footer_layout),
        root.findViewById(R.id.header_layout),
        root.findViewById(R.id.toolbar),
        root.findViewById(R.id.title_text),
        root.findViewById(R.id.extra_title_text),
        root.findViewById(R.id.subtitle_text),
        root.findViewById(R.id.extra_subtitle_text),
        root.findViewById(R.id.top_divider),
        root.findViewById(R.id.bottom_divider));
  }
}
