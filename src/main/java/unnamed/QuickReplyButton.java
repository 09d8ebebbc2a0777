/*
 * Quick reply read by Gson, holding display text and a postback. It is valid only when the text is
 * present and the postback passes the shared validity check.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

public final class QuickReplyButton extends Validator {

  @SerializedName("displayText")
  private String displayText;

  @SerializedName("postback")
  private DataResponse postback;

  @Override
  public boolean isValid() {
    return displayText != null && areAllValid(postback);
  }

  @NonNull
  public String getDisplayText() {
    return displayText;
  }

  @NonNull
  public DataResponse getPostback() {
    return postback;
  }

  public void setDisplayText(@NonNull String displayText) {
    this.displayText = displayText;
  }

  public void setPostback(@NonNull DataResponse postback) {
    this.postback = postback;
  }
}
