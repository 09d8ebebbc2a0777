/*
 * Orders favicon candidates so the best fit for a target pixel size sorts first. The target is
 * read once, when the enum constant is created, from a dimension resource through COMLibApp's
 * context.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import java.util.Comparator;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chats.links.objects.FavIconData;

public enum SizeComparator implements Comparator {
  INSTANCE;

  public final int iconSizePx;

  private SizeComparator() {
    boolean appFlag = WmcApplication.debugMode;
    this.iconSizePx =
            COMLibApp.getContext()
                    .getResources()
                    .getDimensionPixelSize(2131165732);
  }

  // Icons with a known size are ordered by closeness to the target size,
  // those at least as large as the target first.
  @Override
  public int compare(Object iconData1, Object iconData2) {
    FavIconData favIconData1 = (FavIconData) iconData1;
    FavIconData favIconData2 = (FavIconData) iconData2;
    int value = 0;
    // Null entries sort before non-null ones.
    if (favIconData1 == null && favIconData2 == null) {
      value = 0;
    } else if (favIconData1 != null) {
      if (favIconData2 == null) {
        value = 1;
      } else {
        if (favIconData1.size > 0 && favIconData2.size > 0) {
          int dis1 = favIconData1.size - iconSizePx;
          int dis2 = favIconData2.size - iconSizePx;
          if (dis1 < 0 && dis2 < 0) {
            // With a target of 32, sizes 24 and 16 give -8 and -16, so compare(16, 24) returns 8
            // and 24 comes first.
            value = dis2 - dis1;
          } else if (dis1 >= 0 && dis2 >= 0) {
            value = dis1 - dis2;
          } else if (dis1 < 0) {
            value = 1;
          } else {
            value = -1;
          }
        } else if (favIconData1.size <= 0) {
          value = 1;
        } else {
          value = -1;
        }
      }
    } else {
      value = -1;
    }
    return value;
  }
}
