package unnamed;

import androidx.annotation.NonNull;

/**
 * Fields are filled from the named JSON keys.
 */
public final class QuickReplyButton extends Validator {

  @JsonKey("displayText")
  private String displayText;

  @JsonKey("postback")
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
