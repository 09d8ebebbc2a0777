/*
 * Enumerates capabilities, each carrying tags, enabled and disabled mime types and label resource
 * ids. Labels are resolved to strings through the COMLib context on request, and PRIORITY_ORDER
 * ranks a subset of the constants.
 */
package sg.caltevia.tpg4gvoice.capabilities;

import android.content.Context;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;

import java.util.Arrays;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.WmcApplication;

import unnamed.CapabilityMimeType;

public enum Capability {
   JOYN_OFFLINE,
   AUTOMATA,
   RCSE_ENABLED,
   IM,
   IP_VOICE_CALL,
   IP_VIDEO_CALL,
   GROUP_VOICE_CALL,
   GROUP_VIDEO_CALL,
   FILE_TRANSFER,
   GEOLOCATION_PUSH,
   IMAGE_SHARE,
   VIDEO_SHARE,
   ENRICHED_CALL,
   CALL_TRANSFER,
   POST_CALL,
   SHARED_MAP,
   SHARED_SKETCH,
   IS_BOT,
   IS_BOT_SUBSCRIBED,
   CALL_A_BOT,
   BOT_VERSION,
   BOT_NOTALLOWFREETEXT,
   SHARE,
   CALL,
   IP_VOICE_CALL_BREAKOUT,
   IP_VIDEO_CALL_BREAKOUT,
   GROUP_CHAT,
   SMS_BROADCAST,
   CS_CALL,
   SMS,
   EMAIL;
   /**
    * Only 13 of the constants are ranked here; getPriorityIndex returns -1 for the rest.
    */
   public static Capability[] PRIORITY_ORDER = new Capability[]{IM, SMS, FILE_TRANSFER, IP_VOICE_CALL, IP_VOICE_CALL_BREAKOUT, IP_VIDEO_CALL, IP_VIDEO_CALL_BREAKOUT, GEOLOCATION_PUSH, SHARE, IMAGE_SHARE, VIDEO_SHARE, CS_CALL, EMAIL};
   public int sortKey;
   /**
    * toString prints these, so a capability with no tags shows as [].
    */
   public String[] tags = new String[0];
   public CapabilityMimeType onValue;
   public CapabilityMimeType offValue;

   public CapabilityLabel disabledLabel = new CapabilityLabel();
   public CapabilityLabel enabledLabel = new CapabilityLabel();

   /**
    * Example: an enabled label of Voice with suffix x gives Voice (x); getLabel with a suffix
    * builds the same shape.
    */
   public String getAltLabel(boolean enabled, String suffix) {
      return new StringBuilder().append((enabled ? enabledLabel : disabledLabel).getAltLabel()).append(" (").append(suffix).append(")").toString();
   }

   /**
    * Picks onValue when enabled and offValue otherwise; both start null in this enum.
    */
   public CapabilityMimeType getMimeType(boolean enabled) {
      return enabled ? onValue : offValue;
   }

   // Position in PRIORITY_ORDER, or -1 when not listed
   public int getPriorityIndex() {
      // Linear scan: IM returns 0, SMS 1, CS_CALL 11 and JOYN_OFFLINE -1.
      int index = 0;
      while (true) {
         Capability[] order = PRIORITY_ORDER;
         if (index >= order.length) {
            return -1;
         }
         if (this == order[index]) {
            return index;
         }
         index++;
      }
   }

   /**
    * Resolves enabledLabel or disabledLabel through CapabilityLabel.getLabel, so a state whose id
    * is 0 gives an empty string.
    */
   public String getLabel(boolean enabled) {
      return (enabled ? enabledLabel : disabledLabel).getLabel();
   }

   public String getLabel(boolean enabled, String suffix) {
      return new StringBuilder().append((enabled ? enabledLabel : disabledLabel).getLabel()).append(" (").append(suffix).append(")").toString();
   }

   public void setAltLabelResId(int resId) {
      this.enabledLabel.altLabelResId = resId;
      disabledLabel.altLabelResId = -1;
   }

   public void setAltLabelResIds(int enabledResId, int disabledResId) {
      this.enabledLabel.altLabelResId = enabledResId;
      disabledLabel.altLabelResId = disabledResId;
   }

   public void setExtraResIds(int enabledResId, int disabledResId) {
      Objects.requireNonNull(enabledLabel);
      Objects.requireNonNull(disabledLabel);
   }

   public void setLabelResId(int resId) {
      enabledLabel.labelResId = resId;
      disabledLabel.labelResId = -1;
   }

   public void setLabelResIds(int enabledResId, int disabledResId) {
      enabledLabel.labelResId = enabledResId;
      disabledLabel.labelResId = disabledResId;
   }

   @Override
   public String toString() {
      return Arrays.toString(tags);
   }

   /**
    * Holds the two resource ids for one enabled or disabled state; both start at 0, which means
    * none.
    */
   public static class CapabilityLabel {
      public int altLabelResId;
      public int labelResId;

      public CapabilityLabel() {
         this.labelResId = 0;
         this.altLabelResId = 0;
      }

      public String getAltLabel() {
         String label = "";
         // With a zero id, the label stays empty and no resource lookup happens.
         if (TextUtils.isEmpty("") && this.altLabelResId != 0) {
            Context context = COMLibApp.getContext();
            if (WmcApplication.debugMode) {
               label = context.getString(this.altLabelResId);
            } else {
               label = context.getString(this.altLabelResId);
            }
         }

         return label;
      }

      public String getLabel() {
         String label = "";
         if (TextUtils.isEmpty("") && this.labelResId != 0) {
            Context context = COMLibApp.getContext();
            if (WmcApplication.debugMode) {
               label = context.getString(this.labelResId);
            } else {
               label = context.getString(this.labelResId);
            }
         }

         return label;
      }
   }
}
