package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

public class ChatMetadata {
   @xg4("participants")
   private List<String> participants;
   @xg4("by")
   private String by;
   @xg4("tokenstatus")
   private String tokenStatus;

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
