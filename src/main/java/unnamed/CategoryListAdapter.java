/*
 * Loads sticker categories from a JSON asset at construction and shows each one as a row with an
 * icon loaded from assets and a localized label. The constructor reads the "categoryNames" array
 * and turns each entry into a NamedItemList of category, cover_image and its parsed images. Any
 * parse failure leaves the list empty, so the adapter shows no rows. Labels come from a resource
 * array by position, so that array's order has to match the JSON order.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.sketch.SketchParser;

public class CategoryListAdapter extends SelectableAdapter {

  public String[] categoryNames;
  public List<NamedItemList> stickerCategories;

  public CategoryListAdapter(@NonNull Context context) {
    super();
    // If this returns null, the list stays empty and getItemCount returns 0.
    JSONObject stickersInfo = SketchParser.readJsonFromAssets(SketchConstants.stickersInfoPath);
    ArrayList<NamedItemList> categories = new ArrayList<>();
    if (stickersInfo != null) {
      JSONArray array = null;
      try {
        Object names = stickersInfo.get("categoryNames");
        // A value of any other type is logged and leaves array null. A missing key makes get throw
        // instead, and that JSONException is caught below.
        if (names instanceof JSONArray) {
          array = (JSONArray) names;
        } else {
          UiLog.error("SketchParser", "parseStickerCategoriesJsonFile",
              "Failed parsing sketches stickers categories. Categories object: " + names);
        }
      } catch (JSONException e) {
        UiLog.error("SketchParser", "parseStickerCategoriesJsonFile",
            "Failed parsing sketches stickers categories: " + e.getMessage());
      }
      if (array != null) {
        try {
          for (int i = 0; i < array.length(); i++) {
            // Each element needs "category" and "cover_image" strings; a missing one throws
            // JSONException, which ends the loop early.
            JSONObject category = (JSONObject) array.get(i);
            categories.add(new NamedItemList(category.getString("category"), category.getString("cover_image"),
                SketchParser.parseSketchImages(category)));
          }
        } catch (JSONException e) {
          UiLog.error("SketchParser", "parseStickerCategoriesJsonFile",
              "Failed parsing sketches stickers categories: " + e.getMessage());
          // drop partially parsed categories
          if (!categories.isEmpty()) {
            // Clearing makes parsing all-or-nothing, so no partial list reaches the UI.
            categories.clear();
          }
        }
      }
    }
    stickerCategories = categories;
    // This array is indexed by adapter position, so it needs at least as many entries as
    // stickerCategories.
    categoryNames = context.getResources().getStringArray(R.array.sketch_category_names);
  }

  @Override
  public int getItemCount() {
    return stickerCategories.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = ViewInflater.inflateView(parent, R.layout.simple_category_item, parent, false);
    CategoryViewHolder holder = new CategoryViewHolder(view);
    bindClickListener(holder);

    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    CategoryViewHolder cHolder = (CategoryViewHolder) holder;
    String filename = SketchConstants.stickersDirPath + File.separator + stickerCategories.get(position).name;
    UiLog.debug("CategoryListAdapter", "onBindViewHolder", "Filename:" + filename);
    GlideRequestManager.with(cHolder.iconView.getContext())
        .load("file:///android_asset/" + filename)
        .apply(new GlideOptions2())
        .into(cHolder.iconView);
    cHolder.labelView.setText(categoryNames[position]);
  }

  @Override
  public long getItemId(int position) {
    // The position itself serves as the item id.
    return position;
  }

  public static class CategoryViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public CategoryViewHolder(View view) {
      super(view);
      iconView = view.findViewById(R.id.icon);
      labelView = view.findViewById(R.id.label);
    }
  }
}
