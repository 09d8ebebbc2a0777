/*
 * Inflates one row of the backup list and keeps direct references to its views, so a list adapter
 * can fill the date, source, expiry and type texts and show the progress bar without looking views
 * up again. The constructor is private, so inflate is the only way to get an instance.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sg.caltevia.tpg4gvoice.R;

/**
 * View binding for a row of the backup list (item_backup): date, source, expiry and backup type
 * with their containers, and the row's progress bar.
 */
public final class ItemBackupBinding implements ViewBinding {
  /**
   * The inflated layout's root; the cast in inflate needs item_backup's root to be a LinearLayout,
   * and throws a ClassCastException otherwise.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout llBackupTypeContainer;

  @NonNull public final LinearLayout llContainer;

  @NonNull public final LinearLayout llExpiresContainer;

  @NonNull public final ProgressBar pbProgress;

  @NonNull public final TextView tvBackupType;

  @NonNull public final TextView tvDate;

  @NonNull public final TextView tvExpires;

  @NonNull public final TextView tvSource;

  private ItemBackupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBackupTypeContainer,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llExpiresContainer,
      @NonNull ProgressBar pbProgress, @NonNull TextView tvBackupType, @NonNull TextView tvDate,
      @NonNull TextView tvExpires, @NonNull TextView tvSource) {
    this.rootView = rootView;
    this.llBackupTypeContainer = llBackupTypeContainer;
    this.llContainer = llContainer;
    this.llExpiresContainer = llExpiresContainer;
    this.pbProgress = pbProgress;
    this.tvBackupType = tvBackupType;
    this.tvDate = tvDate;
    this.tvExpires = tvExpires;
    this.tvSource = tvSource;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout for callers that need the row's
   * container type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so parent still supplies the layout
    // params while attaching stays optional; when attachToParent is true, parent must not be null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each view is looked up once under the root by its id in item_backup, and the arguments must
    // follow the constructor's parameter order, since several share a type and a swap would still
    // compile.
    return new ItemBackupBinding((LinearLayout) root,
        root.findViewById(R.id.ll_backup_type_container), root.findViewById(R.id.ll_container),
        root.findViewById(R.id.ll_expires_container), root.findViewById(R.id.pb_progress),
        root.findViewById(R.id.tv_backup_type), root.findViewById(R.id.tv_date),
        root.findViewById(R.id.tv_expires), root.findViewById(R.id.tv_source));
  }
}
