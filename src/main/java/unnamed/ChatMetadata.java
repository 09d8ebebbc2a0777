/*
 * Holds chat metadata deserialized by Gson from JSON keys "participants", "by" and "tokenstatus",
 * exposed through read-only getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import java.util.List;

public class ChatMetadata {
   @SerializedName("participants")
   private List<String> participants;
   @SerializedName("by")
   private String by;
   @SerializedName("tokenstatus")
   private String tokenStatus;

   /**
    * Returns null when the JSON carried no "tokenstatus" key, because Gson leaves absent fields
    * unset; the other getters behave the same way.
    */
   @Nullable
   public String getTokenStatus() {
      return this.tokenStatus;
   }

   @Nullable
   public String getBy() {
      return this.by;
   }

   @Nullable
   public List<String> getParticipants() {
      return this.participants;
   }
}
